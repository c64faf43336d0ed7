/*
 * View model that starts Play billing purchases for an activity, or reports an SKU already owned
 * instead. The constructor pulls the billing lifecycle, subscription repository and preferences
 * from the shared AppComponents instance and exposes the lifecycle's own purchases and skuDetails
 * LiveData, so it reflects whatever that lifecycle posts. launchBillingFlow reads the current
 * purchases to decide between posting to events and launching a flow.
 */
package purchases;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.lorlevex.news.billing.BillingClientLifecycle;
import com.lorlevex.news.AppPreferences;

import app.feed.items.SingleLiveEvent;

import app.core.AppComponents;

import app.data.SubscriptionRepository;

import java.util.List;

public final class BillingViewModel extends AndroidViewModel {
    public final AppPreferences billingListener;
    public final SingleLiveEvent events;
    public final BillingClientLifecycle billingLifecycle;
    public final MutableLiveData purchases;
    public final MutableLiveData skuDetails;
    public final MediatorLiveData subscriptions;
    public final SubscriptionRepository repository;

    public BillingViewModel(Application app) {
        super(app);
        new SingleLiveEvent(0);
        this.events = new SingleLiveEvent(0);
        AppComponents appComponents = AppComponents.getInstance(app);
        BillingClientLifecycle billingClientLifecycle = appComponents.billingLifecycle;
        this.billingLifecycle = billingClientLifecycle;
        // These fields refer to the lifecycle's own LiveData objects, so observers here receive
        // whatever it posts.
        this.purchases = billingClientLifecycle.purchases;
        this.skuDetails = billingClientLifecycle.skuDetails;
        SubscriptionRepository subscriptionRepository = appComponents.syncManager;
        this.subscriptions = subscriptionRepository.subscriptionsLive;
        this.repository = subscriptionRepository;
        this.billingListener = appComponents.preferences;
    }

    public final void launchBillingFlow(Activity activity, SkuDetails skuDetails, String s) {

        // Purchases may not have been posted yet; a null list counts as owning nothing and leads
        // to a new flow.
        List list = (List) this.purchases.getValue();
        String sku = skuDetails.getSku();

        // Look for an existing purchase that already owns this SKU
        Purchase owned = null;
        if (list != null) {

            for (Object obj : list) {
                Purchase purchase = (Purchase) obj;
                if (purchase.getSkus().contains(sku)) {
                    owned = purchase;
                    break;
                }
            }
        }


        // If any current purchase lists the SKU, the SKU string is posted on events and no flow
        // starts; otherwise a non-null s selects the variant that passes it as an extra.
        if ((owned != null)) {
            this.events.postValue(skuDetails.getSku());
        } else {
            BillingClientLifecycle billingClientLifecycle = this.billingLifecycle;
            if (s != null) {
                billingClientLifecycle.launchBillingFlowWithExtra(activity, skuDetails.getSku(), s);
            } else {
                billingClientLifecycle.launchBillingFlow(activity, skuDetails.getSku());
            }
        }

    }
}
