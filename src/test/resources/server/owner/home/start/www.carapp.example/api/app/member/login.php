{"body":1,"userid":"88","nickname":"小王","truename":"王五","image":"/avatar/88.png","mobile":"13800000000","perfected":"1","groupid":"7","validated":"1","validity":"1"}
