/*
 * Client-side binder proxy bound to the given IBinder under the IDiscoveryManager interface
 * descriptor.
 */
package app.cast2;

import android.os.IBinder;

import com.google.android.gms.internal.cast.zza;

public final class DiscoveryManagerProxy extends zza {
    public DiscoveryManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.IDiscoveryManager");
    }
}
