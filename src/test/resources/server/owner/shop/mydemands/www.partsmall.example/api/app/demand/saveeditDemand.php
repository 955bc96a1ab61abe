{"body":1,"msg":"保存成功","order_no":"D002"}
