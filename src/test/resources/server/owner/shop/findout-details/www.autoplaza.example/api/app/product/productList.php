{"body":1,"rows":[{"itemid":801,"userid":93,"title":"雨刷器套装","price":88.0,"thumb":""},{"itemid":802,"userid":94,"title":"车载香薰","price":0.0,"thumb":""}]}
