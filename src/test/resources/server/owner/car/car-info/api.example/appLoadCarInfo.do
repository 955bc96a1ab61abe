{"body":{"results":[{"deviceNo":"dev7","brandId":"1","seriesId":"11","modelId":"111","chepai":"鄂A12345","carColor":"白色","simNo":"13800000000"}]}}
