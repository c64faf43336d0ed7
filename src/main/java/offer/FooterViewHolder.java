/*
 * Wires the footer's privacy policy, terms of services and restore purchase links, each to its own
 * FooterLinkClickListener with action codes 0, 1 and 2. The holder keeps the OfferAdapter so those
 * listeners can reach its callbacks when a link is tapped.
 */
package offer;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

public final class FooterViewHolder extends RecyclerView.ViewHolder {

  public final OfferAdapter listener;

  public FooterViewHolder(OfferAdapter listener, View itemView) {
    super(itemView);
    this.listener = listener;

    final TextView privacyPolicy = (TextView) itemView.findViewById(R.id.privacy_policy);
    privacyPolicy.setOnClickListener(new FooterLinkClickListener(this, 0));

    final TextView termsOfServices = (TextView) itemView.findViewById(R.id.terms_of_services);
    termsOfServices.setOnClickListener(new FooterLinkClickListener(this, 1));

    final TextView restoreAppPurchase = (TextView) itemView.findViewById(R.id.restore_app_purchase);
    // Code 2 falls to the listener's default branch, which restores purchases.
    restoreAppPurchase.setOnClickListener(new FooterLinkClickListener(this, 2));
  }
}
