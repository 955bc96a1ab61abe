{"total":2,"rows":[{"itemid":1,"title":"冬季保养小常识","introduce":"入冬前检查防冻液、电瓶和轮胎。","thumb":""},{"itemid":2,"title":"洗车的正确方法","introduce":"先冲洗泥沙，再用中性洗车液。","thumb":""}]}
