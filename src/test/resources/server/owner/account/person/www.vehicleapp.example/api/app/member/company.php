{"body":1,"userid":"7","avatar":"","mobile":"13812345678","passport":"小张","gender":"1","truename":"张三","qq":"12345"}
