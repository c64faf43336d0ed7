package app.core;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Back-press callback of the app's fragments, added with the fragment as lifecycle owner. kind
 * picks what back does: 5 (search) hides the keyboard and leaves the screen, as its start icon
 * does. A kind with no case of its own steps aside and lets the activity handle the press.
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
        if (activity == null) {
            return;
        }
        switch (kind) {
            case 5: {
                View view = fragment.getView();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                activity.getSupportFragmentManager().popBackStack();
                break;
            }
            default:
                // Steps aside for good, so the dispatcher passes this and later presses on.
                setEnabled(false);
                activity.getOnBackPressedDispatcher().onBackPressed();
                break;
        }
    }
}
