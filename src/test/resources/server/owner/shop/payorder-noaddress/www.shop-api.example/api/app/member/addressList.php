{"body":1,"lists":[]}
