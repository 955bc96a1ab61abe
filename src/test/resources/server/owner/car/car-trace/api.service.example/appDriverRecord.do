{"body":{"results":[{"startTime":"2024-05-06 08:00:00","endTime":"2024-05-06 08:40:00"}],"chepai":"鄂A12345","driverMile":"12.5","avgoil":"8.1","haoyou":"1.0","oilfee":"7.6"}}
