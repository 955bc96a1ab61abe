{"body":{"results":[{"mname":"更换机油","phone":"13800000000","userName":"张三"}]}}
