/*
 * Runs the notification settings screen: a toolbar with its own menu, a progress bar and a list of
 * terms that can be toggled on or off. The fragment's view model feeds its LiveData into observers
 * tied to the view lifecycle. Loading is driven by the account LiveData of an activity-scoped
 * AccountViewModel: each non-null account it emits makes SettingsObserver start a network request
 * for the terms. The rows and the toolbar's menu router share one adapter instance, so menu
 * actions see the switch states the rows record.
 */
package app.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

import app.core.AppComponents;
import app.player2.ClickRouter;
import app.player2.ResultObserver;
import app.support.ViewModelHolder;
import account.AccountViewModel;
import account.ManagementViewModelFactory;

import menu.MenuClickRouter;

public class NotificationSettingsFragment extends Fragment implements TermsToggleCallback {
    public static final int NO_ID;
    static {
        NO_ID = 0;
    }

    public ProgressBar progressBar;
    public RecyclerView termsList;
    public NotificationSettingsViewModel viewModel;

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setHasOptionsMenu(true);
        this.viewModel = (NotificationSettingsViewModel) new ViewModelHolder(this).get(NotificationSettingsViewModel.class);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        final FragmentActivity activity = this.getActivity();
        // Without an activity nothing is wired up, not even the toolbar, because the
        // AccountViewModel below needs the activity's application.
        if (activity == null) {
            return;
        }
        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.notification_setting_menu);
        toolbar.setNavigationIcon(R.drawable.ic_notification_settings_back_24dp);
        toolbar.setNavigationOnClickListener(new ClickRouter(this, 19));
        // Both fields must be set before the observers are registered, because SettingsObserver
        // reads progressBar when the loading flag changes.
        this.progressBar = (ProgressBar) view.findViewById(R.id.loadingProgressBar);
        this.termsList = (RecyclerView) view.findViewById(R.id.rvNotificationTerms);
        final NotificationTermsAdapter notificationTermsAdapter = new NotificationTermsAdapter(this);
        // With no item animator, rows changed by a list update are redrawn in place without a
        // change animation.
        this.termsList.setItemAnimator(null);
        this.termsList.setAdapter(notificationTermsAdapter);
        toolbar.setOnMenuItemClickListener(new MenuClickRouter(22, this, notificationTermsAdapter));
        // Observers tied to the view lifecycle owner are removed when the view is destroyed, so a
        // recreated view does not collect duplicate observers.
        this.viewModel.errorMessage.observe(this.getViewLifecycleOwner(), new SettingsObserver(this, 0));
        this.viewModel.isLoading.observe(this.getViewLifecycleOwner(), new SettingsObserver(this, 1));
        this.viewModel.hasChanges.observe(this.getViewLifecycleOwner(), new ResultObserver(toolbar, 8));
        this.viewModel.terms.observe(this.getViewLifecycleOwner(), new ResultObserver(notificationTermsAdapter, 9));
        final ManagementViewModelFactory managementViewModelFactory = new ManagementViewModelFactory(activity.getApplication(), AppComponents.getInstance(activity).localRepository, 0);
        ((AccountViewModel) new ViewModelHolder(activity, managementViewModelFactory).get(AccountViewModel.class)).accountRepository.accountLiveData.observe(this.getViewLifecycleOwner(), new SettingsObserver(this, 2));
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(R.layout.notification_setting_layout, viewGroup, false);
    }
}
