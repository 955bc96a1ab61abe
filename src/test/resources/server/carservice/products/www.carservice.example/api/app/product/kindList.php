[{"catid":427,"text":"美容清洗"},{"catid":428,"text":"洗车液"},{"catid":429,"text":"车蜡"}]
