{"results":[{"name":"急加速","values":[{"name":"次数","value":"3"}]},{"name":"急刹车","values":[{"name":"次数","value":"1"}]}]}
