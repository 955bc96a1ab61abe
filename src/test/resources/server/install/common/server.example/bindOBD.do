{"body":{"results":[]}}
