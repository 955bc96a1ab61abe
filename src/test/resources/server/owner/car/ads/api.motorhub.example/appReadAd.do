{"results":[{"content":"http://ads.example/page/g1.html"}]}
