{"body":{"typeId":"3","userId":"1001","agentId":"2001"}}
