{"body":{"result":"已添加为好友"}}
