/*
 * Handles a tap on a settings row by branching on kind and casting the item to the matching item
 * type. A top-level row swaps the adapter's list for the fragment's caption, quality or speed list
 * and leaves the dialog open. A choice row applies its value to the shared player and then
 * dismisses the dialog. Every branch requires the adapter's clickListener to be a
 * SettingsDialogFragment, or the casts throw.
 */
package app.settings2

import android.view.View
import app.download.ui.OptionListAdapter
import app.player2.PlayerState
import com.lorlevex.epochtv.R

class SettingClickListener internal constructor(
    val owner: OptionListAdapter,
    val item: SettingItem,
    val kind: Int
) : View.OnClickListener {

    // kind: 0 main entry, 1 caption, 2 quality, otherwise playback speed
    override fun onClick(view: View) {
        when(kind) {
            0 -> {
                val host = owner.clickListener as SettingsHost
                val mainItem = item as MainSettingItem
                val fragment = host as SettingsDialogFragment
                // Labels are matched against the same localized strings the fragment used to build
                // the main rows; a label matching none of the three does nothing, and the submenu
                // replaces the main list in place.
                when (mainItem.label) {
                    fragment.getString(R.string.captions)         -> fragment.adapter.submitList(fragment.captionItems)
                    fragment.getString(R.string.quality) -> fragment.adapter.submitList(fragment.qualityItems)
                    fragment.getString(R.string.playback_speed)   -> fragment.adapter.submitList(fragment.speedItems)
                }
            }
            1 -> {
                val host = owner.clickListener as SettingsHost
                val captionItem = item as CaptionSettingItem
                val fragment = (host as SettingsDialogFragment)
                // Without a player nothing is changed, but the dialog is still dismissed.
                PlayerState.player?.let { player ->
                    player.trackSelectionParameters =
                        player.trackSelectionParameters.buildUpon()
                            .setPreferredTextLanguage(captionItem.value)
                            .build()
                }
                fragment.dismiss()
            }
            2 -> {
                val host = owner.clickListener as SettingsHost
                val qualityItem = item as QualitySettingItem
                val fragment = host as SettingsDialogFragment
                PlayerState.player?.let { player ->
                    if (qualityItem.label == fragment.getString(R.string.auto)) {
                        player.trackSelectionParameters =
                            player.trackSelectionParameters.buildUpon()
                                .setMaxVideoSize(Integer.MAX_VALUE, Integer.MAX_VALUE)
                                .setMinVideoSize(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .build()
                    } else {
                        // Equal min and max bounds pin selection to the tapped size, e.g. 1280 by
                        // 720 allows only tracks of exactly that size.
                        player.trackSelectionParameters =
                            player.trackSelectionParameters.buildUpon()
                                .setMaxVideoSize(qualityItem.width, qualityItem.height)
                                .setMinVideoSize(qualityItem.width, qualityItem.height)
                                .build()
                    }
                }

                fragment.dismiss()
            }
            else -> {
                val host = owner.clickListener as SettingsHost
                val speedItem = item as PlaybackSpeedSettingItem
                val fragment = (host as SettingsDialogFragment)
                // Without a player this only closes the dialog.
                PlayerState.player?.setPlaybackSpeed(speedItem.value)
                fragment.dismiss()
            }
        }
    }

}
