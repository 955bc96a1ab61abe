{"body":1,"lists":[
{"itemid":"901","order_number":"T901","status":1,"status_note":"待付款","seller_company":"我的店","buyer":"王五","title":"博世雨刮片","thumb":"","price":"88.00","number":"2","fee":"12.00","total_fee":"188.00","comment":"0"},
{"itemid":"902","order_number":"T902","status":2,"status_note":"待发货","seller_company":"我的店","buyer":"赵六","title":"曼牌机油滤清器","thumb":"","price":"45.00","number":"1","fee":"10.00","total_fee":"55.00","comment":"0"},
{"itemid":"903","order_number":"T903","status":3,"status_note":"待收货","seller_company":"我的店","buyer":"钱七","title":"米其林轮胎","thumb":"","price":"599.00","number":"1","fee":"0.00","total_fee":"599.00","comment":"0"},
{"itemid":"904","order_number":"T904","status":5,"status_note":"退款中","seller_company":"我的店","buyer":"孙八","title":"洗车套装","thumb":"","price":"30.00","number":"1","fee":"0.00","total_fee":"30.00","comment":"0"}]}
