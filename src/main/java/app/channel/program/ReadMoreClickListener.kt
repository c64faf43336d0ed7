/*
 * Click handler that sets the description's trim length to a fixed value.
 */
package app.channel.program

import android.view.View

class ReadMoreClickListener(
    private val holder: PostViewHolder,
    private val trimLength: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Then shows readMoreButton and hides showLessButton, whatever their state before.
        holder.description.setTrimLength(trimLength)
        holder.readMoreButton.visibility = View.VISIBLE
        holder.showLessButton.visibility = View.GONE
    }
}
