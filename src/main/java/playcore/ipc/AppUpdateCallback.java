/*
 * Binder callback interface delivering either a result Bundle or an error Bundle.
 */
package playcore.ipc;

import android.os.Bundle;
import android.os.IInterface;

public interface AppUpdateCallback extends IInterface {
    void onResult(Bundle data);
    void onError(Bundle data);
}
