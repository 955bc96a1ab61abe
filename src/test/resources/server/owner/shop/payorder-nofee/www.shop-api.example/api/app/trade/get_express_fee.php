{"body":0}
