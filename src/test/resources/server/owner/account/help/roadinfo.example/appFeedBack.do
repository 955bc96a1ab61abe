{"body":{"result":"感谢您的反馈"}}
