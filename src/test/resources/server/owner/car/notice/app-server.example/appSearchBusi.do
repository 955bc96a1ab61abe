{"body":{"results":[{"distances":"800米","busiName":"光谷汽修","filePath":"/shop/1.jpg","descriptions":"专业保养，十年老店","tele":"02787654321","latitude":"30.50","longitude":"114.40"}]}}
