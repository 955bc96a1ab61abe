{"body":{"speed":"55","mile":"1300","status":"行驶","lon":"116.41","lat":"39.91","isOnLine":"在线"}}
