[{"areaid":"1","areaname":"北京"},{"areaid":"2","areaname":"上海"},{"areaid":"3","areaname":"广州"}]
