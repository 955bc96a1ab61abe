{"results":[{"name":"超速","values":[{"name":"次数","value":"12"}]}]}
