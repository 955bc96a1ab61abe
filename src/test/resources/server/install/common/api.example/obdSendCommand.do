[{"resultFlag":"1","reply":{"rows":[{"key":"GPS","value":"8"},{"key":"CSQ","value":"25"}]}}]
