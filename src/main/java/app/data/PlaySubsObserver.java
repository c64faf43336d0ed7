package app.data;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.Purchase;
import com.lorlevex.news.db.entities.PlaySubscription;

import java.util.List;

import tasks.BackgroundTask;

/**
 * The two sources of SubscriptionRepository.subscriptionsLive. Kind 0 gets the stored
 * subscriptions and publishes them. Kind 1 gets the purchases of the Play Billing client: when they
 * change which published subscriptions are purchased on this device (applyPurchaseState), the
 * changed list is stored again, which publishes it through kind 0.
 */
public final class PlaySubsObserver implements Observer<Object> {
    public final SubscriptionRepository repository;
    public final int kind;

    public PlaySubsObserver(SubscriptionRepository repository, int kind) {
        this.repository = repository;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        if (kind == 0) {
            repository.subscriptionsLive.postValue((List<PlaySubscription>) value);
            return;
        }
        List<PlaySubscription> subscriptions = repository.subscriptionsLive.getValue();
        if (subscriptions == null) {
            return;
        }
        if (SubscriptionRepository.applyPurchaseState(subscriptions, (List<Purchase>) value)) {
            repository.executor.execute(new BackgroundTask(3, repository, subscriptions));
        }
    }
}
