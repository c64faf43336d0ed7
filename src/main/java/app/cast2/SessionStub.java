/*
 * Abstract receiving side of the ISession binder interface, whose subclasses implement SessionApi
 * under that descriptor.
 */
package app.cast2;

import com.google.android.gms.internal.cast.zzb;

public abstract class SessionStub extends zzb implements SessionApi {
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }

    protected SessionStub() {
        super("com.google.android.gms.cast.framework.ISession");
    }
}
