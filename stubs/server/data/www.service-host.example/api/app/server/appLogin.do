{"body":{"isLoginFlag":"1","typeId":"3","userId":"1001","custId":"2001","agentId":"3001","carInfo":[{"carId":"4001","deviceNo":"OBD0001"}]}}
