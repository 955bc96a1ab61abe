{"body":1,"rows":[{"itemid":502,"title":"博世雨刮片","price":88.0,"thumb":""}]}
