{"body":1,"mobilecode":"5678","mobile":"13812345678","msg":"ok"}
