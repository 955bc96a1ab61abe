[{"catid":"1","text":"汽车配件"},{"catid":"2","text":"发动机"},{"catid":"3","text":"火花塞"}]
