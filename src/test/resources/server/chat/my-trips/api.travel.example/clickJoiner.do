{"rows":[{"joinId":"j1","nickName":"阿飞","telephone":"13800000001","status":"0"},{"joinId":"j2","nickName":"阿星","telephone":"13800000002","status":"1"}]}
