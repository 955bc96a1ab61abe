{"body":1,"msg":"partner=\"2088\"&out_trade_no=\"T1001\"&total_fee=\"188.00\""}
