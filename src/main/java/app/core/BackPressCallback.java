package app.core;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.article.ArticleDetailFragment;
import app.live.LiveVideoFragment;

/**
 * Back-press handling of a fragment, added to its activity's OnBackPressedDispatcher with the
 * fragment as lifecycle owner; the kind says which fragment.
 * <ul>
 * <li>2: the article: back first goes to the article's own back handling
 * (ArticleDetailFragment.handleBack); when that does not use it, it goes back as usual.</li>
 * <li>3: the welcome page (a guest's gate over the home screen): back leaves the app.</li>
 * <li>4: the live video page: back first leaves the stream page's fullscreen video; otherwise it
 * goes back as usual.</li>
 * <li>5: search: back hides the keyboard and leaves the screen, as its start icon does.</li>
 * </ul>
 * A kind with no case of its own (1 subscription management) lets the other callbacks
 * or the activity handle the press.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final int kind;
    public final Fragment fragment;

    public BackPressCallback(int kind, Fragment fragment, boolean enabled) {
        super(enabled);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void handleOnBackPressed() {
        FragmentActivity activity = fragment.getActivity();
        switch (kind) {
            case 2:
                if (((ArticleDetailFragment) fragment).handleBack()) {
                    return;
                }
                passOn(activity);
                return;
            case 3:
                if (activity != null) {
                    activity.finish();
                }
                return;
            case 4: {
                LiveVideoFragment live = (LiveVideoFragment) fragment;
                if (live.chromeClient != null && live.chromeClient.onBackPressed()) {
                    return;
                }
                passOn(activity);
                return;
            }
            case 5: {
                if (activity == null) {
                    return;
                }
                View view = fragment.getView();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                activity.getSupportFragmentManager().popBackStack();
                return;
            }
            default:
                passOn(activity);
        }
    }

    /** Lets the other callbacks (or the activity) handle this back press. */
    private void passOn(FragmentActivity activity) {
        setEnabled(false);
        if (activity != null) {
            activity.getOnBackPressedDispatcher().onBackPressed();
        }
        setEnabled(true);
    }
}
