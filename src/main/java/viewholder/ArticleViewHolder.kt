package viewholder

/** A channel-page row with an inline player: the feed's [app.video.ui.VideoViewHolder]. */
typealias ArticleViewHolder = app.video.ui.VideoViewHolder
