{"body":1,"msg":"partner=\"2088\"&out_trade_no=\"T901\""}
