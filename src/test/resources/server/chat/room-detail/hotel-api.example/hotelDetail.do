{"body":"{\"img\":\"\",\"viewName\":\"豪华大床房\",\"bedtype\":\"大床\",\"brekker\":\"含早\",\"internet\":\"免费WiFi\",\"viewAddress\":\"江汉路1号\",\"salePrice\":\"388\"}"}
