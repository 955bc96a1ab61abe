{"body":1,"rows":[{"buyer":"李四","fromid":"2","isAnonymous":"0","seller_star":"5","seller_qstar":"4","seller_astar":"5","seller_ctime":"2016-04-01","seller_comment":"刮得很干净"}]}
