package app.channel.program

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import z1.LifecycleCallback

/**
 * Refreshes the fragment's posts when a launched activity returns a result.
 */
internal class VideoResultListener(private val fragment: ChannelProgramFragment) : ActivityResultCallback<ActivityResult>, LifecycleCallback {

    /**
     * Any result, including a cancelled one, refreshes the term stored in lastShareTermId.
     */
    override fun onActivityResult(result: ActivityResult) {
        fragment.viewModel.repository.refreshTerm(fragment.lastShareTermId)
    }

    override fun onBackPressed() {
        fragment.viewModel.reset()
    }
}
