{"total":1,"rows":[{"image_src":"http://www.autoservice.example/upload/ad/banner1.jpg","image_url":"http://www.autoservice.example/ad/banner1.html"}]}
