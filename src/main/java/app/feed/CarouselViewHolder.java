/*
 * Holds a carousel row's title view and a nested RecyclerView whose adapter is created once per
 * holder. Later binding then only has to set titleView and feed items to pagerAdapter.
 */
package app.feed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.common.view.gridpager.CirclePageIndicator;

public final class CarouselViewHolder extends RecyclerView.ViewHolder {

    public final TopPostAdapter pagerAdapter;
    public final TextView titleView;

    public CarouselViewHolder(FeedAdapter owner, View itemView, int carouselType, RequestManager glide) {
        super(itemView);

        RecyclerView pager = itemView.findViewById(R.id.recycler_view);
        CirclePageIndicator pageIndicator = itemView.findViewById(R.id.page_indicator);
        titleView = itemView.findViewById(R.id.title);

        // With no item animator, updates to the nested list apply without change animations.
        pager.setItemAnimator(null);

        // The inner adapter gets the carousel type and shares the outer adapter's Glide manager
        // and listener. owner.listener is read once here, so a listener assigned to the owner
        // later does not reach this adapter.
        pagerAdapter = new TopPostAdapter(carouselType , glide, owner.listener);
          pager.setAdapter(pagerAdapter);

    }

}
