{"rows":[{"DRIVING_ID":"d7","FILE_PATH":"","DRIVING_THEME":"稻城亚丁","DRIVING_ROUTE":"成都-稻城","FOCUS":"20","JOIN_PERSONS":"5","ACTIVITY_STATUS":"报名中"}],"total":1}
