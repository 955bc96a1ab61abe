{"body":{"results":[{"name":"标准轿车","value":"1"},{"name":"SUV","value":"2"}]}}
