{"body":1,"rows":[{"itemid":701,"userid":88,"title":"行车记录仪A1","brand":"360","company":"恒通配件","address":"广州","price":299.0,"star":"5","thumb":"","collect":0}]}
