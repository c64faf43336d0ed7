/*
 * Client-side handle for the app-update service, binding a remote IBinder to its descriptor.
 */
package playcore.ipc;

import android.os.IBinder;

public final class AppUpdateServiceProxy extends ServiceProxy implements AppUpdateService {

    public AppUpdateServiceProxy(IBinder binder) {
        super(binder, "com.google.android.play.core.appupdate.protocol.IAppUpdateService");
    }
}
