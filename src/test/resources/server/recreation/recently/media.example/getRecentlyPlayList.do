{"body":[{"recentlyPlay_id":"101","recentlyPlay_name":"路况播报","recentlyPlay_desc":"午间路况","recentlyPlay_img":"","recentlyPlay_url":"/music/a.mp3"}]}
