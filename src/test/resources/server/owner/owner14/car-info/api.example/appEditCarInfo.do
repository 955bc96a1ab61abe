{"body":{}}
