package app.adrequest;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the AdMob request of a banner row of a list (the search results' banner, view type 68):
 * a plain request, with no keywords or targeting.
 */
public final class AdRequestBuilder {

    private final AdRequest.Builder builder = new AdRequest.Builder();

    /** The request to load into a banner view. */
    public AdRequest build() {
        return builder.build();
    }
}
