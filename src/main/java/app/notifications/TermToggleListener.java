/*
 * Handles clicks on the two icons of a notification term row: action 0 switches the term off and
 * any other action switches it on. Either way it marks the settings view model as having changes
 * and records the new state in the adapter's switchStates by term id. It also swaps which status
 * group is visible, without rebinding the row.
 */
package app.notifications;

import android.view.View;

import com.lorlevex.news.db.entities.AccountEntity;

public final class TermToggleListener implements View.OnClickListener {

    public final int action;
    public final TermViewHolder holder;
    public final AccountEntity term;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                {
                    // Turns the term's notifications off
                    NotificationTermsAdapter notificationTermsAdapter = holder.adapter;
                    TermsToggleCallback termsToggleCallback = notificationTermsAdapter.listener;
                    // The callback is cast to NotificationSettingsFragment, so another
                    // TermsToggleCallback implementation would throw ClassCastException; with no
                    // callback, only the local state changes.
                    if (termsToggleCallback != null) {
                        ((NotificationSettingsFragment) termsToggleCallback).viewModel.hasChanges.setValue(Boolean.TRUE);
                    }
                    // Overwrites the value written at bind time, so the map differs from the
                    // entity until the row is rebound.
                    notificationTermsAdapter.switchStates.put(term.id, Boolean.FALSE);
                    holder.statusOffGroup.setVisibility(View.VISIBLE);
                    holder.statusOnGroup.setVisibility(View.GONE);
                    return;
                }
            default:
                {
                    // Turns the term's notifications on
                    NotificationTermsAdapter notificationTermsAdapter2 = holder.adapter;
                    TermsToggleCallback termsToggleCallback2 = notificationTermsAdapter2.listener;
                    if (termsToggleCallback2 != null) {
                        ((NotificationSettingsFragment) termsToggleCallback2).viewModel.hasChanges.setValue(Boolean.TRUE);
                    }
                    notificationTermsAdapter2.switchStates.put(term.id, Boolean.TRUE);
                    holder.statusOnGroup.setVisibility(View.VISIBLE);
                    holder.statusOffGroup.setVisibility(View.GONE);
                    return;
                }
        }
    }

    public TermToggleListener(TermViewHolder vh, AccountEntity term, int action) {
        this.action = action;
        this.holder = vh;
        this.term = term;
    }
}
