{"body":{"result":"好友申请已发送"}}
