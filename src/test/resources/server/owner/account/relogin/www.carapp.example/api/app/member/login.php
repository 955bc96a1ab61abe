{"body":1,"username":"zhang","userid":"7","nickname":"小张","truename":"张三","image":"","mobile":"13812345678","perfected":"1","groupid":"7","validated":"1","validity":"1"}
