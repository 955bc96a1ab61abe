[{"catid":1,"text":"维修保养","thumb":""},{"catid":2,"text":"汽车美容","thumb":""},{"catid":3,"text":"汽车配件","thumb":""}]
