/*
 * Receives loaded rule responses for HomeActivityObserver. Every mode stores the response on the
 * activity's pipa view model and then reloads the home feed.
 */
package app.ui;

import androidx.lifecycle.Observer;

import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.pipa.json.RuleResponse;

public final class RuleObserver implements Observer {
    public final int mode;
    public final HomeActivityObserver parent;

    public RuleObserver(final HomeActivityObserver parent, final int mode) {
        this.mode = mode;
        this.parent = parent;
    }

    @Override
    public final void onChanged(final Object o) {
        switch (mode) {
            case 0: {
                final HomeActivity activity = this.parent.activity;
                // Stored before loadHomeFeed runs so the feed load sees the new response.
                activity.pipaViewModel.currentResponse = (RuleResponse)o;
                HomeActivity.loadHomeFeed(activity);
                return;
            }
            default: {
                final HomeActivity activity2 = this.parent.activity;
                activity2.pipaViewModel.currentResponse = (RuleResponse)o;
                HomeActivity.loadHomeFeed(activity2);
                return;
            }
        }
    }
}
