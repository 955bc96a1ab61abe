{"body":{"typeId":"6","userId":"1001","agentId":"2001"}}
