/*
 * Shows the sign-up and login buttons and wires each one to an AuthClickListener. The layout sits
 * inside a FrameLayout created in onCreateView, so a configuration change can inflate
 * fragment_welcome again and rebind both buttons without recreating the fragment. onViewCreated
 * also observes the account state from an AccountViewModel obtained through the activity. onCreate
 * registers a back-press callback that follows the fragment's lifecycle.
 */
package app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import app.core.BackPressCallback;

import app.core.AppComponents;
import app.player2.ResultObserver;
import app.support.ViewModelHolder;

import account.AccountViewModel;
import account.ManagementViewModelFactory;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.db.entities.MediaEntity;

public class WelcomeFragment extends Fragment {
  /** Tag under which HomeActivity shows this page on top for guests. */
  public static final String TAG = "WelcomeFragment";
  /**
   * Nullable and never assigned in this class, so it stays null unless set elsewhere.
   */
  @Nullable
  public MediaEntity userSettings;
  /**
   * The wrapper returned from onCreateView. onConfigurationChanged swaps its contents, so the
   * fragment's root view never changes.
   */
  public FrameLayout container;

  /**
   * Reassigned on each rebuild; after a configuration change, the old button reference points to a
   * removed view.
   */
  public Button signUpButton;

  public Button loginButton;

  public static final int NONE = 0;

  @Override
  public final void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    Context activity = getActivity();
    if (activity == null) {
      return;
    }
    container.removeAllViews();
    LayoutInflater inflater =
        (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View rootView = inflater.inflate(R.layout.fragment_welcome, container, false);
    container.addView(rootView);
    // Binds the buttons of the new layout; the account observer registered for this view stays.
    signUpButton = (Button) container.findViewById(R.id.signup_button);
    loginButton = (Button) container.findViewById(R.id.login_button);
    // Mode 0 opens sign-up and mode 1 opens login, matching the listeners set in onViewCreated.
    signUpButton.setOnClickListener(new AuthClickListener(this, 0));
    loginButton.setOnClickListener(new AuthClickListener(this, 1));
  }

  @Override
  public final void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    BackPressCallback onBackPressedCallback =
        new BackPressCallback(3, this, true);
    // Back-press handling bound to this fragment's lifecycle
    requireActivity().getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The container parameter is the framework's parent and shadows the field. It only supplies
    // layout params, because the inflated view is attached to the new wrapper instead.
    this.container = new FrameLayout(requireContext());
    View rootView = inflater.inflate(R.layout.fragment_welcome, container, false);
    this.container.addView(rootView);
    return this.container;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    AppComponents components = AppComponents.getInstance(requireActivity().getApplication());
    // The factory gets the application, the local repository and 0.
    AccountViewModel accountViewModel =
        new ViewModelHolder(requireActivity(), new ManagementViewModelFactory(requireActivity().getApplication(), components.localRepository, 0))
            .get(AccountViewModel.class);

    // Registered once per view lifecycle; configuration rebuilds do not register it again.
    accountViewModel.accountRepository.accountState
        .observe(getViewLifecycleOwner(), new ResultObserver(this, 7));
    // Looked up through the wrapper passed in as view, which holds the layout inflated in
    // onCreateView.
    signUpButton = (Button) view.findViewById(R.id.signup_button);
    loginButton = (Button) view.findViewById(R.id.login_button);
    signUpButton.setOnClickListener(new AuthClickListener(this, 0));
    loginButton.setOnClickListener(new AuthClickListener(this, 1));
  }
}
