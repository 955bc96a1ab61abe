{"rows":[{"applyId":"81","applyStatus":"1","groupName":"周末自驾群"}]}
