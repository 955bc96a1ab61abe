{"body":{"result":"1"}}
