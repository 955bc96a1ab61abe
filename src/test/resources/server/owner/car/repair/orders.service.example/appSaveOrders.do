{"body":{"results":"预约成功"}}
