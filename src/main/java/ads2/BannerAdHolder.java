package ads2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import c5.h_2;

import com.lorlevex.epochtv.R;

import ads.c_2;

public final class BannerAdHolder extends RecyclerView.ViewHolder {

    public final c_2 adView;

    public boolean adLoaded = false;

    // The view type picks the ad size and the ad unit
    public BannerAdHolder(View view, int size) {
        super(view);
        adView = new c_2(view.getContext());
        // Only view type 68 gets the first size set; every other type gets the second.
        if (size == 68) {
            adView.setAdSizes(h_2.j);
        } else {
            adView.setAdSizes(h_2.l);
        }

        // The category banner unit is the default; only 78, 79 and 80 switch to article units,
        // with 79 using article 3 and 80 using article 2.
        String adUnit = adView.getContext().getString(R.string.ad_unit_banner_cat_4);

        if (size == 78) {
            adUnit = adView.getContext().getString(R.string.ad_unit_banner_article_1);
        } else if (size == 79) {
            adUnit = adView.getContext().getString(R.string.ad_unit_banner_article_3);
        } else if (size == 80) {
            adUnit = adView.getContext().getString(R.string.ad_unit_banner_article_2);
        }
        adView.setAdUnitId(adUnit);

        // The inflated view must contain ad_view_layout, or addView is called on null.
        FrameLayout layout = view.findViewById(R.id.ad_view_layout);
        layout.addView(adView);

        adView.setAdListener(new BannerAdListener(this));
    }
}
