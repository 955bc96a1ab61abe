{"body":1,"msg":"ok"}
