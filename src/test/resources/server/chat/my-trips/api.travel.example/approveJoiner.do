{"body":{"result":"审批成功"}}
