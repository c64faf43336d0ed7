/*
 * Shows an AccountManagementFragment, created with extra_management_type 1, in R.id.container. It
 * is added only on a fresh start, because after recreation the fragment manager restores the
 * fragment itself.
 */
package com.lorlevex.news.features.setting;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import account.AccountManagementFragment;

import com.lorlevex.epochtv.R;

public class UserProfileActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile_activity);

        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = new AccountManagementFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("extra_management_type", 1);
            fragment.setArguments(bundle);
            // replace removes whatever fragment is already in the container before adding this
            // one.
            fragmentTransaction.replace(R.id.container, fragment, null);
            // commit right away, without the back stack
            fragmentTransaction.commitNow();
        }
    }
}
