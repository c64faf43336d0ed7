/*
 * Client-side binder proxy that sends CastSessionApi calls over the given IBinder under the
 * ICastSession descriptor.
 */
package app.cast2;

import android.os.IBinder;

import com.google.android.gms.internal.cast.zza;

public final class CastSessionProxy extends zza implements CastSessionApi {
    public CastSessionProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.ICastSession");
    }
}
