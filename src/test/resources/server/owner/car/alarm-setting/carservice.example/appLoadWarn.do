{"body":{"results":[{"warnId":"23","warnName":"超速告警","isSetMsg":"0","isSetPhone":"1"},{"warnId":"21","warnName":"低电压告警","isSetMsg":"1","isSetPhone":"0"}]}}
