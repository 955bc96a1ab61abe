[{"brandname":"卡饰得"},{"brandname":"车丽友"}]
