[{"brandname":"飞利浦"},{"brandname":"360"},{"brandname":"小米"},{"brandname":"公牛"},{"brandname":"倍思"},{"brandname":"绿联"},{"brandname":"品胜"}]
