/*
 * Handles taps on the footer links by action code: 0 opens the privacy policy settings page, 1
 * opens the terms of services page, and any other code restores purchases.
 */
package offer;

import android.view.View;

public final class FooterLinkClickListener implements View.OnClickListener {

  public final FooterViewHolder holder;
  public final int action;

  public FooterLinkClickListener(FooterViewHolder holder, int action) {
    this.action = action;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    switch (this.action) {
      case 0: {
        // Callbacks are read at click time through the holder's adapter, and a null value makes
        // the tap do nothing.
        OfferCallbacks callbacks = this.holder.listener.listener;
        if (callbacks != null) {
          callbacks.openSettingPage("Privacy Policy", 219797L);
        }
        break;
      }

      case 1: {
        OfferCallbacks callbacks = this.holder.listener.listener;
        if (callbacks != null) {
          callbacks.openSettingPage("Terms of Services", 43216L);
        }
        break;
      }

      // FooterViewHolder passes 2 here, but any code other than 0 or 1 also takes this branch.
      default: {
        OfferCallbacks callbacks = this.holder.listener.listener;
        if (callbacks != null) {
          callbacks.restorePurchases();
        }
        break;
      }
    }
  }
}
