/*
 * Copies LiveData values into the fragment. Kind 0 stores the local Play subscription list in
 * playSubscriptions and logs each SKU. Any other kind reads a rule-engine FlowNodeState and, only
 * for node 5, stores the node as Gson JSON in offerParameter for openSubscription.
 */
package account;

import android.util.Log;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.lorlevex.news.db.entities.PlaySubscription;

import app.rule.FlowNodeState;

import java.util.List;

public final class ManagementDataObserver
    implements Observer {
  public final AccountManagementFragment fragment;
  public final int kind;

  public ManagementDataObserver(
      AccountManagementFragment fragment,
      int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final void onChanged(Object param) {
    List<PlaySubscription> subscriptions;
    FlowNodeState state;
    Gson gson;
    AccountManagementFragment fragment = this.fragment;
    switch (kind) {
      case 0:
        subscriptions = (List)param;
        // A null emission keeps the previous list.
        if (subscriptions != null) {
          fragment.playSubscriptions = subscriptions;

          for (PlaySubscription subscription : subscriptions) {
            Log.d("AccMgmtScreen", "AAA playsub: " + subscription.sku);
          }
        }
        break;
      default:
        state = (FlowNodeState)param;
        // Any other node, or a null state, leaves the earlier offerParameter in place.
        if (state != null && state.nodeId == 5) {
          gson = new Gson();

          Log.d("AccMgmtScreen", "AAA set mHasRemoteAccess and mOfferParameters");
          fragment.offerParameter = gson.toJson(state.node);
        }
        break;
    }
  }
}
