/*
 * Receiving side of the app-update callback. Transaction code 2 reads a Bundle from the parcel and
 * calls onResult, and code 3 does the same for onError. Other codes return false as unhandled.
 */
package playcore.ipc;

import android.os.Bundle;
import android.os.Parcel;

public abstract class AppUpdateCallbackStub extends ServiceStub implements AppUpdateCallback {
    @Override
    public final boolean dispatchRequest(int code, Parcel request) {
        switch (code) {
            case 2:
                onResult((Bundle) ApiService.readTypedObject(request, Bundle.CREATOR));
                return true;
            case 3:
                onError((Bundle) ApiService.readTypedObject(request, Bundle.CREATOR));
                return true;
            default:
                return false;
        }
    }

    public AppUpdateCallbackStub() {
        super("com.google.android.play.core.appupdate.protocol.IAppUpdateServiceCallback");
    }
}
