package app.download.ui

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.support.SettingsDao

/**
 * The binding root must be a ConstraintLayout, or the constructor cast throws.
 */
class QualityViewHolder(
    val adapter: OptionListAdapter,
    val binding: SettingsDao
) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
