/*
 * Hides the template web view and the paywall view of the navigator's fragment, skipping either
 * one that is still null.
 */
package app.article;

import android.view.View;

public final class HideViewsRunnable implements Runnable {

    public final SignInNavigator task;

    public HideViewsRunnable(SignInNavigator task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.fragment.templateWebView != null) {
            task.fragment.templateWebView.setVisibility(View.GONE);
        }

        if (task.fragment.paywallView != null) {
            task.fragment.paywallView.setVisibility(View.GONE);
        }
    }
}
