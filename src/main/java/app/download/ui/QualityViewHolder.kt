package app.download.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.DownloadQualityItemBinding

/**
 * One row of the download quality list.
 */
class QualityViewHolder(
    val adapter: OptionListAdapter,
    val binding: DownloadQualityItemBinding
) : RecyclerView.ViewHolder(binding.root)
