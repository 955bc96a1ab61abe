{"body":1,"rows":[{"userid":88,"company":"恒通配件","business":"主营雨刮灯具","thumb":""},{"userid":89,"company":"顺达汽配","business":"主营滤清器","thumb":""}]}
