{"body":{"status":"启动","azimuth":95,"speed":0,"obdifc":0,"lat":30.51,"lon":114.35}}
