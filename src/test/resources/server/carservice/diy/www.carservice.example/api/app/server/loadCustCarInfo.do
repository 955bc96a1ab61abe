{"body":{"brand_name":"大众","series_name":"速腾","model_name":"1.4T 舒适型","model_id":"m77"}}
