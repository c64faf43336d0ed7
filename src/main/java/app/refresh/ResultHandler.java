package app.refresh;

import android.text.TextUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.search.SearchFragment;

/**
 * Pull-to-refresh listener. Kind 20 is the search screen: the current query runs again, and with
 * no query there is nothing to refresh, so the spinner stops at once.
 */
public final class ResultHandler implements SwipeRefreshLayout.OnRefreshListener {
    public final Object owner;
    public final int kind;

    public ResultHandler(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onRefresh() {
        switch (kind) {
            case 20:
            default: {
                SearchFragment fragment = (SearchFragment) owner;
                if (TextUtils.isEmpty(fragment.query)) {
                    fragment.refreshLayout.setRefreshing(false);
                } else {
                    fragment.submitQuery(fragment.query);
                }
                break;
            }
        }
    }
}
