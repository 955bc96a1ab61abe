{"body":{"result":"路况发布成功"}}
