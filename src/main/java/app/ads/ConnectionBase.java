/*
 * Abstract base that adds no behaviour: its one constructor hands the context, looper, int
 * settings and both listeners unchanged to f_2.
 */
package app.ads;

import android.content.Context;
import android.os.Looper;

public abstract class ConnectionBase extends com.google.android.gms.common.internal.f_2 {
    public ConnectionBase(Context context, Looper looper, int clientSettings, com.google.android.gms.common.internal.b_2 onConnectionFailedListener, com.google.android.gms.common.internal.c_2 listener) {
        super(context, looper, clientSettings, onConnectionFailedListener, listener);
    }
}
