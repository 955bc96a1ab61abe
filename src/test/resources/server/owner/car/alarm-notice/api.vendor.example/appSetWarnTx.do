{"body":{"result":"设置成功"}}
