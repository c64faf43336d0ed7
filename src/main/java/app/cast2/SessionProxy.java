/*
 * Client-side binder proxy that sends SessionApi calls over the given IBinder under the ISession
 * descriptor.
 */
package app.cast2;

import android.os.IBinder;

import com.google.android.gms.internal.cast.zza;

public final class SessionProxy extends zza implements SessionApi {
    public SessionProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.ISession");
    }
}
