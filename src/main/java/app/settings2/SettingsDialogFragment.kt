/*
 * Shows a bottom sheet listing caption, quality and playback speed settings, rebuilt from the
 * shared player's current tracks each time the view is created. onViewCreated fills three submenu
 * lists and a map of top-level rows keyed by display order, then submits only the top-level rows.
 * SettingClickListener later swaps in a submenu list from this fragment or applies a choice to the
 * player. The binding is valid only between onCreateView and onDestroyView.
 */
package app.settings2

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.download.ui.OptionListAdapter
import app.player2.PlayerState
import app.support.SettingsBinding
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.lorlevex.epochtv.R

class SettingsDialogFragment : BottomSheetDialogFragment(), SettingsHost {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not keep views after
     * they are gone.
     */
    private var binding: SettingsBinding? = null
    private var selectedCaptionFormat: Format? = null
    /**
     * Keys give display order after sorting: 2 captions, 3 quality, 4 speed; a row is absent when
     * its key is never set.
     */
    private val mainSettingMap = HashMap<Int, MainSettingItem>()
    /**
     * Public so SettingClickListener can submit these lists as submenus.
     */
    val captionItems = ArrayList<CaptionSettingItem>()
    val qualityItems = ArrayList<QualitySettingItem>()
    var speedItems = ArrayList<PlaybackSpeedSettingItem>()
    /**
     * The fragment is passed as the adapter's host; SettingClickListener casts it back to
     * SettingsDialogFragment.
     */
    val adapter = OptionListAdapter(this)


    /**
     * 1.0 shows the localized normal label and 2.0 shows "2x" rather than "2.0x"; other values use
     * the float's text, e.g. 0.25 gives "0.25x".
     */
    private fun formatSpeed(speed: Float): String = when (speed) {
        1.0f -> getString(R.string.normal)
        2.0f -> "2x"
        else -> "${speed}x"
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.behavior.setState(3)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_video_setting, container, false)
        val settingList = view.findViewById<RecyclerView>(R.id.settingList)
        // Fails at once with the resource name when the layout lacks the list.
        if (settingList == null) {
            val resourceName = view.resources.getResourceName(R.id.settingList)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val binding = SettingsBinding(7, view as FrameLayout, settingList)
        this.binding = binding
        return binding.root as FrameLayout
    }
    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.settingList as RecyclerView).adapter = adapter
        (binding!!.settingList as RecyclerView).itemAnimator = null
        // Top-level rows and caption data are rebuilt for each view; quality items are cleared
        // only when a video group is found, and speed items are replaced only when a player
        // exists.
        mainSettingMap.clear()
        captionItems.clear()
        selectedCaptionFormat = null
        val player = PlayerState.player
        // Without a player no track rows are built; only supported groups are read, and
        // captionItems may gather tracks from several text groups.
        player?.currentTracks?.groups?.forEach { group ->
            if (group.isSupported) {
                when (group.type) {
                    C.TRACK_TYPE_TEXT -> {
                        for (i in 0 until group.length) {
                            if (group.isTrackSupported(i)) {
                                val isSelected = group.isTrackSelected(i)
                                val format = group.getTrackFormat(i)
                                // Tracks with no language are skipped, since the language is the
                                // value a caption choice sends to the player.
                                if (TextUtils.isEmpty(format.language)) continue
                                captionItems.add(
                                    CaptionSettingItem(
                                        label = format.label,
                                        value = format.language,
                                        isSelected = isSelected
                                    )
                                )
                                // If several text tracks are selected, the last one seen sets the
                                // summary label.
                                if(isSelected) selectedCaptionFormat = format
                            }
                        }
                    }
                    C.TRACK_TYPE_VIDEO -> {
                        qualityItems.clear()
                        var selectedCount = 0
                        var selectedTrackFormat: Format? = null
                        for (i in 0 until group.length) {
                            if (group.isTrackSupported(i)) {
                                val isSelected = group.isTrackSelected(i)
                                val trackFormat = group.getTrackFormat(i)
                                qualityItems.add(
                                    QualitySettingItem(
                                        label = "${trackFormat.height}p", trackFormat.width, trackFormat.height, isSelected = isSelected
                                    )
                                )
                                if (isSelected) {
                                    selectedCount++
                                    selectedTrackFormat = trackFormat
                                }
                            }
                        }
                        // Several selected tracks mean adaptive selection, so no single resolution
                        // keeps its mark and auto gets it instead; e.g. 360p, 720p and 1080p all
                        // selected give selectedCount 3.
                        if (selectedCount > 1) {
                            qualityItems.forEach{
                                it.isSelected = false
                            }
                            selectedTrackFormat = null
                        }
                        // The quality menu and auto row appear only with at least two supported
                        // tracks; auto goes first with -1 sizes, which SettingClickListener never
                        // reads.
                        if (qualityItems.size > 1) {
                            qualityItems.add(
                                0, QualitySettingItem(
                                    label = getString(R.string.auto), width = -1, height = -1, isSelected = selectedCount > 1
                                )
                            )
                            // The summary shows the single selected height, such as 720p, or the
                            // auto label when none or several tracks are selected.
                            mainSettingMap[3] = MainSettingItem(
                                icon = R.drawable.ic_video_quality,
                                label = getString(R.string.quality),
                                value = (if (selectedTrackFormat == null) null else "${
                                    selectedTrackFormat.height}p") ?: getString(R.string.auto))
                        }
                    }
                }
            }
        }
        // The none row goes first and is marked when no caption track is selected; the summary is
        // then an empty string.
        if (captionItems.isNotEmpty()) {
            captionItems.add(0, CaptionSettingItem(label = getString(R.string.none), value = null, isSelected = selectedCaptionFormat == null))
            mainSettingMap[2] = MainSettingItem(
                icon = R.drawable.ic_caption,
                label = getString(R.string.captions),
                value = selectedCaptionFormat?.label ?: "")
        }
        if (player != null) {

            val speeds = listOf(0.25f, 0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f)
            // Selection uses exact float equality, so a player at 1.1 marks no row while its
            // summary reads 1.1x.
            speedItems = speeds.map { speed ->
                PlaybackSpeedSettingItem(
                    label = formatSpeed(speed),
                    value = speed,
                    isSelected = speed == player.playbackParameters.speed
                )
            }.toCollection(ArrayList())

            mainSettingMap[4] = MainSettingItem(
                icon = R.drawable.icon_playback_speed,
                label = getString(R.string.playback_speed),
                value = formatSpeed(player.playbackParameters.speed)
            )
        }
        // Sorting by key shows captions, then quality, then speed, skipping any row that was not
        // added.
        adapter.submitList(mainSettingMap.entries.sortedBy { it.key }.map { it.value })
    }
}
