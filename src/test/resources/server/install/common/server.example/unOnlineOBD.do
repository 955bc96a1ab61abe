{"body":{"results":[{"deviceNo":"OBD1002","simNo":"13800000002","issuedTime":"2015-06-02"}]}}
