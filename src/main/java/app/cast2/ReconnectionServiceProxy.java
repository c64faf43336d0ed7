/*
 * Client-side binder proxy that sends ReconnectionServiceApi calls over the given IBinder under
 * the IReconnectionService descriptor.
 */
package app.cast2;

import android.os.IBinder;

import com.google.android.gms.internal.cast.zza;

public final class ReconnectionServiceProxy extends zza implements ReconnectionServiceApi {
    public ReconnectionServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.IReconnectionService");
    }
}
