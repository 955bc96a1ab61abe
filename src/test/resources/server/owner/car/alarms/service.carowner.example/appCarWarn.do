{"body":{"results":[{"warnName":"急加速","warnTime":"2024-05-06 08:12:00","address":"武汉市洪山区珞喻路"}]}}
