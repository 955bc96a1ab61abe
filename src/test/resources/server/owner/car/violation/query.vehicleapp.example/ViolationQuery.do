{"code":0,"data":[{"money":"200","date":1714953600,"address":"珞喻路与鲁磨路交叉口","detail":"机动车违反禁令标志指示","point":"3"}]}
