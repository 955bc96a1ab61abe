{"body":{"result":"创建成功"}}
