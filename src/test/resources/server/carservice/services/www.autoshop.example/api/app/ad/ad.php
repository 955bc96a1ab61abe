{"total":1,"rows":[{"image_src":"http://www.autoshop.example/upload/ad/beauty.jpg","image_url":"http://www.autoshop.example/ad/beauty.html"}]}
