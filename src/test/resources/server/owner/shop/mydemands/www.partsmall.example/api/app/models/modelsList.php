[{"modelsid":"1","models":"大众"}]
