{"body":{"mile":"12000","obdrpm":"850","obdspeed":"0","obdwatertemp":"88"}}
