{"body":{"results":[{"code":"P0300","desc":"随机多缸失火"},{"code":"P0171","desc":"系统过稀"}]}}
