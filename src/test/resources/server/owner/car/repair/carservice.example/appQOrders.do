{"body":{"results":[{"applyTime":"2024-05-06 14:30:00","contentes":"更换机油机滤"}]}}
