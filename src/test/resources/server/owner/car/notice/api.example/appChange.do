{"body":{"result":"已更换"}}
