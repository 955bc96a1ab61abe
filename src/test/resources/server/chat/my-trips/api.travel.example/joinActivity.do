{"body":{"result":"报名成功"}}
