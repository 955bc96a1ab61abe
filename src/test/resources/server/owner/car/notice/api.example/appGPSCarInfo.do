{"body":{"status":"熄火","azimuth":90,"speed":"0","lat":30.51,"lon":114.35}}
