{"total":1,"rows":[{"DRIVING_ID":"h1","FILE_PATH":"/upload/h1.jpg","DRIVING_CONTENT":"http://www.appmaker.example/hotel/h1.html","DRIVING_THEME":"江汉饭店","DRIVING_ROUTE":"江汉路88号"}]}
