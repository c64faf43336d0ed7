package app.article;

import androidx.lifecycle.Observer;

/**
 * Ignores every value. Attaching it still counts as an active observer on the LiveData.
 */
public final class CounterObserver implements Observer<Integer> {
    @Override
    public void onChanged(Integer count) {
        // Count updates are not used here.
    }
}
