{"body":1,"username":"zhang","userid":"9","nickname":"老张","truename":"张三","image":"","mobile":"13800000000","perfected":"1","groupid":"5","validated":"1","validity":"0"}
