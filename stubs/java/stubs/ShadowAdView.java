/*
 * Stand-in for the Google Mobile Ads service (AdMob's ad server), which cannot be reached here and
 * whose ad units must not be called. Robolectric applies it to the start and the tests
 * (robolectric.properties): AdView.loadAd sends nothing anywhere; it fills the banner with one
 * plain placeholder of the banner's size (a grey-blue rectangle labelled "Ad WIDTHxHEIGHT") and then
 * tells the banner's AdListener that the ad loaded, on the main thread, as the SDK does when its
 * server answers. Not Google's code.
 */
package stubs;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;

// AdView's own loadAd only hands the request to its base class, where the SDK's work starts.
@Implements(className = "com.google.android.gms.ads.BaseAdView")
public class ShadowAdView extends ShadowViewGroup {
    @RealObject
    private ViewGroup view;

    @Implementation
    protected void loadAd(AdRequest request) {
        AdView view = (AdView) this.view;
        AdSize size = view.getAdSize();
        TextView placeholder = new TextView(view.getContext());
        placeholder.setText("Ad " + size.getWidth() + "x" + size.getHeight());
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(0xFF9FB3C8);
        view.removeAllViews();
        view.addView(placeholder, new FrameLayout.LayoutParams(size.getWidthInPixels(view.getContext()),
                size.getHeightInPixels(view.getContext())));
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = view.getAdListener();
            if (listener != null) listener.onAdLoaded();
        });
    }
}
