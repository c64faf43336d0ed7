/*
 * Backs two lists with one ListAdapter. The constructor picked fixes the mode, the diff callback
 * and the listener type, and both view holder creation and binding branch on that mode. Mode 0
 * builds download quality rows and wires each to a ClickDispatcher of kind 0, which calls back
 * into the dialog and resubmits the list. Mode 1 builds settings rows and passes taps to
 * SettingClickListener with a code for each item type. Rows arrive only through submitList and are
 * diffed by the callback of the active mode.
 */
package app.download.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.radiobutton.MaterialRadioButton
import com.lorlevex.epochtv.R
import views.ViewFinder
import databinding.DownloadQualityItemBinding
import app.support.PlaySubscriptionDao

/**
 * List adapter with two modes: 0 shows download quality options, 1 shows player setting items.
 */
class OptionListAdapter private constructor(
    val mode: Int,
    val clickListener: Any?,
    diffCallback: androidx.recyclerview.widget.DiffUtil.ItemCallback<Any>
) : ListAdapter<Any, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Quality mode. ClickDispatcher later casts this listener to QualityDownloadDialog, so any
     * other QualityListener makes row taps throw.
     */
    constructor(listener: QualityListener) :
        this(0, listener, QualityItemDiff.CALLBACK)

    /**
     * Settings mode. Any mode other than 0 takes the settings branches in both methods.
     */
    constructor(listener: app.settings2.SettingsHost) :
        this(1, listener, app.settings2.SettingItemDiff.CALLBACK)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            0 -> {
                // Radio state, label and size all come from the item, and each bind sets a new
                // listener because the holder may have shown another row before.
                val qualityHolder = holder as QualityViewHolder
                val item = getItem(position)
                val qualityItem = item as QualityItem
                // The label is the download_quality_item_label string filled with the format's
                // height; for example, a height of 720 puts 720 into that string.
                val binding = qualityHolder.binding

                (binding.radioButton as MaterialRadioButton).setChecked(qualityItem.selected)

                (binding.qualityLabel as TextView).setText(
                    qualityHolder.itemView.resources.getString(
                        R.string.download_quality_item_label,
                        Integer.valueOf(qualityItem.format.height)
                    )
                )

                (binding.videoSize as TextView).setText(qualityItem.sizeText)

                // The dispatcher receives the holder's adapter and this row's item, matching what
                // kind 0 casts them to.
                qualityHolder.itemView.setOnClickListener(
                    ClickDispatcher(0, qualityHolder.adapter, qualityItem)
                )
            }

            else -> {
                val settingHolder = holder as app.settings2.SettingViewHolder
                val item = getItem(position)
                val settingItem = item as app.settings2.SettingItem
                val host = settingHolder.owner
                val binding = settingHolder.binding

                // Main items show their own icon and label. The value is shown only when it is
                // non-null; otherwise it is set to GONE (8) and takes no space.
                if (settingItem is app.settings2.MainSettingItem) {
                    val mainItem = settingItem as app.settings2.MainSettingItem

                    (binding.settingIcon as AppCompatImageView).setImageResource(mainItem.icon)
                    (binding.settingIcon as AppCompatImageView).setVisibility(0)

                    (binding.settingLabel as TextView).setText(mainItem.label)

                    val value = mainItem.value
                    if (value != null) {
                        (binding.settingValue as TextView).setText(value)
                        (binding.settingValue as TextView).setVisibility(0)
                    } else {
                        (binding.settingValue as TextView).setVisibility(8)
                    }

                    // Code 0 marks a main item for SettingClickListener; caption, quality and
                    // speed items use 1, 2 and 3.
                    settingHolder.itemView.setOnClickListener(
                        app.settings2.SettingClickListener(host, settingItem, 0)
                    )
                } else {
                    (binding.settingIcon as AppCompatImageView).setImageResource(
                        com.google.android.exoplayer2.ui.R.drawable.exo_ic_check
                    )

                    (binding.settingValue as TextView).setVisibility(8)

                    // Option items share the check icon and hide the value. A selected option
                    // shows the check (0), and the others use INVISIBLE (4), so the icon keeps its
                    // space either way.
                    if (settingItem is app.settings2.CaptionSettingItem) {
                        val captionItem = settingItem as app.settings2.CaptionSettingItem
                        val visibility = if (captionItem.selected) 0 else 4

                        (binding.settingIcon as AppCompatImageView).setVisibility(visibility)

                        val label = captionItem.label
                        // A null caption label becomes an empty string, so a recycled row does not
                        // keep the previous row's text.
                        if (label != null) {
                            (binding.settingLabel as TextView).setText(label)
                        } else {
                            (binding.settingLabel as TextView).setText("")
                        }

                        settingHolder.itemView.setOnClickListener(
                            app.settings2.SettingClickListener(host, settingItem, 1)
                        )

                    } else if (settingItem is app.settings2.QualitySettingItem) {
                        val qualityItem = settingItem as app.settings2.QualitySettingItem

                        (binding.settingLabel as TextView).setText(qualityItem.label)

                        val visibility = if (qualityItem.selected) 0 else 4

                        (binding.settingIcon as AppCompatImageView).setVisibility(visibility)

                        settingHolder.itemView.setOnClickListener(
                            app.settings2.SettingClickListener(host, settingItem, 2)
                        )

                    } else if (settingItem is app.settings2.PlaybackSpeedSettingItem) {
                        val speedItem = settingItem as app.settings2.PlaybackSpeedSettingItem

                        (binding.settingLabel as TextView).setText(speedItem.label)

                        val visibility = if (speedItem.selected) 0 else 4

                        (binding.settingIcon as AppCompatImageView).setVisibility(visibility)

                        settingHolder.itemView.setOnClickListener(
                            app.settings2.SettingClickListener(host, settingItem, 3)
                        )
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (mode) {
            0 -> {
                val view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.download_quality_item, parent, false)

                // viewId always holds the id currently being looked up, so the exception names the
                // first missing view. Example: if the label is found but radioButton is not, the
                // message gives radioButton's resource name.
                var viewId = R.id.qualityLabel
                val labelView = ViewFinder.find(R.id.qualityLabel, view) as TextView?
                if (labelView != null) {
                    viewId = R.id.radioButton
                    val radioButton = ViewFinder.find(R.id.radioButton, view) as MaterialRadioButton?
                    if (radioButton != null) {
                        viewId = R.id.videoSize
                        val videoSize = ViewFinder.find(R.id.videoSize, view) as TextView?
                        if (videoSize != null) {
                            // All three views were found, so the binding wraps the inflated
                            // ConstraintLayout root together with them.
                            val binding = DownloadQualityItemBinding(view as ConstraintLayout, labelView, radioButton, videoSize)
                            return QualityViewHolder(this, binding)
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(viewId)
                )
            }

            else -> {
                val view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.settings_list_item, parent, false)

                // Settings rows check their four views the same way, starting with the divider.
                var viewId = R.id.divider
                val divider = ViewFinder.find(R.id.divider, view)
                if (divider != null) {
                    viewId = R.id.settingIcon
                    val icon = ViewFinder.find(R.id.settingIcon, view) as AppCompatImageView?
                    if (icon != null) {
                        viewId = R.id.settingLabel
                        val label = ViewFinder.find(R.id.settingLabel, view) as TextView?
                        if (label != null) {
                            viewId = R.id.settingValue
                            val value = ViewFinder.find(R.id.settingValue, view) as TextView?
                            if (value != null) {
                                // The settings binding is a PlaySubscriptionDao built from the
                                // root and the four views found above.
                                val binding = PlaySubscriptionDao(view as ConstraintLayout, divider, icon, label, value)
                                return app.settings2.SettingViewHolder(this, binding)
                            }
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(viewId)
                )
            }
        }
    }

    /**
     * Submits a list of this adapter's rows (quality items or setting items). The rows come in
     * typed lists; the adapter holds them as a list of Any, the same list object.
     */
    @Suppress("UNCHECKED_CAST")
    fun submitList(list: ArrayList<out Any>?) = super.submitList(list as List<Any>?)
}
