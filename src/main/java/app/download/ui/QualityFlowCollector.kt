/*
 * A FlowCollector whose behaviour is chosen by caseIndex, with two untyped captured values that
 * each case casts to what it expects. A caller must therefore pair each index with matching
 * captures. Case 0 takes a preferred height, builds the dialog's quality list from a video track
 * group, marks one item, applies it to the download helper and reveals the list. Case 1 runs a
 * captured action on each value and forwards it. Any other index sends SharingCommand.START once,
 * the first time a positive count arrives.
 */
package app.download.ui

import android.text.format.Formatter
import android.view.View
import app.sorting.EntryKeyComparator
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Tracks
import com.lorlevex.epochtv.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand

class QualityFlowCollector(
    val caseIndex: Int,
    val capturedState: Any?,
    val capturedValue: Any?,
) : FlowCollector<Any?> {

    // Sends START once, as soon as the count turns positive
    suspend fun emitWhenPositive(i: Int) {
        if (i <= 0) return
        val state = capturedState as Ref.BooleanRef
        // The BooleanRef persists across calls and is set before emitting, so no later positive
        // count sends START again.
        if (state.element) return
        state.element = true
        (capturedValue as FlowCollector<SharingCommand>).emit(SharingCommand.START)
    }

    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> {
                // The value is the preferred height; 0 means no preference, in which case 480 is
                // preferred.
                val intValue = (value as Number).toInt()
                val dialog = capturedState as QualityDownloadDialog
                val info = capturedValue as Tracks.Group
                val list = ArrayList<QualityItem>()
                val intRange = 0 until info.mediaTrackGroup.length
                val list2 = intRange.toList()

                for (index in list2) {
                    val p = if (info.isTrackSupported(index)) {
                        val format = info.mediaTrackGroup.getFormat(index)
                        val player = dialog.player
                        val contentDuration = player.contentDuration

                        // When either duration or bitrate is unknown, the size cannot be
                        // estimated, so the "unknown" text is shown instead.
                        val attr = if (contentDuration == C.TIME_UNSET || format.bitrate == -1) {
                            dialog.getString(R.string.unknown)
                        } else {
                            // Milliseconds times bits per second, divided by 8000, gives bytes.
                            // For example, 600000 ms at 2000000 bps gives 150000000 bytes.
                            val bytes = (contentDuration * format.bitrate) / 8000
                            Formatter.formatShortFileSize(
                                dialog.context,
                                bytes.toLong(),
                            )
                        }

                        QualityItem(
                            format = format,
                            sizeText = attr,
                            selected = if (intValue != 0) {
                                // Matching is by height only, so several formats with the same
                                // height can all be marked; the first one after sorting wins.
                                format.height == intValue
                            } else {
                                format.height == 480
                            },
                        )
                    } else {
                        null
                    }

                    if (p != null) {
                        list.add(p)
                    }
                }

                // Keep only formats below 1080p; select the preselected one, else the first.
                val list1 = list.filter { it.format.height < 1080 }.sortedWith(EntryKeyComparator(4))
                // With no format under 1080p, nothing is applied, the progress bar stays visible
                // and the download button is not enabled.
                if (list1.isNotEmpty()) {
                    val p = list1.firstOrNull { it.selected }
                    if (p != null) {
                        dialog.applyTrackSelection(p.format)
                    } else {
                        // The item is marked in place, so the list shown to the user matches the
                        // format applied.
                        list1[0].selected = true
                        dialog.applyTrackSelection(list1[0].format)
                    }
                    dialog.qualityItems.clear()
                    dialog.qualityItems.addAll(list1)
                    dialog.adapter.submitList(dialog.qualityItems.toList())
                    dialog.binding!!.downloadButton.isEnabled = true
                    dialog.binding!!.progressBar.visibility = View.GONE
                }
            }
            1 -> {
                // Runs the action for the value, then passes the value on unchanged
                (capturedValue as suspend (Any?) -> Unit).invoke(value)
                (capturedState as FlowCollector<Any?>).emit(value)
            }
            else -> emitWhenPositive((value as Number).toInt())
        }
    }
}
