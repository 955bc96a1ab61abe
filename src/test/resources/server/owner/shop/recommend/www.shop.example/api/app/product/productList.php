{"body":1,"rows":[{"itemid":601,"userid":88,"title":"米其林轮胎","price":599.0,"thumb":""},{"itemid":602,"userid":93,"title":"洗车套装","price":0.0,"thumb":""}]}
