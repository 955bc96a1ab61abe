{"body":[{"modules_id":"11","modules_name":"新闻","modules_type":"1","orders":"1"},{"modules_id":"12","modules_name":"音乐","modules_type":"2","orders":"2"}]}
