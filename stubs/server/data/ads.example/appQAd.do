{"results":[]}
