{"body":1,"rows":[{"image_src":"","image_url":"http://www.cncar.net/ad/1.html","image_alt":"春季保养"}]}
