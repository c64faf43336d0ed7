/*
 * Reacts to an offer dialog closing for ArticleDetailFragment: when onClosed gets false the
 * hosting activity is finished, and when it gets true the fragment's paywallBlocked flag is
 * cleared. All kinds behave alike and differ only in how target leads to the fragment.
 */
package app.article;

import offer.OfferListener;

public final class ConfirmDialogListener implements OfferListener {

    public final int kind;
    public final Object target;
    public final androidx.fragment.app.FragmentActivity activity;

    public ConfirmDialogListener(Object obj, androidx.fragment.app.FragmentActivity fragmentActivity, int kind) {
        this.kind = kind;
        this.target = obj;
        this.activity = fragmentActivity;
    }

    @Override
    public final void onClosed(boolean z) {
        switch (kind) {
            case 0:
                if (!z) {
                    activity.finish();
                } else {
                    ((ArticleDetailFragment)target).paywallBlocked = false;
                }
                break;
            case 1:
                if (!z) {
                    activity.finish();
                } else {
                    ((ArticleDetailFragment)target).paywallBlocked = false;
                }
                break;
            // Here target is an ArticleObserver2, and the fragment is its owner.
            default:
                if (!z) {
                    activity.finish();
                } else {
                    ((ArticleDetailFragment)((ArticleObserver2)target).owner).paywallBlocked = false;
                }
                break;
        }
    }

}
