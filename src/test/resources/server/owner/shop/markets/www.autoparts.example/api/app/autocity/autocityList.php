{"body":1,"rows":[{"itemid":11,"autocity":"永福汽配城","areaname":"广州","address":"永福路8号","thumb":"","show":1},{"itemid":12,"autocity":"南岸配件市场","areaname":"广州","address":"南岸路2号","thumb":"","show":0}]}
