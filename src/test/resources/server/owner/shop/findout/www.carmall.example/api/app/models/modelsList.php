[{"modelsid":"1","models":"大众"},{"modelsid":"2","models":"丰田"}]
