{"body":"1"}
