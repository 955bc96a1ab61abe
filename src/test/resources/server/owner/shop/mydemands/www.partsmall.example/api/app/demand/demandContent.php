{"body":1,"order_no":"D002","username":"zhang","typeid":"2","producttypeid":"1","models":"","chassis":"","totime":"2099-01-02 10:00","totime_note":"12小时","arrivaldate":"不限","limitnum":"3","demand_status":1,"my_apply_status":0,"company":"恒通配件","telephone":"02088886666","truename":"张三","thumb":"",
"lists":[{"title":"雨刮片","quality":"","number":"2","unit":"对","brand":"博世","note":""}]}
