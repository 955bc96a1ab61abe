{"results":[{"gId":"g1","filePath":"/ad/1.png"},{"gId":"g2","filePath":"/ad/2.png"}]}
