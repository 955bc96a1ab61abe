{"body":1,"mobilecode":"2468","mobile":"13812345678","msg":"ok"}
