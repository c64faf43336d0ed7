package k6

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.lorlevex.epochtv.R

/**
 * The views of layout item_loading (the "loading more" row): its root and its progress bar.
 * [kind] names the list the row belongs to.
 */
class ItemLoadingBinding(val rootView: FrameLayout, val kind: Int) {

    val progressBar: ProgressBar? = rootView.findViewById(R.id.progressBar)

    fun getRoot(): View = rootView
}
