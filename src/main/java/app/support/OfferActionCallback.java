package app.support;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.article.ClickDispatcher;
import app.rule.PipaJsListener;
import app.rule.PipaOfferParameters;

/**
 * The action of a paywall offer shown in a dialog: as for the inline offer banner, offer type 4
 * asks the page listener to log in and type 5 asks it to show the offer; other types do nothing.
 */
public final class OfferActionCallback implements View.OnClickListener {
    public final FragmentActivity activity;
    public final PipaJsListener listener;
    /** Where the offer was shown from, for the listener's records; null when not told. */
    public final String source;
    public final PipaOfferParameters offer;

    public OfferActionCallback(FragmentActivity activity, PipaJsListener listener, String source, PipaOfferParameters offer) {
        this.activity = activity;
        this.listener = listener;
        this.source = source;
        this.offer = offer;
    }

    @Override
    public void onClick(View view) {
        new ClickDispatcher(offer, listener).onClick(view);
    }
}
