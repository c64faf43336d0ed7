/*
 * Handles clicks for the account screen, with kind choosing the behaviour. Kind 0 routes header
 * buttons by view id to login, sign-up, password change or a logout confirmation. Any other kind
 * pops the parent fragment manager's back stack.
 */
package account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.features.login.ChangePasswordActivity;
import com.lorlevex.news.features.login.LoginActivity;
import com.lorlevex.news.features.login.SignUpActivity;

import account.AccountCallback;
import dialogs.ConfirmDialogFragment;

public final class ManagementClickListener
    implements View.OnClickListener {
  public final int kind;
  public final AccountManagementFragment fragment;

  public ManagementClickListener(AccountManagementFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }


  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0: {
        int accountType = AccountManagementFragment.ACCOUNT_TYPE_DEFAULT;
        fragment.getClass();
        int id = view.getId();

        // Request code 12 lets the fragment's onActivityResult pick out the login result.
        if (id == R.id.login_btn) {
          fragment.startActivityForResult(
              new Intent(fragment.getContext(), LoginActivity.class),
              12);
        } else if (id == R.id.create_account_btn) {
          fragment.startActivity(new Intent(fragment.getContext(), SignUpActivity.class));
        } else if (id == R.id.setting_account_btn) {
          fragment.startActivity(new Intent(fragment.getContext(), ChangePasswordActivity.class));
        } else if (id == R.id.logout_btn) {
          FragmentActivity activity = fragment.getActivity();
          // The logout click is ignored while the fragment is detached.
          if (activity != null) {
            String logoutMessage = activity.getString(R.string.logout_confirm);
            // AccountCallback kind 17 receives the user's answer to the confirmation.
            AccountCallback callback = new AccountCallback(fragment, 17);
            ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
            // The dialog reports the user's choice through this static listener
            ConfirmDialogFragment.listener = callback;
            Bundle arguments = new Bundle();
            arguments.putString("TITLE", "");
            arguments.putString("MESSAGE", logoutMessage);
            confirmDialog.setArguments(arguments);
            // Shown on the activity's fragment manager, so it does not depend on this fragment's
            // child manager.
            confirmDialog.show(activity.getSupportFragmentManager(), "b");
          }
        }
        return;
      }
      default: {
        int accountType = AccountManagementFragment.ACCOUNT_TYPE_DEFAULT;
        // Every kind other than 0 goes back one step in the parent fragment manager.
        fragment.getParentFragmentManager().popBackStack();
        return;
      }
    }
  }
}
