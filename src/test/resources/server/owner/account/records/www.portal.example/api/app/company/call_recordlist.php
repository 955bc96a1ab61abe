{"body":1,"rows":[{"calltime":"2016-05-03 10:20","company":"宏达修理厂","truename":"李四","telephone":"13700000000","address":"南山区科技路2号","thumb":""}]}
