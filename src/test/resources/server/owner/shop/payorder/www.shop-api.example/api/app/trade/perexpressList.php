[{"express":"1","express_name":"顺丰速运"},{"express":"2","express_name":"中通快递"}]
