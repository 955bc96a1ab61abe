{"body":{"speed":"60","azimuth":"90","lon":"116.40","lat":"39.90","times":"2015-06-01 10:00","mileage":"1200"}}
