{"body":1,"address_itemid":"12","truename":"李四","mobile":"13700000000","areaid":"21","areaname":"广东省深圳市南山区","address":"深南大道9号","postcode":"518000","defaultid":0}
