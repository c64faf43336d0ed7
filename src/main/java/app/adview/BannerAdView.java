package app.adview;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The AdMob banner of a list row as the list's adapter drives it: the holder's {@link AdView},
 * into which a bound row loads its request.
 */
public final class BannerAdView {

    public final AdView view;

    public BannerAdView(AdView view) {
        this.view = view;
    }

    /** Starts loading an ad of the request into the banner. */
    public void loadAd(AdRequest request) {
        view.loadAd(request);
    }
}
