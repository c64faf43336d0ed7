package app.download.ui

import androidx.recyclerview.widget.DiffUtil

/** Compares the rows of the download quality list: one row per format. */
object QualityItemDiff {
    @JvmField
    val CALLBACK = object : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
            (oldItem as QualityItem).format == (newItem as QualityItem).format

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean =
            (oldItem as QualityItem) == (newItem as QualityItem)
    }
}
