{"body":[{"collection_name":"早间新闻","collection_desc":"每天七点","collection_img":""},{"collection_name":"经典老歌","collection_desc":"怀旧金曲","collection_img":""}]}
