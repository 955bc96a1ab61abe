{"body":1,"total":1,"rows":[{"itemid":501,"title":"精品洗车","price":30,"thumb":""}]}
