{"body":{"privacySet":0,"closeGPS":0}}
