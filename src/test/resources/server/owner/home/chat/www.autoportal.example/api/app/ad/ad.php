{"rows":[{"image_src":"","image_url":"http://www.autoportal.example/promo/spring.html"},{"image_src":"","image_url":"http://www.autoportal.example/promo/summer.html"}]}
