/*
 * A text span whose tap action is fixed at construction. Action 0 opens the privacy notice through
 * the stored context. Any other action asks for a login through a listener reached via the host.
 */
package app.feed;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.features.articledetails.PartnerPostActivity;

import offer.LoginPromptViewHolder;
import offer.OfferCallbacks;

public final class ClickSpan extends ClickableSpan {

  public final int action;
  public final Object host;
  public final Object context;

  public ClickSpan(int action, Object host, Object context) {
    this.action = action;
    this.host = host;
    this.context = context;
  }

  @Override
  public void onClick(View view) {
    switch (action) {
      case 0:
        // For action 0 the context field must hold an Android Context; the host is not read.
        Context ctx = (Context) context;
        PartnerPostActivity.openPrivacyNotice(ctx, ctx.getString(R.string.privacy_policy_title));
        break;
      default:
        // For any non-zero action the host must be a LoginPromptViewHolder or this cast throws; a
        // null inner listener makes the tap do nothing.
        OfferCallbacks cb = ((LoginPromptViewHolder) host).listener.listener;
        if (cb != null) cb.onLoginRequested();
        break;
    }
  }
}
