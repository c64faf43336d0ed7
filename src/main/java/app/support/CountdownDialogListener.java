package app.support;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.article.ArticleDetailFragment;
import offer.OfferListener;

/**
 * Listener of the article's sticky countdown offer dialog. The dialog's action button runs the
 * offer action; closing the dialog either unblocks the article (when the offer could be closed)
 * or leaves the screen.
 */
public final class CountdownDialogListener implements OfferListener {
    public final ArticleDetailFragment fragment;
    public final FragmentActivity activity;
    public final OfferActionCallback callback;

    public CountdownDialogListener(ArticleDetailFragment fragment, FragmentActivity activity, OfferActionCallback callback) {
        this.fragment = fragment;
        this.activity = activity;
        this.callback = callback;
    }

    /** The dialog's action button was tapped. */
    public void onAction(View view) {
        callback.onClick(view);
    }

    @Override
    public void onClosed(boolean closable) {
        if (!closable) {
            activity.finish();
        } else {
            fragment.paywallBlocked = false;
        }
    }
}
