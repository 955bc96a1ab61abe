{"body":{"result":"GPS关闭成功"}}
