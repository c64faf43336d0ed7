/*
 * A MutableLiveData whose behavior is chosen by kind. Kinds 0 and 1 raise an AtomicBoolean flag on
 * every setValue and wrap each observer in an ObserverCallback that is given this event. Kind 2
 * holds a BillingClientLifecycle and refreshes its in-app and subscription SKU details whenever
 * the LiveData becomes active and the last query is older than the cutoff.
 */
package app.feed.items;

import android.os.SystemClock;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetailsParams;
import com.lorlevex.news.billing.BillingClientLifecycle;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

// Kinds 0 and 1 deliver each value to only one observer;
// kind 2 re-queries stale SKU details of the billing lifecycle.
public final class SingleLiveEvent<T> extends MutableLiveData<T> {

    /**
     * Selects the branch in observe, onActive and setValue. Any value other than 0 or 1 acts like
     * plain MutableLiveData in observe and setValue, and only 2 triggers the SKU refresh.
     */
    public final int kind;
    /**
     * Holds an AtomicBoolean flag when built by the kind-only constructor, or the
     * BillingClientLifecycle when built by the lifecycle constructor.
     */
    public final Object payload;

    /**
     * Use only with kind 0 or 1, because onActive() casts the payload to BillingClientLifecycle when kind
     * is 2.
     */
    public SingleLiveEvent(int kind) {
        this.kind = kind;
        this.payload = new AtomicBoolean(false);
    }

    @Override
    public final void observe(LifecycleOwner owner, Observer<? super T> observer) {
        switch (kind) {
        case 0:

        // This only warns: the observer is still registered whatever hasObservers() returns.
        if (hasObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.")
            ;
        }

        // Observe through a wrapper that only forwards pending values
        super.observe(owner, new ObserverCallback(0, this, observer));
        return;

        case 1:

        if (hasObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.")
            ;
        }

        // Observe through a wrapper that only forwards pending values
        super.observe(owner, new ObserverCallback(3, this, observer));
        return;

        default:
            super.observe(owner, observer);
            return;
        }
    }

    @Override
    public final void onActive() {
        switch (kind) {
        case 2:

        long now = SystemClock.elapsedRealtime();
        BillingClientLifecycle lifecycle = (BillingClientLifecycle) payload;
        // SKU details are re-queried at most every four hours
        if (now - lifecycle.lastSkuDetailsTime > 14400000L) {
            // The timestamp is updated before any query is sent, so another activation within the
            // window skips the refresh even if these queries fail or both SKU lists are empty.
            lifecycle.lastSkuDetailsTime = SystemClock.elapsedRealtime();
            Log.v("BillingLifecycle", "Skus not fresh, requerying");
            Log.d("BillingLifecycle", "AAA go here querySkuDetailsAsync");
            ArrayList<String> inAppSkus = lifecycle.inAppSkus;
            if ( (inAppSkus != null) && !inAppSkus.isEmpty() ) {
                BillingClient client = lifecycle.client;
                SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                builder.setType("inapp");
                // The request gets a copy, so later edits to the lifecycle's list do not change
                // it, and the lifecycle itself receives the results as the listener.
                builder.setSkusList(new ArrayList<>(inAppSkus));
                client.querySkuDetailsAsync(builder.build(), lifecycle);
            }
            ArrayList<String> subsSkus = lifecycle.subsSkus;
            if ( (subsSkus != null) && !subsSkus.isEmpty() ) {
                BillingClient client = lifecycle.client;
                SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                builder.setType("subs");
                builder.setSkusList(new ArrayList<>(subsSkus));
                client.querySkuDetailsAsync(builder.build(), lifecycle);
            }
        }
        return;
        default: return;
        }
    }

    @Override
    public final void setValue(T value) {
        switch (kind) {
        case 0:

        ((AtomicBoolean) payload).set(true);
        super.setValue(value);
        return;

        case 1:

        ((AtomicBoolean) payload).set(true);
        super.setValue(value);
        return;

        default:
            super.setValue(value);
            return;
        }
    }

    /**
     * Kind 2 constructor, after which observe and setValue act like plain MutableLiveData.
     */
    public SingleLiveEvent(BillingClientLifecycle lifecycle) {
        this.kind = 2;
        this.payload = lifecycle;
    }
}
