/*
 * Ties a list row to its adapter and binding; the binding's root must be a ConstraintLayout, or
 * the cast throws.
 */
package app.settings2

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.download.ui.OptionListAdapter
import app.support.PlaySubscriptionDao

class SettingViewHolder(
    val owner: OptionListAdapter,
    val binding: PlaySubscriptionDao
) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
