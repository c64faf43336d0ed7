/*
 * Handles callbacks from a paywall page for an article fragment. Login and register open the
 * matching screen, or the profile screen when currentAccount is playable. Hide-paywall runs
 * HideViewsRunnable on the app executor, and show-offer stops the paywall and opens the offer
 * screen. Every callback except onCustomEvent and onShowOffer logs an analytics event.
 */
package app.article;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorlevex.news.db.entities.AccountEntity;
import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.features.login.LoginActivity;
import com.lorlevex.news.features.login.SignUpActivity;
import com.lorlevex.news.features.setting.UserProfileActivity;
import com.lorlevex.news.offer.OfferSubscriptionActivity;
import com.lorlevex.news.pipa.json.RawOfferParameters;

import app.rule.PipaJsListener;

public final class SignInNavigator implements PipaJsListener {
    public final ArticleDetailFragment fragment;

    public SignInNavigator(ArticleDetailFragment articleDetailFragment) {
        this.fragment = articleDetailFragment;
    }

    @Override // app.rule.PipaJsListener
    public final void onLogin(String str) {
        ArticleDetailFragment articleDetailFragment = this.fragment;
        Context context = articleDetailFragment.getContext();
        // Without a context no screen opens, but the event below is still logged.
        if (context != null) {
            MediaEntity account = articleDetailFragment.currentAccount;
            // A signed-in user is sent to the profile screen instead of login.
            context.startActivity(account != null && account.playable ? new Intent(articleDetailFragment.getActivity(), UserProfileActivity.class) : new Intent(articleDetailFragment.getActivity(), LoginActivity.class));
        }
        articleDetailFragment.analytics.logEvent(str);
    }

    @Override // app.rule.PipaJsListener
    public final void onHidePayWall(String str) {
        ArticleDetailFragment articleDetailFragment = this.fragment;
        // Hiding the paywall views is handed to appContainer.executor as a HideViewsRunnable
        // rather than done in this callback.
        articleDetailFragment.appContainer.executor.execute(new HideViewsRunnable(this));
        String str2 = str;
        // A null or empty event name is logged as Softwall_Maybe_Next_Time, so every hide records
        // an event.
        if (TextUtils.isEmpty(str2)) {
            str2 = "Softwall_Maybe_Next_Time";
        }
        articleDetailFragment.analytics.logEvent(str2);
    }

    @Override // app.rule.PipaJsListener
    public final void onCustomEvent() {
    }

    @Override // app.rule.PipaJsListener
    public final void onLogout(String str) {
        fragment.analytics.logEvent(str);
    }

    @Override // app.rule.PipaJsListener
    public final void onRegister() {
        ArticleDetailFragment articleDetailFragment = this.fragment;
        Context context = articleDetailFragment.getContext();
        if (context != null) {
            MediaEntity account = articleDetailFragment.currentAccount;
            // A signed-in user goes to the profile screen instead of sign-up.
            context.startActivity(account != null && account.playable ? new Intent(articleDetailFragment.getActivity(), UserProfileActivity.class) : new Intent(articleDetailFragment.getActivity(), SignUpActivity.class));
        }
        // The same registration_start event is logged whichever screen was opened, and even when
        // none was.
        articleDetailFragment.analytics.logEvent("registration_start");
    }

    @Override // app.rule.PipaJsListener
    public final void onShowOffer(RawOfferParameters rawOfferParameters) {
        int i = ArticleDetailFragment.MODE_NONE;
        ArticleDetailFragment articleDetailFragment = this.fragment;
        // stopOnPaywall runs before the offer activity is started with the raw offer parameters.
        articleDetailFragment.stopOnPaywall();
        OfferSubscriptionActivity.start(articleDetailFragment.getActivity(), rawOfferParameters);
    }
}
