{"needcap":1,"params":{"ecode":"-6"}}
