{"body":{"result":"解散成功"}}
