{"body":{"note":"解绑成功","result":"1"}}
