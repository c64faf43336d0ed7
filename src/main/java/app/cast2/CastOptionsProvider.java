/*
 * Supplies, for a Context, the cast configuration and a raw list of extra session providers.
 */
package app.cast2;

import android.content.Context;

import java.util.List;

public interface CastOptionsProvider {
    CastConfig getCastOptions(Context context);

    List getAdditionalSessionProviders(Context context);
}
