/*
 * Abstract receiving side of the ICastSession binder interface, whose subclasses implement
 * CastSessionApi under that descriptor.
 */
package app.cast2;

import com.google.android.gms.internal.cast.zzb;

public abstract class CastSessionStub extends zzb implements CastSessionApi {
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }

    protected CastSessionStub() {
        super("com.google.android.gms.cast.framework.ICastSession");
    }
}
