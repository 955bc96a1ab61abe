{"body":{"result":"虚拟定位设置成功"}}
