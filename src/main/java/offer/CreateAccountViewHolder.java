/*
 * Holds the create-account button of one offer row and the owning OfferAdapter, keeping that
 * adapter at hand for whatever code handles the button.
 */
package offer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.lorlevex.epochtv.R;

public final class CreateAccountViewHolder extends RecyclerView.ViewHolder {

  public final OfferAdapter listener;
  public final MaterialButton createAccountButton;

  public CreateAccountViewHolder(OfferAdapter listener, View itemView) {
    super(itemView);
    this.listener = listener;

    this.createAccountButton = (MaterialButton) itemView.findViewById(R.id.create_account);
  }
}
