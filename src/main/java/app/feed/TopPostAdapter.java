/*
 * RecyclerView ListAdapter for a row of top posts. It diffs by postId through PostDiffCallback and
 * loads images with the given Glide RequestManager. Binding fills each TopPostViewHolder from a
 * RawPostHome and attaches share, comment, bookmark and whole-card click listeners. Those
 * listeners report back through this adapter's FeedActions.
 */
package app.feed;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

import app.download.ui.ClickDispatcher;
import app.feed.items.FeedActions;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.db.entities.TextStyle;
import com.lorlevex.news.server.json.RawTopPostsResponse;
import com.lorlevex.news.utils.CommonUtils;

import util.DateFormatter;

public final class TopPostAdapter extends ListAdapter {

  /**
   * Shared by every instance; it holds no state.
   */
  public static final PostDiffCallback diffCallback = new PostDiffCallback();
  /**
   * Rank badges by list position: position 0 uses top_ten_1, and position 9 uses top_ten_10.
   */
  public static final int[] topTenIcons = {
      R.drawable.top_ten_1,
      R.drawable.top_ten_2,
      R.drawable.top_ten_3,
      R.drawable.top_ten_4,
      R.drawable.top_ten_5,
      R.drawable.top_ten_6,
      R.drawable.top_ten_7,
      R.drawable.top_ten_8,
      R.drawable.top_ten_9,
      R.drawable.top_ten_10,
  };
  /**
   * The layout is chosen by this constructor value, not by the per-item viewType that RecyclerView
   * passes in.
   */
  public final int viewType;
  public final FeedActions listener;
  public final com.bumptech.glide.RequestManager requestManager;

  /**
   * The ProgramListener is stored as FeedActions, so whatever is passed must implement
   * FeedActions.
   */
  public TopPostAdapter(int viewType, com.bumptech.glide.RequestManager requestManager, ProgramListener tabletProgramViewHolder) {
    super(diffCallback);
    this.viewType = viewType;
    listener = tabletProgramViewHolder;
    this.requestManager = requestManager;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    View view;
    // 21 selects the top-ten layout; any other value gives the exclusive-video layout.
    if (this.viewType == 21) {
      view = layoutInflater.inflate(R.layout.item_top_ten_video, parent, false);
    } else {
      view = layoutInflater.inflate(R.layout.item_exclusive_video, parent, false);
    }
    return new TopPostViewHolder(this, view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    TopPostViewHolder viewHolder = (TopPostViewHolder) holder;
    RawTopPostsResponse.RawPostHome item = (RawTopPostsResponse.RawPostHome) getItem(position);
    TopPostAdapter adapter = viewHolder.adapter;
    adapter.requestManager.load(item.thumbnail)
        .into(viewHolder.thumbnail);
    // A rank badge loads only when the layout has a rank view and the position is below 10.
    // Positions 10 and up get no badge call.
    if (viewHolder.rankImage != null && position < topTenIcons.length) {
      Integer icon = topTenIcons[position];
      com.bumptech.glide.RequestManager requestManager = adapter.requestManager;
      requestManager.load(icon)
          .into(viewHolder.rankImage);
    }
    String videoDuration = item.featuredVideoDuration;
    // An empty or missing duration hides the label rather than showing blank text.
    if (videoDuration == null || videoDuration.length() == 0) {
      viewHolder.duration.setVisibility(View.GONE);
    } else {
      viewHolder.duration.setVisibility(View.VISIBLE);
      viewHolder.duration.setText(videoDuration);
    }
    viewHolder.title.setText(item.getTitle());
    CommonUtils.applyReadStyle(item, viewHolder.title);

    // The category name may contain HTML markup, so it is rendered as styled text.
    Spanned category = Html.fromHtml(item.topCatName);
    viewHolder.category.setText(category);

    Context context = viewHolder.itemView.getContext();
    String newsTime = DateFormatter.format(context, item.getUpdatedTime());
    viewHolder.time.setText(newsTime);

    TextStyle textStyle = item.state;

    // Count views and their containers exist only in some layouts, so each is null-checked before
    // use.
    if (viewHolder.sharedCount != null) {
      viewHolder.sharedCount.setText(CommonUtils.formatCount(textStyle.shareCount));
    }
    if (viewHolder.commentCount != null) {
      viewHolder.commentCount.setText(CommonUtils.formatCount(textStyle.commentCount));
    }
    if (viewHolder.sharedLayout != null) {
      viewHolder.sharedLayout.setOnClickListener(new PostShareListener(viewHolder, item));
    }
    if (viewHolder.commentLayout != null) {
      viewHolder.commentLayout.setOnClickListener(new PostCommentListener(viewHolder, item));
    }

    // Comment button, count and container are shown together when comments are enabled and hidden
    // together otherwise.
    int enableComment = item.enableComment ? View.VISIBLE : View.GONE;
    viewHolder.commentButton.setVisibility(enableComment);
    viewHolder.commentCount.setVisibility(enableComment);
    viewHolder.commentLayout.setVisibility(enableComment);

    if (viewHolder.bookmarkButton != null) {
      // isLive() picks the filled bookmark icon; otherwise the outlined one is shown.
      if (item.isLive()) {
        viewHolder.bookmarkButton.setImageResource(R.drawable.ic_bookmark_24dp);
      } else {
        viewHolder.bookmarkButton.setImageResource(R.drawable.ic_bookmark_border_24dp);
      }

      viewHolder.bookmarkButton.setOnClickListener(new PostBookmarkListener(viewHolder, item));
    }

    // Whole-card taps go through ClickDispatcher with code 13, with the holder and the post.
    viewHolder.itemView.setOnClickListener(new ClickDispatcher(13, viewHolder, item));
  }

  /** The feed actions the carousel's taps go to; null when the adapter has no listener. */
  public final FeedActions getActions() {
    return listener;
  }

}
