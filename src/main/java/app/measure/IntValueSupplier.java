/*
 * A single shared ValueSupplier whose get returns zzoj.zzd() cast to int, so callers receive a
 * boxed Integer.
 */
package app.measure;

import com.google.android.gms.internal.measurement.zzoj;

import java.util.List;

public final class IntValueSupplier implements ValueSupplier {
    public static final IntValueSupplier INSTANCE = new IntValueSupplier();

    @Override
    public final Object get() {
        List list = MeasurementFlags.flags;
        return (int) zzoj.zzd();
    }
}
