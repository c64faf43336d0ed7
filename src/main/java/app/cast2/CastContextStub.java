/*
 * Abstract receiving side of the ICastContext binder interface, whose subclasses implement
 * CastContextApi under that descriptor.
 */
package app.cast2;

import com.google.android.gms.internal.cast.zzb;

public abstract class CastContextStub extends zzb implements CastContextApi {
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }

    protected CastContextStub() {
        super("com.google.android.gms.cast.framework.ICastContext");
    }
}
