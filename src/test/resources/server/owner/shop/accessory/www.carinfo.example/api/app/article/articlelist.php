{"body":1,"rows":[{"itemid":1,"title":"春季保养要点","fromurl":"http://www.carinfo.example/a/1.html"},{"itemid":2,"title":"雨刮更换周期","fromurl":"http://www.carinfo.example/a/2.html"}],"thumbs":[]}
