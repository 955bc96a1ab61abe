{"body":{"results":[{"changTime":"1","productName":"全合成机油","productDesc":"5W-40 4升","productPrice":"368"}]}}
