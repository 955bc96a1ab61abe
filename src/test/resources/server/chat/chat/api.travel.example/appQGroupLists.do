{"rows":[{"groupId":"g9","groupFlag":"f9","groupName":"西藏车队"}]}
