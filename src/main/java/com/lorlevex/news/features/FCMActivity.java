/*
 * Logs the saved-instance Bundle on creation and sets no layout. Every key and value is flattened
 * into one debug string, or "null" when the activity starts fresh.
 */
package com.lorlevex.news.features;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class FCMActivity extends Activity {
    @Override
    public final void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String bundle;
        if (savedInstanceState == null) {
            bundle = null;
        }  else {
            StringBuilder sb = new StringBuilder();
            sb.append("Bundle{");
            for (String key : savedInstanceState.keySet()) {
                // For example, a bundle holding a=1 is logged as "Bundle{ a => 1; }Bundle".
                sb.append(" ").append(key).append(" => ").append(savedInstanceState.get(key)).append(";");
            }
            sb.append(" }Bundle");
            bundle = sb.toString();
        }

        Log.d(FCMActivity.class.getSimpleName(), String.valueOf(bundle));
    }
}
