{"body":1,"mobilecode":"4321","mobile":"13812345678","msg":"ok"}
