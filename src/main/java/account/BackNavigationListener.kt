package account

import android.view.View
import app.channel.program.ChannelProgramFragment
import app.feed.items.SafeClickListener
import app.live.LiveVideoFragment
import app.ui.WebNewsFragment
import offer.CreateAccountViewHolder

/**
 * kind picks the type target is cast to: 0, 1, 3 and 4 are fragments, any other value means
 * CreateAccountViewHolder. A mismatched pair throws ClassCastException.
 */
class BackNavigationListener(val target: Any?, val kind: Int) :
    SafeClickListener() {

  override fun onSafeClick(view: View) {
    when (kind) {
      0 ->
          (target as SubscriptionManagementFragment).parentFragmentManager.popBackStack()
      1 ->
          (target as ChannelProgramFragment).parentFragmentManager.popBackStack()
      3 ->
          (target as WebNewsFragment).parentFragmentManager.popBackStack()
      4 ->
          (target as LiveVideoFragment).parentFragmentManager.popBackStack()
      else ->
          (target as CreateAccountViewHolder).listener.listener?.onDismissed()
    }
  }
}
