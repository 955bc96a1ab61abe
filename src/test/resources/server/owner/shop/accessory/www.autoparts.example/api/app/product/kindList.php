[{"catid":534,"text":"座垫座套","checked":""},{"catid":535,"text":"头枕腰靠","checked":""}]
