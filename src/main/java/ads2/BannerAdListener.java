/*
 * Ad callback that marks its owning BannerAdHolder as loaded once an ad arrives.
 */
package ads2;

import com.google.android.gms.ads.AdListener;

public final class BannerAdListener extends AdListener {

    public final BannerAdHolder owner;

    public BannerAdListener(BannerAdHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdLoaded() {
        owner.adLoaded = true;
    }
}
