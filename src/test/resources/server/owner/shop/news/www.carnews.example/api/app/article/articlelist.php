{"body":1,"rows":[
{"itemid":301,"title":"机油多久换一次","introduce":"保养周期说明","hits":52,"thumb":"","fromurl":"","typename":"用车知识"},
{"itemid":302,"title":"新款轮胎上市","introduce":"轮胎新品","hits":8,"thumb":"","fromurl":"http://www.carnews.example/page/302.html","typename":"新车资讯"}],
"thumbs":[{"itemid":401,"title":"车展开幕","thumb":"","fromurl":"","typename":"行业动态"}]}
