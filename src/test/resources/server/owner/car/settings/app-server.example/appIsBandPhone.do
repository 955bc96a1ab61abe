{"body":{"isBindPhone":"0","isPhone":"0"}}
