{"body":{"nickName":"老王","signature":"一起去西藏","pathName":"/head/71.png","friendId":"u71","isFriend":"0"}}
