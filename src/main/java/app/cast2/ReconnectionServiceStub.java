/*
 * Abstract receiving side of the IReconnectionService binder interface, whose subclasses implement
 * ReconnectionServiceApi under that descriptor.
 */
package app.cast2;

import com.google.android.gms.internal.cast.zzb;

public abstract class ReconnectionServiceStub extends zzb implements ReconnectionServiceApi {
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }

    protected ReconnectionServiceStub() {
        super("com.google.android.gms.cast.framework.IReconnectionService");
    }
}
