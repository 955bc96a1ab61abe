{"body":1,"lists":[{"address_itemid":"9","truename":"张三","mobile":"13800001111","areaid":"440106","areaname":"广州市天河区","address":"天河路1号","postcode":"510000","defaultid":1}]}
