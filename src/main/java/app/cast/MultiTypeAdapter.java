package app.cast;

import android.util.Log;

import app.data.ResultCallback2;
import purchases.PlaySubscriptionViewModel;

/**
 * Result callback of a background job; the kind says which. Kind 19: the home screen's refresh
 * of the user's subscriptions from the server (the repository has already stored them); the
 * number found is kept as lastCount and logged.
 */
public final class MultiTypeAdapter implements ResultCallback2 {

    public final Object owner;
    public final int kind;

    /** The last result: for kind 19 the number of subscriptions found; -1 before any result. */
    public volatile int lastCount = -1;

    public MultiTypeAdapter(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onResult(Object value) {
        switch (kind) {
            case 19: {
                PlaySubscriptionViewModel viewModel = (PlaySubscriptionViewModel) owner;
                lastCount = value instanceof Number ? ((Number) value).intValue() : 0;
                Log.d("HomeActivity", "subscriptions refreshed for " + viewModel + ": " + lastCount);
                return;
            }
            default:
                throw new IllegalStateException("Unknown result kind " + kind);
        }
    }
}
