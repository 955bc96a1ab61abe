{"body":1,"rows":[{"userid":90,"company":"永福一号店","business":"主营轮胎","thumb":""}]}
