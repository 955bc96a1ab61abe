{"body":1,"rows":[
{"itemid":"501","title":"曼牌机油滤清器","brand":"曼牌","company":"顺达汽配","price":"45.00","star":"4","thumb":""},
{"itemid":"502","title":"博世雨刮片","brand":"博世","company":"恒通配件","price":"88.00","star":"5","thumb":""}]}
