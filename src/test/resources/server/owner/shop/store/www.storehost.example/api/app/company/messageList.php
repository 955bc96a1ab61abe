{"body":1,"rows":[{"fromuser":"李四","content":"周末营业吗"}]}
