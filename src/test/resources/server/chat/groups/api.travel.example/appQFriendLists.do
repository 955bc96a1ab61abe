{"rows":[{"friendId":"u2","nickName":"张三","fchannelId":"c2"},{"friendId":"u3","nickName":"李四","fchannelId":"c3"}]}
