{"body":{"result":"已加入群组"}}
