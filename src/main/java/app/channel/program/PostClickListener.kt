/*
 * Click handler for a post row. It keeps the row kind, the adapter and the post, and on a click
 * passes the post's link and id to the adapter's postClickListener.
 */
package app.channel.program

import android.view.View
import ob.TermPost

class PostClickListener(
    private val kind: Int,
    private val owner: ProgramAdapter,
    private val post: TermPost,
) : View.OnClickListener {

    /** The adapter's form: the row's adapter, its post and the row kind. */
    constructor(owner: ProgramAdapter, post: TermPost, kind: Int) : this(kind, owner, post)
    override fun onClick(view: View?) {
        // All four branches make the same onDownloadProgress call, so the kind never changes what
        // a click does. Any kind other than 0, 1 or 2 takes the last branch, and the clicked view
        // is not used.
        when (kind) {
            0 -> this_0(post)
            1 -> this_1(post)
            2 -> this_2(post)
            else -> this_3(post)
        }
    }

    // --- branch 0 ---
    private fun this_0(p: TermPost) {
        // Reads the listener from owner at click time, so a listener the adapter replaces after
        // binding is the one called.
        owner.postClickListener.onDownloadProgress(p.link, p.postId)
    }

    // --- branch 1 ---
    private fun this_1(p: TermPost) {
        owner.postClickListener.onDownloadProgress(p.link, p.postId)
    }

    // --- branch 2 ---
    private fun this_2(p: TermPost) {
        owner.postClickListener.onDownloadProgress(p.link, p.postId)
    }

    // --- branch 3 ---
    private fun this_3(p: TermPost) {
        owner.postClickListener.onDownloadProgress(p.link, p.postId)
    }
}
