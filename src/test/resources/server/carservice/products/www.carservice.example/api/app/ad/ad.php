{"total":1,"rows":[{"image_src":"http://www.carservice.example/upload/ad/mall.jpg","image_url":"http://www.carservice.example/ad/mall.html"}]}
