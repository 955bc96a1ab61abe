[{"areaid":"19","areaname":"广东省"},{"areaid":"20","areaname":"深圳市"},{"areaid":"22","areaname":"福田区"}]
