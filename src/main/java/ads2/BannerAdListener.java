package ads2;

import c5.c_2;

public final class BannerAdListener extends c_2 {

    public final BannerAdHolder owner;

    public BannerAdListener(BannerAdHolder owner) {
        this.owner = owner;
    }

    /**
     * Marks the owning holder as loaded; adLoaded is never reset here.
     */
    @Override
    public final void onAdLoaded() {
        owner.adLoaded = true;
    }
}
