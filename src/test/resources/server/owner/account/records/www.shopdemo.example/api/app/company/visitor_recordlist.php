{"body":1,"rows":[{"recordtime":"2016-05-04 09:00","company":"顺风汽修","truename":"王五","telephone":"13600000000","address":"福田区深南路8号","thumb":""}]}
