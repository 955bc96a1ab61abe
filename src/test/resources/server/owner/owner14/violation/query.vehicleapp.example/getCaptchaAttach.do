at123
