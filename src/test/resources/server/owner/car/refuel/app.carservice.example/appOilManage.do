{"body":{"result":"保存成功"}}
