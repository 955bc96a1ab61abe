{"body":{"mile":"12000"}}
