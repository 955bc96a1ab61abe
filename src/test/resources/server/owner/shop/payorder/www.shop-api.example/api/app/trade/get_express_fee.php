{"body":1,"fee":"12"}
