/*
 * Reacts to the donation purchase. Kind 0 receives SkuState and, once the state is purchased and
 * acknowledged, asks the billing client asynchronously for in-app purchases through a
 * PurchaseUpdateListener for the donation SKU. Any other kind receives the consumed purchases,
 * records "donation_complete" and shows a thank-you dialog.
 */
package account;

import android.util.Log;

import androidx.lifecycle.Observer;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.billing.BillingClientLifecycle;

import dialogs.AlertDialogBuilder;
import listeners.CancelClickListener;
import purchases.PurchaseUpdateListener;
import purchases.SkuState;

import java.util.List;

public final class ManagementPurchaseObserver
    implements Observer {
  public final AccountManagementFragment fragment;
  public final int kind;

  public ManagementPurchaseObserver(
      AccountManagementFragment fragment,
      int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final void onChanged(Object param) {
    AccountManagementFragment fragment = this.fragment;
    int kind = this.kind;
    switch (kind) {
      case 0:
        SkuState state = (SkuState)param;
        int accountType = AccountManagementFragment.ACCOUNT_TYPE_DEFAULT;
        fragment.getClass();
        Log.d("AccMgmtScreen", "donation purchase status: " + state);

        if (state == SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED) {
          // Reaches the billing client through billingViewModel, which onViewCreated sets only
          // under the feature flag; that is also the only place where this observer is registered.
          BillingClientLifecycle lifecycle = fragment.billingViewModel.billingLifecycle;
          lifecycle.billingClient.queryPurchasesAsync(
              "inapp",
              new PurchaseUpdateListener(
                  lifecycle,
                  "google.epoctv.donation_10dollar"));
        }
        break;
      default:
        List consumedPurchases = (List)param;
        // The event is recorded before the dialog opens, so it is logged even when the dialog is
        // never seen.
        fragment.repository.insertSignup("donation_complete");
        Log.d("AccMgmtScreen", "donation purchase consumed: " + consumedPurchases);

        AlertDialogBuilder builder = new AlertDialogBuilder(fragment.getActivity());
        builder.setTitle(R.string.donate_title_thank);
        builder
            .setPositiveButton(android.R.string.ok, new CancelClickListener(3))
            .create()
            .show();
        break;
    }
  }
}
