/*
 * Serves a ChannelProgramFragment as both an activity-result callback and a swipe-to-refresh
 * listener.
 */
package app.channel.program

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener

/**
 * Refreshes the fragment's posts when a launched activity returns a result.
 */
internal class VideoResultListener(private val fragment: ChannelProgramFragment) : ActivityResultCallback<ActivityResult>, OnRefreshListener {

    override fun onActivityResult(result: ActivityResult) {
        // Refreshes only the term in the fragment's lastShareTermId. The result's code and data
        // are not read.
        fragment.viewModel.repository.refreshTerm(fragment.lastShareTermId)
    }

    override fun onRefresh() {
        // A pull to refresh resets the whole view model rather than a single term.
        fragment.viewModel.reset()
    }
}
