{"body":1,"msg":"已处理"}
