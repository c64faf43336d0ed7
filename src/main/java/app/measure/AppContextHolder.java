/*
 * Keeps the application context of any given context, failing through Preconditions when the
 * context or its application context is null.
 */
package app.measure;

import android.content.Context;

import common.Preconditions;

public final class AppContextHolder {

    public final Context appContext;

    public AppContextHolder(final Context context) {
        Preconditions.checkNotNull(context);
        final Context applicationContext = context.getApplicationContext();
        Preconditions.checkNotNull(applicationContext);
        this.appContext = applicationContext;
    }

}
