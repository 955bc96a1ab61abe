{"body":1,"msg":"发布成功","order_no":"D20160501"}
