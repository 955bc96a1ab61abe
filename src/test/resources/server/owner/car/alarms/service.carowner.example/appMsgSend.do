{"body":{"results":[{"content":"您的爱车保养到期了","sendTime":"2024-05-06 09:00:00"}]}}
