{"body":1,"userid":"7","company":"顺达汽配","truename":"张三","mobile":"13812345678","address":"科技园路1号"}
