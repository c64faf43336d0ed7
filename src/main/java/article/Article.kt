package article

/** The channel page's name for a post row it plays or opens: the feed's [app.feed.items.PostItem]. */
typealias Article = app.feed.items.PostItem
