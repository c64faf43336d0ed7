package app.video.ui

import androidx.recyclerview.widget.RecyclerView
import app.common.ItemLoadingBinding

/** The "loading more" row at the end of a paged list; nothing is bound to it. */
class LoadingViewHolder(val binding: ItemLoadingBinding) : RecyclerView.ViewHolder(binding.root)
