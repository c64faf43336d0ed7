/*
 * Stand-in for the Play Store's in-app update service, which cannot run here (the app-update
 * library binds to the Play Store app, and there is none on this machine). AppUpdateManagerFactory
 * hands out the library's own FakeAppUpdateManager, which answers as the store would; the setting
 * stub.update (a system property, e.g. -Dstub.update=available through ./start) says what the
 * store has: "available" (an update the user then accepts and downloads once its dialog is
 * shown), "downloaded" (an update already downloaded, waiting to be installed) or, unset, none.
 * Completing the update installs it, as the store's restart would. Robolectric applies it to the
 * start and the tests (robolectric.properties).
 */
package stubs;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AppUpdateManagerFactory.class)
public class ShadowAppUpdateManagerFactory {
    /** The store of this run: one for the whole app, as the Play Store is. */
    public static Store store;

    @Implementation
    protected static AppUpdateManager create(Context context) {
        if (store == null) {
            store = new Store(context.getApplicationContext(), System.getProperty("stub.update", ""));
        }
        return store;
    }

    /** The library's fake store; a person accepts the update its dialog offers. */
    public static final class Store extends FakeAppUpdateManager {
        public boolean installed;

        Store(Context context, String setting) {
            super(context);
            if (setting.equals("available") || setting.equals("downloaded")) {
                setUpdateAvailable(2);
            }
            if (setting.equals("downloaded")) {
                userAcceptsUpdate();
                downloadStarts();
                downloadCompletes();
            }
        }

        @Override
        public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode) {
            boolean shown = super.startUpdateFlowForResult(info, type, activity, requestCode);
            if (shown) {
                System.out.println("(store stand-in: update dialog shown; the user accepts, the update downloads)");
                userAcceptsUpdate();
                downloadStarts();
                downloadCompletes();
            }
            return shown;
        }

        @Override
        public Task<Void> completeUpdate() {
            Task<Void> task = super.completeUpdate();
            if (isInstallSplashScreenVisible()) {
                installCompletes();
                installed = true;
                System.out.println("(store stand-in: update installed, the app restarts)");
            }
            return task;
        }
    }
}
