/*
 * Marker binder interface for the app-update service; it declares no methods of its own.
 */
package playcore.ipc;

import android.os.IInterface;

public interface AppUpdateService extends IInterface {}
