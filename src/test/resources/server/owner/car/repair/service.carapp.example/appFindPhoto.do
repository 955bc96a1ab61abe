{"body":{"results":[{"filePath":"/bill/1.jpg","createTime":"2024-05-06"}]}}
