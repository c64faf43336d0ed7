package app.download.ui

import com.lorlevex.news.features.category.ChannelProgramAdapter

/** A channel-page row's view type, which the row keeps as its position (DiffCallback kind 7). */
val ChannelProgramAdapter.ViewItem.type: Int
    get() = position
