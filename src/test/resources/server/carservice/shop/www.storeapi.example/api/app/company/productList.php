{"body":1,"total":1,"rows":[{"itemid":801,"title":"车载香水","price":68.5,"thumb":""}]}
