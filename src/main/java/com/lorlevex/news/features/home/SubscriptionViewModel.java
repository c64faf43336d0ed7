package com.lorlevex.news.features.home;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * HomeActivity's view model for the in-app review: decides whether the user may be asked for a
 * review now. HomeActivity itself limits the question to once every 90 days.
 */
public class SubscriptionViewModel extends AndroidViewModel {

    /** The app must have been installed this long before the first review request. */
    public static final long MIN_INSTALL_AGE = 7 * DateUtils.DAY_IN_MILLIS;

    /** Receives the outcome of {@link #checkReview}. */
    public interface ReviewCallback {
        void onResult(boolean isEligible);
    }

    public SubscriptionViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Tells the callback whether a review may be requested at the time now: only once the app
     * has been installed for {@link #MIN_INSTALL_AGE}.
     */
    public void checkReview(long now, ReviewCallback callback) {
        long installTime = 0L;
        Application application = getApplication();
        try {
            PackageInfo info = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0);
            installTime = info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // Unknown install time: treated as installed long ago.
        }
        callback.onResult(now - installTime >= MIN_INSTALL_AGE);
    }
}
