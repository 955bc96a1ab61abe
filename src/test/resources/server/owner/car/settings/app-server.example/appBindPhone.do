{"body":{"result":"手机绑定成功"}}
