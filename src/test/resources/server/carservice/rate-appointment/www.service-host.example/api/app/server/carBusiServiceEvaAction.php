{"body":1}
