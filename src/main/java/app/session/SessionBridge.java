/*
 * Every overridden method passes its arguments unchanged to the object held in remote and returns
 * that object's result as is. The class keeps no state or logic of its own, so results, null
 * handling and exceptions all come from the wrapped object.
 */
package app.session;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

import app.session.c_2;
import app.measure.z4_2;

public final class SessionBridge extends c_2 {
    /**
     * Set once in the constructor and read by every method, so a null here makes each call end in
     * a NullPointerException.
     */
    public final z4_2 remote;

    public SessionBridge(z4_2 remote) {
        this.remote = remote;
    }

    @Override
    public final String zzh() {
        return remote.zzh();
    }

    @Override
    public final String zzi() {
        return remote.zzi();
    }

    @Override
    public final String zzj() {
        return remote.zzj();
    }

    @Override
    public final String zzk() {
        return remote.zzk();
    }

    @Override
    public final void zzp(String token) {
        remote.zzp(token);
    }

    @Override
    public final void zzr(String value) {
        remote.zzr(value);
    }

    @Override
    public final long zzb() {
        return remote.zzb();
    }

    @Override
    public final int zza(String value) {
        return remote.zza(value);
    }

    @Override
    public final void b(Bundle bundle, String str1, String str2) {
        remote.b(bundle, str1, str2);
    }

    @Override
    public final Map c(String str1, String str2, boolean z) {
        return remote.c(str1, str2, z);
    }

    @Override
    public final void e(Bundle bundle, String str1, String str2) {
        remote.e(bundle, str1, str2);
    }

    @Override
    public final List a(String str1, String str2) {
        return remote.a(str1, str2);
    }

    @Override
    public final void d(Bundle bundle) {
        remote.d(bundle);
    }
}
