{"body":{"groupName":"西藏车队","groupDesc":"七月出发","ownerId":"u9"}}
