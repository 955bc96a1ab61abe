{"rows":[{"title":"途观 2026款 上市","time":"2026-12-01","content":"新车到店","brand":"大众","series":"途观","model":"2026款","color":"白"}]}
