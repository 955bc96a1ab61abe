{"body":{"results":[{"mId":"m3","maintainName":"机油","mtype":"1","ntype":"1","setValue":"5000","status":"1"},{"mId":"m9","maintainName":"车辆年审","mtype":"2","ntype":"0","setValue":"730","status":"0"}]}}
