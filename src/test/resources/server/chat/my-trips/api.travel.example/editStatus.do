{"body":{"result":"修改成功"}}
