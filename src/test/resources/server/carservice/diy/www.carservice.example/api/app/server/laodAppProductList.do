{"total":2,"rows":[{"product_id":"p1","product_name":"行车记录仪","price":"299","month_sale":"120","real_img":""},{"product_id":"p2","product_name":"脚垫","price":"159","month_sale":"80","real_img":""}]}
