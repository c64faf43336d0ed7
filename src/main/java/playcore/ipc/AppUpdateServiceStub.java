/*
 * Abstract service-side binder registered under the app-update descriptor; subclasses implement
 * dispatchRequest for incoming codes.
 */
package playcore.ipc;

public abstract class AppUpdateServiceStub extends ServiceStub implements AppUpdateService {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    protected AppUpdateServiceStub() {
        super("com.google.android.play.core.appupdate.protocol.IAppUpdateService");
    }
}
