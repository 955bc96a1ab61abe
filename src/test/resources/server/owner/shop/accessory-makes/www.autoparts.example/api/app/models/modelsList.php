[{"modelsid":"2","models":"丰田"},{"modelsid":"1","models":"大众"}]
