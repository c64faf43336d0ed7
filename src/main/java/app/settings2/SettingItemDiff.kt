package app.settings2

import androidx.recyclerview.widget.DiffUtil

/**
 * Diff for the player settings list. The rows are data classes, so a row whose label, value or
 * selection changed counts as a new row and is bound again.
 */
object SettingItemDiff {
    @JvmField
    val CALLBACK: DiffUtil.ItemCallback<Any> = object : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem

        @Suppress("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
    }
}
