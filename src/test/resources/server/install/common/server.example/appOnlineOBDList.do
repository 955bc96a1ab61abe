{"body":{"results":[{"deviceNo":"OBD1001","simNo":"13800000001","issuedTime":"2015-06-01 10:00"}]}}
