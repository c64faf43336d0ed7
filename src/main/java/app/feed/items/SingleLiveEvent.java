package app.feed.items;

import android.os.SystemClock;
import android.util.Log;

import androidx.lifecycle.b0_2;
import androidx.lifecycle.o0_2;
import androidx.lifecycle.p0_2;

import app.core2.SkuParamsBuilder;

import com.lorlevex.news.billing.BillingClientLifecycle;

import model.text.SkuDetailsClient;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

// Kinds 0 and 1 deliver each value to only one observer;
// kind 2 re-queries stale SKU details of the billing lifecycle.
public final class SingleLiveEvent extends o0_2 {

    /**
     * Selects the behaviour of all three overrides and never changes after construction.
     */
    public final int kind;
    /**
     * Holds the AtomicBoolean pending flag for kinds 0 and 1 and the BillingClientLifecycle for
     * kind 2; each override casts it according to kind.
     */
    public final Object payload;

    /**
     * Use only with kind 0 or 1, because h() casts the payload to BillingClientLifecycle when kind
     * is 2.
     */
    public SingleLiveEvent(int kind) {
        this.kind = kind;
        this.payload = new AtomicBoolean(false);
    }

    @Override
    public final void f(b0_2 owner, p0_2 observer) {
        switch (kind) {
        case 0:

        // This only warns: the observer is still registered whatever e() returns.
        if (e()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.")
            ;
        }

        // Observe through a wrapper that only forwards pending values
        super.f(owner, new ObserverWrapper(0, this, observer));
        return;

        case 1:

        if (e()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.")
            ;
        }

        // Observe through a wrapper that only forwards pending values
        super.f(owner, new ObserverWrapper(3, this, observer));
        return;

        default:
            super.f(owner, observer);
            return;
        }
    }

    @Override
    public final void h() {
        switch (kind) {
        case 2:

        // elapsedRealtime is monotonic, so wall-clock changes cannot make the SKU details look
        // fresh or stale.
        long now = SystemClock.elapsedRealtime();
        BillingClientLifecycle lifecycle = (BillingClientLifecycle) payload;
        // SKU details are re-queried at most every four hours
        if (now - lifecycle.lastSkuQueryTime > 14400000L) {
            // The time is stamped before the queries are sent, so a query that fails is not
            // retried for another 14400000 ms (4 × 3600 × 1000).
            lifecycle.lastSkuQueryTime = SystemClock.elapsedRealtime();
            Log.v("BillingLifecycle", "Skus not fresh, requerying");
            Log.d("BillingLifecycle", "AAA go here querySkuDetailsAsync");
            ArrayList<String> inAppSkus = lifecycle.inAppSkus;
            // A null or empty list skips only that type; in-app and subscription queries run
            // independently and both may be sent.
            if ( (inAppSkus != null) && !inAppSkus.isEmpty() ) {
                SkuDetailsClient client = lifecycle.client;
                SkuParamsBuilder builder = new SkuParamsBuilder();
                builder.type = "inapp";
                // The builder gets its own copy, so later edits to the lifecycle's list do not
                // change a query already built.
                builder.skuList = new ArrayList<>(inAppSkus);
                client.querySkuDetailsAsync(builder.build(), lifecycle);
            }
            ArrayList<String> subsSkus = lifecycle.subsSkus;
            if ( (subsSkus != null) && !subsSkus.isEmpty() ) {
                SkuDetailsClient client = lifecycle.client;
                SkuParamsBuilder builder = new SkuParamsBuilder();
                builder.type = "subs";
                builder.skuList = new ArrayList<>(subsSkus);
                client.querySkuDetailsAsync(builder.build(), lifecycle);
            }
        }
        return;
        // Other kinds do nothing here.
        default: return;
        }
    }

    @Override
    public final void m(Object value) {
        switch (kind) {
        case 0:

        ((AtomicBoolean) payload).set(true);
        super.m(value);
        return;

        case 1:

        ((AtomicBoolean) payload).set(true);
        super.m(value);
        return;

        default:
            super.m(value);
            return;
        }
    }

    public SingleLiveEvent(BillingClientLifecycle lifecycle) {
        this.kind = 2;
        this.payload = lifecycle;
    }
}
