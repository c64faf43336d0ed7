/*
 * Client-side binder proxy that sends CastContextApi calls over the given IBinder under the
 * ICastContext descriptor.
 */
package app.cast2;

import android.os.IBinder;

import com.google.android.gms.internal.cast.zza;

public final class CastContextProxy extends zza implements CastContextApi {
    public CastContextProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.ICastContext");
    }
}
