{"body":1,"number":"3"}
