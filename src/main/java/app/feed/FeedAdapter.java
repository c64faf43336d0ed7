/*
 * Feeds a RecyclerView with a mixed home feed whose rows are chosen by each item's string key.
 * getItemViewType turns the key of the item at a position into an int through viewTypeMap, and
 * onCreateViewHolder inflates a layout and holder for that int. onBindViewHolder then switches on
 * the same key again, casting the item and holder to the matching types before filling views and
 * attaching tap listeners. Every position is read from the AsyncListDiffer's current list.
 * videoPosition and previousVideoPosition are handed to top_recommend rows at bind time and
 * exposed through the IntSetting getters and setter.
 */
package app.feed;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.ui.ClickDispatcher;
import app.download.ui.DiffCallback;
import app.feed.items.DividerItem;
import app.feed.items.FeedItem;
import app.feed.items.RawPostItem;
import app.feed.items.TitleItem;
import app.player.IntSetting;
import app.player.PlayerPrefs;
import app.ui.PlayerFeedListener;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.db.entities.TextStyle;
import com.lorlevex.news.server.json.RawTopPostsResponse;
import com.lorlevex.news.utils.CommonUtils;

import util.DateFormatter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class FeedAdapter extends RecyclerView.Adapter implements IntSetting {
   public static final DiffCallback DIFF_CALLBACK;
   public final Context context;
   public final com.bumptech.glide.RequestManager glide;
   /**
    * Holds the list being shown: item count, view type and binding all read its current list, and
    * it notifies this adapter of changes after diffing with DIFF_CALLBACK.
    */
   public final androidx.recyclerview.widget.AsyncListDiffer differ;
   // Maps feed item keys to view types.
   public final HashMap viewTypeMap;
   public final ProgramListener listener;
   public final PlayerFeedListener playerListener;
   /**
    * Both positions start at -1, meaning no position; both are passed into each top_recommend
    * row's bind, and videoPosition is read and written through getValue and setValue.
    */
   public int previousVideoPosition;
   public int videoPosition;

   public final int getItemCount() {
      return this.differ.getCurrentList().size();
   }

   public FeedAdapter(Context context, com.bumptech.glide.RequestManager glide, ProgramListener listener, PlayerFeedListener playerListener) {
      this.glide = glide;
      // The differ gets this adapter so it can dispatch inserts, removals and changes to it.
      this.differ = new androidx.recyclerview.widget.AsyncListDiffer(this,  DIFF_CALLBACK);
      this.viewTypeMap = new HashMap();
      this.previousVideoPosition = -1;
      this.videoPosition = -1;
      this.context = context;
      this.listener = listener;
      this.playerListener = playerListener;
      // Keys must match the case labels in onBindViewHolder, because that method casts the holder
      // by key while the holder was built from the number stored here. Several keys share a
      // layout: the two featured video keys map to 3 and 19, which inflate the same layout, and
      // exclusive_video, top_viewed_video and latest_video map to 4, 21 and 5, all handled by
      // CarouselViewHolder.
      this.viewTypeMap.put("top_recommend_news", 1);
      this.viewTypeMap.put("top_recommend", 2);
      this.viewTypeMap.put("top_featured_section_with_video_youtube", 3);
      this.viewTypeMap.put("top_featured_section_with_video_vimeo", 19);
      this.viewTypeMap.put("exclusive_video", 4);
      this.viewTypeMap.put("top_viewed_video", 21);
      this.viewTypeMap.put("latest_video", 5);
      this.viewTypeMap.put("program_section", 13);
      this.viewTypeMap.put("divider", 15);
   }

   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
      LayoutInflater layoutInflater = LayoutInflater.from(group.getContext());
      com.bumptech.glide.RequestManager glide = this.glide;
      switch(viewType) {
         case 1:
            View layoutInflaterView = layoutInflater.inflate(R.layout.item_ntd_top_recommend, group, false);
            return new LiveViewHolder(this, layoutInflaterView, glide);
         case 2:
            layoutInflaterView = layoutInflater.inflate(R.layout.item_top_commend_video, group, false);
            return new NewsViewHolder(this, layoutInflaterView, glide, playerListener);
         case 3:
         case 19:
            layoutInflaterView = layoutInflater.inflate(R.layout.item_ntd_top_featured_video_youtube, group, false);
            return new VideoViewHolder2(this, layoutInflaterView, glide);
         case 4:
         case 5:
         case 21:
            layoutInflaterView = layoutInflater.inflate(R.layout.item_exclusive_video_section, group, false);
            // viewType is handed on because it is the only thing that separates types 4, 5 and 21
            // once they share this holder.
            return new CarouselViewHolder(this, layoutInflaterView, viewType, glide);
         case 13:
            layoutInflaterView = layoutInflater.inflate(R.layout.item_ntd_program_section, group, false);
            return new ProgramGroupViewHolder(this, layoutInflaterView, glide);
         case 15:
            layoutInflaterView = layoutInflater.inflate(R.layout.divider, group, false);
            return new RootViewHolder(layoutInflaterView);
         default:
            layoutInflaterView = layoutInflater.inflate(R.layout.item_ntd_top_news_default, group, false);
            return new ProgramViewHolder(this, layoutInflaterView);
      }
   }

   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      FeedItem item = (FeedItem)this.differ.getCurrentList().get(position);
      String key = item.getKey();
      // Dispatch is on the key, not on the holder class, so a key must not be null (a switch on a
      // null String throws NullPointerException), and each branch's casts hold only when
      // getItemViewType mapped the same key to the matching holder; an unknown key lands in the
      // default branch, which needs a RawPostItem.
      switch(key) {
         case "exclusive_video":
         case "latest_video":
         case "top_viewed_video":
            CarouselViewHolder carouselViewHolder = (CarouselViewHolder)holder;
            // Carousel rows are TitleItems wrapping a whole section, and the section's article
            // list is submitted to the holder's pager adapter.
            RawTopPostsResponse.RawSection section = ((TitleItem)item).rawItem;
            carouselViewHolder.titleView.setText(section.title);
            carouselViewHolder.pagerAdapter.submitList(section.articles);
            break;
         case "program_section":
            ProgramGroupViewHolder programGroupViewHolder = (ProgramGroupViewHolder)holder;
            RawTopPostsResponse.RawSection programSection = ((TitleItem)item).rawItem;
            // The section's banner image loads into the avatar view, and further down the HTML
            // description is shown in the author view.
            programGroupViewHolder.glide.load(programSection.bannerMobile).into(programGroupViewHolder.avatar);
            Spanned programTitle = Html.fromHtml(programSection.title);
            programGroupViewHolder.programTitle.setText(programTitle);
            Spanned programDescription = Html.fromHtml(programSection.description);
            programGroupViewHolder.author.setText(programDescription);
            // The holder's adapter gets a read-only view of the section's articles rather than the
            // list itself.
            List programs = Collections.unmodifiableList(programSection.articles);
            programGroupViewHolder.adapter.submitList(programs);
            // ClickDispatcher takes code 10 here, 11 for top_recommend rows and 12 for
            // top_recommend_news rows, together with the holder and the row's data.
            programGroupViewHolder.itemView.setOnClickListener(new ClickDispatcher(10, programGroupViewHolder, programSection));
            break;
         case "top_featured_section_with_video_vimeo":
         case "top_featured_section_with_video_youtube":
            VideoViewHolder2 videoViewHolder = (VideoViewHolder2)holder;
            RawTopPostsResponse.RawPostHome featuredPost = ((RawPostItem)item).rawPost;
            videoViewHolder.glide.load(featuredPost.thumbnail).placeholder(R.drawable.launch_screen).into(videoViewHolder.thumbnail);
            TextView featuredTitleView = videoViewHolder.titleView;
            featuredTitleView.setText(featuredPost.getTitle());
            CommonUtils.applyReadStyle(featuredPost, featuredTitleView);
            // The share button and the whole row both use PostTapListener on the same post, told
            // apart by 0 and 1; the schedule and cable buttons are likewise split as
            // SectionClickListener 0 and 1.
            videoViewHolder.shareButton.setOnClickListener(new PostTapListener(videoViewHolder, featuredPost, 0));
            videoViewHolder.scheduleButton.setOnClickListener(new SectionClickListener(videoViewHolder, 0));
            videoViewHolder.watchOnCableButton.setOnClickListener(new SectionClickListener(videoViewHolder, 1));
            videoViewHolder.itemView.setOnClickListener(new PostTapListener(videoViewHolder, featuredPost, 1));
            break;
         case "top_recommend":
            NewsViewHolder newsViewHolder = (NewsViewHolder)holder;
            RawTopPostsResponse.RawPostHome rawPostHome = ((RawPostItem)item).rawPost;
            FeedAdapter newsOwner = newsViewHolder.owner;
            // The playback preference is read from PlayerPrefs on every bind, so a changed setting
            // takes effect when the row is next bound; the adapter's two video positions are
            // passed in as they stand at bind time.
            newsViewHolder.bind(rawPostHome, newsOwner.previousVideoPosition, newsOwner.videoPosition, PlayerPrefs.getInstance(newsViewHolder.itemView.getContext()).playbackEnabled, true);
            String url = rawPostHome.thumbnail;
            newsViewHolder.glide.load(url).placeholder(R.drawable.launch_screen).into(newsViewHolder.thumbnail2);
            url = rawPostHome.getTitle();
            TextView textView = newsViewHolder.titleView;
            textView.setText(url);
            CommonUtils.applyReadStyle(rawPostHome, textView);
            Spanned formatted = Html.fromHtml(rawPostHome.topCatName);
            newsViewHolder.categoryView.setText(formatted);
            Context context = newsViewHolder.itemView.getContext();
            String text = DateFormatter.format(context, rawPostHome.getTimestamp());
            newsViewHolder.timeView.setText(text);
            TextStyle rawPostState = rawPostHome.state;
            text = CommonUtils.formatCount(rawPostState.shareCount);
            newsViewHolder.sharedCountView.setText(text);
            text = CommonUtils.formatCount(rawPostState.commentCount);
            // textView now points at the comment count view, so the visibility set on it below
            // hides the count, not the title.
            textView = newsViewHolder.commentCountView;
            textView.setText(text);
            // PostOpenAction goes on the shared layout and PostShareAction on the comment layout,
            // each holding this holder and post.
            PostOpenAction postOpenAction = new PostOpenAction(newsViewHolder, rawPostHome);
            newsViewHolder.sharedLayout.setOnClickListener(postOpenAction);
            PostShareAction postShareAction = new PostShareAction(newsViewHolder, rawPostHome);
            View view = newsViewHolder.commentLayout;
            view.setOnClickListener(postShareAction);
            // When comments are disabled the button, count and comment layout are all GONE, so
            // they also give up their space in the row.
            int visibility = rawPostHome.enableComment ? View.VISIBLE : View.GONE;
            newsViewHolder.commentButton.setVisibility(visibility);
            visibility = rawPostHome.enableComment ? View.VISIBLE : View.GONE;
            textView.setVisibility(visibility);
            visibility = rawPostHome.enableComment ? View.VISIBLE : View.GONE;
            view.setVisibility(visibility);
            newsViewHolder.itemView.setOnClickListener(new ClickDispatcher(11, newsViewHolder, rawPostHome));
            break;
         case "top_recommend_news":
            LiveViewHolder liveViewHolder = (LiveViewHolder)holder;
            RawTopPostsResponse.RawPostHome rawPostHome2 = ((RawPostItem)item).rawPost;
            url = rawPostHome2.thumbnail;
            liveViewHolder.glide.load(url).into(liveViewHolder.thumbnail);
            String str = rawPostHome2.getTitle();
            TextView titleView = liveViewHolder.titleView;
            titleView.setText(str);
            CommonUtils.applyReadStyle(rawPostHome2, titleView);
            Spanned liveCategory = Html.fromHtml(rawPostHome2.topCatName);
            liveViewHolder.categoryView.setText(liveCategory);
            long liveTimestamp = rawPostHome2.getTimestamp();
            // view is reused here for the live row's item view; it only supplies the Context for
            // date formatting.
            view = liveViewHolder.itemView;

            Context liveContext = view.getContext();
            str = DateFormatter.format(liveContext, liveTimestamp);
            liveViewHolder.timeView.setText(str);
            TextStyle rawPostState2 = rawPostHome2.state;
            str = CommonUtils.formatCount(rawPostState2.shareCount);
            liveViewHolder.sharedCountView.setText(str);
            str = CommonUtils.formatCount(rawPostState2.commentCount);
            // As in the top_recommend branch, textView is switched to the comment count view,
            // which the visibility calls below act on.
            textView = liveViewHolder.commentCountView;
            textView.setText(str);
            LiveOpenAction liveOpenAction = new LiveOpenAction(liveViewHolder, rawPostHome2);
            liveViewHolder.sharedLayout.setOnClickListener(liveOpenAction);
            LiveShareAction shareAction = new LiveShareAction(liveViewHolder, rawPostHome2);
            View view1 = liveViewHolder.commentLayout;
            view1.setOnClickListener(shareAction);
            int visibility1 = rawPostHome2.enableComment ? View.VISIBLE : View.GONE;
            liveViewHolder.commentButton.setVisibility(visibility1);
            visibility1 = rawPostHome2.enableComment ? View.VISIBLE : View.GONE;
            textView.setVisibility(visibility1);
            visibility1 = rawPostHome2.enableComment ? View.VISIBLE : View.GONE;
            view1.setVisibility(visibility1);
            liveViewHolder.itemView.setOnClickListener(new ClickDispatcher(12, liveViewHolder, rawPostHome2));
            break;
         case "divider":
            RootViewHolder rootViewholder = (RootViewHolder)holder;
            DividerItem dividerItem = (DividerItem)item;
            View root = rootViewholder.rootView;
            // Layout params exist here because onCreateViewHolder inflated the divider against the
            // parent; the height is set to 100 pixels on every bind, whatever the inflated layout
            // specified.
            ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
            layoutParams.height = 100;
            root.setLayoutParams(layoutParams);
            int resources1 = root.getResources().getColor(R.color.app_background_color);
            root.setBackgroundColor(resources1);
            break;
         default:
            ProgramViewHolder vh = (ProgramViewHolder)holder;
            RawTopPostsResponse.RawPostHome rawPostHome3 = ((RawPostItem)item).rawPost;
            String title = rawPostHome3.getTitle();
            TextView titleView1 = vh.titleView;
            titleView1.setText(title);
            int style = CommonUtils.DEFAULT_FLAG;
            long readTime = rawPostHome3.state.myRead;
            Context titleContext = titleView1.getContext();
            // A post counts as read when myRead is above 0: myRead 0 picks Notification_Unread,
            // and any positive time picks Notification_Read.
            if(readTime > 0L) {
               style = R.style.Notification_Read;
            } else {
               style = R.style.Notification_Unread;
            }
            titleView1.setTextAppearance(titleContext, style);
            title = rawPostHome3.thumbnail;
            vh.owner.glide.load(title).into(vh.thumbnail);
            Spanned category = Html.fromHtml(rawPostHome3.topCatName);
            vh.categoryView.setText(category);
            long timestamp = rawPostHome3.getTimestamp();
            // Date formatting here uses the adapter's Context rather than the row view's, and the
            // same Context is passed to mediaHelper.
            Context ctx = vh.owner.context;
            title = DateFormatter.format(ctx, timestamp);
            vh.timeView.setText(title);
            // The divider shows only for posts whose enabled flag is false; INVISIBLE keeps its
            // space, so row height does not change.
            int dividerVisibility = !rawPostHome3.enabled ? View.VISIBLE : View.INVISIBLE;
            vh.divider.setVisibility(dividerVisibility);
            vh.mediaHelper.bindNews(ctx, rawPostHome3, vh.owner.listener);
            // The bookmark icon follows enableComment: shown with a filled or outlined image
            // depending on isBookmarked, or GONE otherwise.
            if (rawPostHome3.enableComment) {
               ImageView bookmarkIcon = vh.bookmarkIcon;
               bookmarkIcon.setVisibility(View.VISIBLE);
               bookmarkIcon.setOnClickListener(new PostClickListener(vh, rawPostHome3, 0));
               int resId = rawPostHome3.isBookmarked() ? R.drawable.ic_bookmark_24dp : R.drawable.ic_bookmark_border_24dp;
               bookmarkIcon.setImageResource(resId);
            } else {
               vh.bookmarkIcon.setVisibility(View.GONE);
            }
            // Row taps use PostClickListener mode 1 and the bookmark icon mode 0, both on the same
            // post.
            vh.itemView.setOnClickListener(new PostClickListener(vh, rawPostHome3, 1));
            break ;
      }
   }

   /**
    * Through IntSetting, getValue and setValue read and write videoPosition, while getDefault
    * hands back previousVideoPosition.
    */
   @Override
   public final int getValue() {
      return this.videoPosition;
   }

   @Override
   public final void setValue(int position) {
      this.videoPosition = position;
   }

   @Override
   public final int getDefault() {
      return this.previousVideoPosition;
   }

   public final int getItemViewType(int position) {
      // Looks up the key of the item at this position in the same list getItemCount measures; the
      // cast to Integer holds because the constructor stores only int values.
      Integer viewType = (Integer)this.viewTypeMap.get(((FeedItem)this.differ.getCurrentList().get(position)).getKey());

      // Unknown keys use the default layout.
      return viewType != null ? viewType : 0;
   }

   static {
      // Runs once when the class loads, so every instance's differ shares this single callback.
      DIFF_CALLBACK =  new DiffCallback(10);
   }

   /**
    * The screen that listens to this feed (TopNewsFragment): the listener the rows' taps go to.
    */
   public final ProgramListener getFragment() {
      return listener;
   }

}
