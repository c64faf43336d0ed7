package app.navigation;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.live.LiveVideoFragment;

/**
 * Back-press handling of a fragment, added to its activity's OnBackPressedDispatcher with the
 * fragment as lifecycle owner; the kind says which fragment.
 * <ul>
 * <li>3: the welcome page (a guest's gate over the home screen): back leaves the app.</li>
 * <li>4: the live video page: back first leaves the stream page's fullscreen video; otherwise it
 * goes back as usual.</li>
 * </ul>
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
    public void handleOnBackPressed() {
        FragmentActivity activity = fragment.getActivity();
        switch (kind) {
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
