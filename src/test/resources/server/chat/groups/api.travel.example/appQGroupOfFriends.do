{"rows":[{"friendId":"u9","nickName":"队长"},{"friendId":"u1","nickName":"我"}]}
