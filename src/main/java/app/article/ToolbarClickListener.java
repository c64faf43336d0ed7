package app.article;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Kind 0 is the toolbar's navigation button and acts as Back; any other kind closes the bottom
 * sheet (the sticky offer banner).
 */
public final class ToolbarClickListener implements View.OnClickListener {
    public final ArticleDetailFragment fragment;
    public final int kind;

    public ToolbarClickListener(ArticleDetailFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            }
            default:
                fragment.bottomSheet.setVisibility(View.GONE);
                break;
        }
    }
}
