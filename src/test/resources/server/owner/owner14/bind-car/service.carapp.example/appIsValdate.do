{"body":{"result":"0"}}
