/*
 * A single shared ValueSupplier whose get hands back the value of zzqu.zzd() on each call.
 */
package app.measure;

import com.google.android.gms.internal.measurement.zzqu;

import java.util.List;

public final class DefaultValueSupplier  implements ValueSupplier {
    public static final DefaultValueSupplier INSTANCE = new DefaultValueSupplier();

    @Override
    public final Object get() {
        List list = MeasurementFlags.flags;
        return zzqu.zzd();
    }
}
