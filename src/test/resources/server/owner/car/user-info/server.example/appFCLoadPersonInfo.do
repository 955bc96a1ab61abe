{"body":{"cust_name":"张三","nick_name":"老张","gender":"2","tele":"13800000000","qq":"12345","head_path":"/head/7.png"}}
