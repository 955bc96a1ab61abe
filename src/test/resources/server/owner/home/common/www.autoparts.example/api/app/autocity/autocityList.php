{"body":1,"rows":[{"itemid":1,"autocity":"武汉汽车城","areaname":"武汉市","address":"武汉市汉阳区","thumb":"","show":1}]}
