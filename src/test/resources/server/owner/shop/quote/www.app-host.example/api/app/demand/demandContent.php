{"body":1,"order_no":"D001","username":"li","typeid":"1","producttypeid":"1","models":"","chassis":"","totime":"2099-01-01 10:00","totime_note":"12小时","arrivaldate":"2099-01-03","limitnum":"3","demand_status":2,"my_apply_status":0,"company":"顺达汽车修理厂","telephone":"13812345678","truename":"李四","thumb":"",
"lists":[{"title":"机油滤清器","quality":"","number":"4","unit":"个","brand":"","note":""}]}
