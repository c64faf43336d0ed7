/*
 * Immutable pair of a request and its response; response is declared as zzckp but the constructor
 * accepts the assignable zzckz.
 */
package app.ads;

import com.google.android.gms.internal.ads.zzckp;
import com.google.android.gms.internal.ads.zzckz;
import com.google.android.gms.internal.ads.zzcmr;

public final class AdPair {
    public final zzcmr request;
    public final zzckp response;

    public AdPair(zzcmr request, zzckz response) {
        this.request = request;
        this.response = response;
    }
}
