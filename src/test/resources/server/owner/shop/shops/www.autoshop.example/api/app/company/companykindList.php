[{"catid":"176","modelsid":"12","text":"大众专修","checked":""},{"catid":"176","modelsid":"13","text":"丰田专修","checked":""}]
