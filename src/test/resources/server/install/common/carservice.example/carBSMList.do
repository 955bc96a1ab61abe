[{"id":"-1","text":"请选择"},{"id":"22","text":"Q5","attributes":{"childBrand":"一汽奥迪"}},{"id":"21","text":"A4L","attributes":{"childBrand":"一汽奥迪"}}]
