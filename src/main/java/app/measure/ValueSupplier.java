/*
 * Supplies, as an int, the value returned by zzoj.zzH() each time getValue is called; one shared
 * instance sits in INSTANCE.
 */
package app.measure;

import com.google.android.gms.internal.measurement.zzoj;

import java.util.List;

public final class ValueSupplier implements ValueSource {

    public static final ValueSupplier INSTANCE = new ValueSupplier();

    @Override
    public final Object getValue() {
        List flags = FlagRegistry.flags;
        return (int) zzoj.zzH();
    }

}
