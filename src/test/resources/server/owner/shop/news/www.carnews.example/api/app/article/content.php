{"body":396,"collect":0,"content":"<p>五千公里换一次</p>","edittime":"2016-03-25","hits":52,"itemid":301,"title":"机油多久换一次"}
