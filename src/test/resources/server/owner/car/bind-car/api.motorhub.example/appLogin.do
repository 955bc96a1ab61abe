{"body":{"isLoginFlag":"0","typeId":"3","userId":"u7","custId":"c7","agentId":"a7","channelId":"ch7","nickName":"老张","carInfo":[{"carId":"car7","deviceNo":"dev7","chePai":"鄂A12345"}]}}
