{"body":{"result":"退出成功"}}
