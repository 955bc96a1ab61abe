{"body":{"carvin":"LSVAB1234","engineno":"E998","chepai":"鄂A12345"}}
