/*
 * Contract for taking an ad's View and hearing when it is shown or hidden.
 */
package app.ads;

import android.view.View;

public interface AdViewListener {
    void attachView(View adView);
    void onShown();
    void onHidden();
}
