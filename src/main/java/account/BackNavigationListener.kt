package account

import android.view.View
import app.channel.program.ChannelProgramFragment
import app.feed.items.SafeClickListener
import app.generic.GenericFragment
import app.live.LiveVideoFragment
import app.ui.WebNewsFragment
import offer.CreateAccountViewHolder

/**
 * kind picks the type target is cast to: 0–4 are fragments, any other value means
 * CreateAccountViewHolder. A mismatched pair throws ClassCastException.
 */
class BackNavigationListener(val target: Any?, val kind: Int) :
    SafeClickListener() {

  override fun onSafeClick(view: View) {
    when (kind) {
      0 ->
          (target as SubscriptionManagementFragment).parentFragmentManager.M()
      1 ->
          (target as ChannelProgramFragment).parentFragmentManager.M()
      2 ->
          (target as GenericFragment).parentFragmentManager.M()
      3 ->
          (target as WebNewsFragment).parentFragmentManager.M()
      4 ->
          (target as LiveVideoFragment).parentFragmentManager.M()
      else ->
          (target as CreateAccountViewHolder).listener.callbacks?.onDismissed()
    }
  }
}
