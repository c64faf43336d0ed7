/*
 * Static entry point for loading an ad that validates its four arguments before anything else.
 */
package ads;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import adformat.FormatAdBase;

public abstract class AdLoader extends FormatAdBase {

    /**
     * Checks run in parameter order, so when several arguments are null the NullPointerException
     * names the first one: context, then ad unit, callback, request.
     */
    public static void load(@RecentlyNonNull Context context, @RecentlyNonNull String adUnitId,
                                    @RecentlyNonNull AdBase loadCallback,  @RecentlyNonNull AdLoadRequest request) {
        if (context == null) {
            throw new NullPointerException("Context cannot be null.");
        }
        if (adUnitId == null) {
            throw new NullPointerException("AdUnitId cannot be null.");
        }
        if (loadCallback == null) {
            throw new NullPointerException("LoadCallback cannot be null.");
        }
        if (request == null) {
            throw new NullPointerException("AdManagerAdRequest cannot be null.");
        }
    }
}
