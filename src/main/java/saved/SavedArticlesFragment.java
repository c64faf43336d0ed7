/*
 * Fragment that lists the account's bookmarked articles in a RecyclerView fed by
 * SavedArticlesViewModel.savedArticles through a ResultObserver, adds a search menu action, and
 * dismisses any pending undo Snackbar on pause. Its layout sits inside a FrameLayout it owns, so
 * on tablets a configuration change can swap in a freshly inflated layout and rerun onViewCreated
 * without recreating the fragment. BookmarkClickListener reads viewModel and writes snackbar.
 */
package saved;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.lorlevex.epochtv.R;

import app.player2.ResultObserver;

import app.search.SaveSearchFragment;

import app.support.ViewModelHolder;

public class SavedArticlesFragment extends Fragment implements SavedHost {
    /** Tag of the Saved tab in HomeActivity. */
    public static final String TAG = "SavedArticlesFragment";
    public RecyclerView recyclerView;
    public Group emptyGroup;
    public Group titleGroup;

    /**
     * Read from the isTablet boolean resource in onCreateView; only when true does
     * onConfigurationChanged rebuild the layout.
     */
    public boolean isTablet;
    /**
     * Wrapper returned as the fragment's view; its child is the layout that onConfigurationChanged
     * replaces.
     */
    public FrameLayout container;

    public SavedArticlesAdapter adapter;
    public SavedArticlesViewModel viewModel;

    /**
     * Last undo Snackbar, set by BookmarkClickListener; null until the first bookmark tap.
     */
    public Snackbar snackbar;

    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if(isTablet) {
            FragmentActivity activity = getActivity();
            if(activity == null) return;
            // Reinflating picks up resources for the new configuration. The view lifecycle owner
            // stays the same because container is kept, so the old observer is removed first or
            // onViewCreated would add a second one still feeding the old RecyclerView.
            container.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.activity_saved_articles, container, false);
            container.addView(layout);
            if (viewModel != null) {
                viewModel.savedArticles.removeObservers(getViewLifecycleOwner());
            }
            // Passing container works because findViewById searches its descendants, which are now
            // the fresh layout.
            onViewCreated(container, null);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.home_news_menu, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        container = new FrameLayout(requireContext());
        View layout = layoutInflater.inflate(R.layout.activity_saved_articles, viewGroup, false);
        isTablet = getResources().getBoolean(R.bool.isTablet);
        container.addView(layout);
        return container;
    }

    @Override // androidx.fragment.app.Fragment
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The search screen is added, not replaced, in fragment_container_outside, so this
        // fragment stays beneath it until back pops the "b" entry.
        if (menuItem.getItemId() == R.id.action_search && getActivity() != null) {
            FragmentActivity activity = getActivity();
            int mode = SaveSearchFragment.NO_MODE;
            if (activity != null) {
                // Open the search screen on the back stack under the tag "b"
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .setReorderingAllowed(true)
                        .add(R.id.fragment_container_outside, SaveSearchFragment.class, null, "b")
                        .addToBackStack("b")
                        .commit();
            }
        }
        // The super result is returned even after opening search, so the item is not reported as
        // consumed here.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onPause() {
        super.onPause();
        maybeDismissSnackbar();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        recyclerView = view.findViewById(R.id.recycler_view);
        emptyGroup = view.findViewById(R.id.empty_group);
        titleGroup = view.findViewById(R.id.title_group);

        getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // A new adapter is built on every call, including reruns from onConfigurationChanged, so
        // rows bind to the current RecyclerView.
        adapter = new SavedArticlesAdapter(getContext(), this,
                Glide.with(this));
        recyclerView.setAdapter(adapter);
        viewModel = (SavedArticlesViewModel) new ViewModelHolder(
                this).get(SavedArticlesViewModel.class);
        viewModel.savedArticles.observe(getViewLifecycleOwner(),
                new ResultObserver(this, 4));
    }

    private void maybeDismissSnackbar() {
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }
}
