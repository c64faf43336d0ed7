/*
 * Sets up the offer carousel row: a horizontal recycler view that pages one slide at a time,
 * filled by an OfferSlideAdapter built with a Glide request manager for the row's context, plus a
 * circle page indicator tied to the same recycler view. The adapter is created here and kept as a
 * field for the code that binds this row.
 */
package offer;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.common.view.gridpager.CirclePageIndicator;

import com.lorlevex.news.common.view.gridpager.GridPagerHelper;

public final class CarouselViewHolder extends RecyclerView.ViewHolder {

  public final OfferSlideAdapter adapter;

  public CarouselViewHolder(OfferAdapter listener, View itemView) {
    super(itemView);
    RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
    CirclePageIndicator pageIndicator = (CirclePageIndicator) itemView.findViewById(R.id.page_indicator);
    // Slide changes do not resize the list, and with no item animator, updates swap slides without
    // animating.
    recyclerView.setHasFixedSize(true);
    recyclerView.setItemAnimator(null);
    RequestManager requestManager = Glide.with(itemView.getContext());
    this.adapter = new OfferSlideAdapter(listener, requestManager);
    Context context = itemView.getContext();
    // The arguments give one span and orientation 0, which is horizontal, not reversed, so slides
    // sit side by side in one row.
    recyclerView.setLayoutManager(new GridLayoutManager(context, 1, 0, false));

    recyclerView.setAdapter(this.adapter);
    // One slide per page: a single row and a single column
    GridPagerHelper pagerHelper = new GridPagerHelper();
    if (pagerHelper.row <= 0) {
      throw new IllegalArgumentException("row must be greater than zero");
    }
    pagerHelper.row = 1;
    if (pagerHelper.column <= 0) {
      throw new IllegalArgumentException("column must be greater than zero");
    }
    pagerHelper.column = 1;
    // Clears any fling listener already set on the recycler view before the pager helper is
    // attached to it.
    recyclerView.setOnFlingListener(null);
    pagerHelper.attachToRecyclerView(recyclerView);
    // With one column per page, the indicator shows one dot per slide.
    pageIndicator.setRecyclerView(recyclerView);
    pageIndicator.setPageColumn(1);

  }
}
