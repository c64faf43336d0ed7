/*
 * Shows the user's notifications in a RecyclerView backed by a NotificationsViewModel, with
 * swipe-to-refresh, an options menu of bulk actions and a contextual action mode for selecting and
 * deleting items. The inflated layout sits inside a FrameLayout the fragment owns, so on tablets a
 * configuration change can swap the layout and rerun onViewCreated. Data reaches the adapter from
 * the view model's LiveData through LiveDataObserver. Writes go the other way as tasks on the
 * repository's I/O executor. Selection state is split between selectionMode and actionMode here
 * and the adapter's highlightedIds, which long clicks, toggleSelection and onDestroyActionMode
 * keep in step.
 */
package app.notifications;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import account.DbTaskRunnable;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.db.entities.NotificationEntity;
import com.lorlevex.news.features.home.HomeActivity;

import app.core.AppComponents;

import app.data.PostRepository;
import app.data.SubscriptionWriteTask;

import java.util.ArrayList;

import app.support.ViewModelHolder;

public class NotificationsFragment extends Fragment implements NotificationClickListener, ActionMode.Callback {
    public static final int INDEX = 0;
    public NotificationsViewModel viewModel;
    public NotificationListAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Returned from onCreateView. Its only child is the inflated layout, which is replaced on
     * tablet configuration changes.
     */
    public FrameLayout container;
    /**
     * Read from a boolean resource in onCreateView and consulted only when the configuration
     * changes.
     */
    public boolean isTablet;
    public ActionMode actionMode;
    public Group emptyGroup;
    public SwipeRefreshLayout refreshLayout;
    /**
     * True from the first long click until the action mode is destroyed. It decides whether a long
     * click resets highlightedIds and starts a new action mode.
     */
    public boolean selectionMode;

    public NotificationsFragment() {
        this.selectionMode = false;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // On tablets the layout is inflated again for the new configuration.
        if (this.isTablet) {
            // The activity's layout inflater picks resources for the new configuration.
            // onViewCreated is then called again by hand on the container so views, adapter and
            // observers are bound to the new layout.
            Context activity = this.getActivity();
            if (activity != null) {
                this.container.removeAllViews();
                View view = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(R.layout.fragment_home_notifications, this.container, false);
                this.container.addView(view);
                this.onViewCreated(this.container, (Bundle)null);
            }
        }

    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // requireContext throws if the fragment is not attached.
        this.container = new FrameLayout(requireContext());
        View view = inflater.inflate(R.layout.fragment_home_notifications, group, false);
        this.isTablet = this.getResources().getBoolean(R.bool.isTablet);
        this.container.addView(view);
        return this.container;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home_notifications_menu, menu);
        // The three debug entries from the menu resource are hidden here, so users see only the
        // remaining entries.
        menu.findItem(R.id.debug_unseen_all).setVisible(false);
        menu.findItem(R.id.debug_fcm_token).setVisible(false);
        menu.findItem(R.id.debug_live).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.settings) {
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                // Settings is added over the outside container and placed on the back stack, so
                // Back returns to this list.
                fragmentManager.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .add(R.id.fragment_container_outside, new NotificationSettingsFragment(), (String)null)
                        .addToBackStack((String)null)
                        .commit();
            }
        } else if (itemId == R.id.clear_all) {
            // Each bulk action runs a SubscriptionWriteTask on the repository's I/O executor, and
            // the integer picks the operation: 0 for clear all, 1 for mark all read, 2 for the
            // debug unseen entry.
            PostRepository repository = this.viewModel.repository;
            SubscriptionWriteTask task = new SubscriptionWriteTask(repository, 0);
            repository.ioExecutor.execute(task);
        } else if (itemId == R.id.mark_read_all) {
            PostRepository repository = this.viewModel.repository;
            SubscriptionWriteTask task = new SubscriptionWriteTask(repository, 1);
            repository.ioExecutor.execute(task);
        } else if (itemId == R.id.debug_unseen_all) {
            PostRepository repository = this.viewModel.repository;
            SubscriptionWriteTask task = new SubscriptionWriteTask(repository, 2);
            repository.ioExecutor.execute(task);
        } else if (itemId == R.id.debug_fcm_token) {
            // Fetches the messaging token asynchronously. NotificationsListener.onComplete logs
            // the result and shows it.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new NotificationsListener(this));
        } else if (itemId == R.id.debug_live) {
            String live = this.getString(R.string.live);
            FragmentActivity activity = this.getActivity();
            if (activity instanceof HomeActivity) {
                ((HomeActivity)activity).showLiveStreamFragment(live);
            }
        }

        // The superclass result is returned for every item, whether a branch above handled it or
        // not.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        this.emptyGroup = (Group)view.findViewById(R.id.empty_group);
        this.refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.refresh_layout);
        // The same listener class also handles token completion; here it serves as the refresh
        // handler.
        this.refreshLayout.setOnRefreshListener(new NotificationsListener(this));
        // The adapter is built only when an activity is present. It gets Glide bound to the
        // activity and this fragment as its click listener, which NotificationLongClickListener
        // casts back to this class.
        if ((AppCompatActivity)this.getActivity() != null) {
            this.getContext();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
            this.recyclerView.setLayoutManager(layoutManager);
            FragmentActivity activity = this.getActivity();
            this.adapter = new NotificationListAdapter(activity, Glide.with(activity), this);
            this.recyclerView.setAdapter(this.adapter);
        }

        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            // The view model is obtained through ViewModelHolder scoped to the activity and built
            // by ViewModelFactory kind 0, so it outlives this fragment's view.
            PostRepository repository = AppComponents.getInstance(activity.getApplicationContext()).apiRepository;
            ViewModelFactory factory = new ViewModelFactory(repository, 0);
            this.viewModel = (NotificationsViewModel)(new ViewModelHolder(activity, factory)).get(NotificationsViewModel.class);
            // Earlier observers are removed first because onViewCreated can run again for the same
            // view lifecycle owner after a tablet configuration change. Without this, each rerun
            // would add another pair of observers.
            this.viewModel.notifications.removeObservers(this.getViewLifecycleOwner());
            this.viewModel.refreshing.removeObservers(this.getViewLifecycleOwner());
            this.viewModel.notifications.observe(this.getViewLifecycleOwner(), new LiveDataObserver(this, 0));
            this.viewModel.refreshing.observe(this.getViewLifecycleOwner(), new LiveDataObserver(this, 1));
            // Adding 50 gives unreadCount a new value, which makes the view model's switchMap call
            // its function again and build a new source. For example, 0 becomes 50.
            MutableLiveData unreadCount = this.viewModel.unreadCount;
            Integer count = (Integer)unreadCount.getValue();
            if (count != null) {
                unreadCount.setValue(count.intValue() + 50);
            }
        }

    }

    /**
     * Adds the entity's id to highlightedIds, or removes it if present, then sets the action mode
     * title to the selection count and rebinds just the affected row. It does nothing for a null
     * entity or when no action mode is active.
     */
    public final void toggleSelection(NotificationEntity entity) {
        if (entity != null && this.actionMode != null) {
            if (this.adapter.highlightedIds.contains(entity.id)) {
                // Long.valueOf makes remove(Object) drop the id itself rather than the element at
                // an index equal to the id.
                this.adapter.highlightedIds.remove(Long.valueOf(entity.id));
            } else {
                this.adapter.highlightedIds.add(Long.valueOf(entity.id));
            }

            if (this.adapter.highlightedIds.size() > 0) {
                this.actionMode.setTitle(String.valueOf(this.adapter.highlightedIds.size()));
            } else {
                // Deselecting the last item ends the action mode, which calls onDestroyActionMode
                // and resets the selection state. For example, with one id selected, toggling it
                // again gives size 0 and finishes the mode.
                this.actionMode.setTitle("");
                this.actionMode.finish();
            }

            // The loop stops at the first row whose id matches, so only that position is rebound.
            for(int position = 0; position < this.adapter.getItemCount(); ++position) {
                if (((NotificationEntity)this.adapter.getCurrentList().get(position)).id == entity.id) {
                    this.adapter.notifyItemChanged(position);
                    break;
                }
            }

        }
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.notifications_select, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Delete hands the highlighted ids to DbTaskRunnable operation 5 on the I/O executor, then
        // finishes the action mode.
        if (item.getItemId() == R.id.action_delete) {
            NotificationsViewModel viewModel = this.viewModel;
            // The adapter's list object itself is passed. onDestroyActionMode replaces
            // adapter.highlightedIds with a new list instead of clearing this one, so the list
            // given to the task is not altered by that reset.
            ArrayList selectedIds = this.adapter.highlightedIds;
            PostRepository repository = viewModel.repository;
            DbTaskRunnable task = new DbTaskRunnable(5, repository, selectedIds);
            repository.ioExecutor.execute(task);
            ActionMode currentMode = this.actionMode;
            if (currentMode != null) {
                currentMode.finish();
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        // Clearing both flags lets the next long click start a fresh action mode.
        this.actionMode = null;
        this.selectionMode = false;
        // The old ids are copied before the list is replaced so the loop below knows which rows
        // lost their highlight.
        ArrayList previousIds = new ArrayList(this.adapter.highlightedIds);
        this.adapter.highlightedIds = new ArrayList();

        // Redraw the items that were highlighted before the selection ended.
        for(int position = 0; position < this.adapter.getItemCount(); ++position) {
            if (previousIds.contains(((NotificationEntity)this.adapter.getCurrentList().get(position)).id)) {
                this.adapter.notifyItemChanged(position);
            }
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        NotificationsViewModel viewModel = this.viewModel;
        // The null check covers the case where onViewCreated found no activity and never created
        // the view model. Otherwise each resume runs SubscriptionWriteTask operation 3 on the I/O
        // executor.
        if (viewModel != null) {
            PostRepository repository = viewModel.repository;
            SubscriptionWriteTask task = new SubscriptionWriteTask(repository, 3);
            repository.ioExecutor.execute(task);
        }

    }
}
