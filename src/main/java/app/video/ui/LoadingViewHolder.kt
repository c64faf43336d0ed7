package app.video.ui

import androidx.recyclerview.widget.RecyclerView
import k6.ItemLoadingBinding

/** The "loading more" row at the end of a paged list; nothing is bound to it. */
class LoadingViewHolder(val binding: ItemLoadingBinding) : RecyclerView.ViewHolder(binding.rootView)
