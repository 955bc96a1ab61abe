[{"brandname":"全部"},{"brandname":"3M"},{"brandname":"龟牌"}]
