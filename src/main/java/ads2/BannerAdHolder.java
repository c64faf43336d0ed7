/*
 * Row view holder for a banner ad. The constructor creates an AdView, sizes it and picks its ad
 * unit string from the size code. It then attaches the view inside the ad_view_layout frame and
 * registers a BannerAdListener that sets adLoaded when a load succeeds.
 */
package ads2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;

import com.lorlevex.epochtv.R;

import com.google.android.gms.ads.AdView;

public final class BannerAdHolder extends RecyclerView.ViewHolder {

    public final AdView adView;

    /**
     * Starts false for each new holder and is set true by BannerAdListener.onAdLoaded.
     */
    public boolean adLoaded = false;

    // The view type picks the ad size and the ad unit
    public BannerAdHolder(View view, int size) {
        super(view);
        adView = new AdView(view.getContext());
        if (size == 68) {
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        } else {
            adView.setAdSize(AdSize.BANNER);
        }

        // This is the default unit for any size other than 78, 79 or 80, including 68, which also
        // gets the medium rectangle.
        String adUnit = adView.getContext().getString(R.string.ad_unit_banner_cat_4);

        if (size == 78) {
            adUnit = adView.getContext().getString(R.string.ad_unit_banner_article_1);
        } else if (size == 79) {
            adUnit = adView.getContext().getString(R.string.ad_unit_banner_article_3);
        } else if (size == 80) {
            adUnit = adView.getContext().getString(R.string.ad_unit_banner_article_2);
        }
        adView.setAdUnitId(adUnit);

        FrameLayout layout = view.findViewById(R.id.ad_view_layout);
        layout.addView(adView);

        adView.setAdListener(new BannerAdListener(this));
    }
}
