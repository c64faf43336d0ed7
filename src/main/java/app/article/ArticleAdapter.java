/*
 * Displays a news feed and the body of an article in one RecyclerView list. Each row is a feed
 * item, and its view type picks the holder that onCreateViewHolder builds. onBindViewHolder then
 * fills the holder with the matching content: titles and thumbnails, HTML paragraphs with their
 * own link spans, images loaded with Glide, social and video embeds in WebViews built from HTML
 * templates, and banner ads. The constructor fixes the row width and colors from the screen and
 * resources. The IntSetting methods expose a current and a last position, and web pages are
 * blanked when their rows leave the window.
 */
package app.article;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.ads.AdRequest;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.common.SimplePostModel;
import com.lorlevex.news.db.entities.PostWrapper;
import com.lorlevex.news.features.setting.SettingPageActivity;
import com.lorlevex.news.server.YouMakerApi;
import com.lorlevex.news.server.json.social.RawPostRecommended;
import com.lorlevex.news.utils.CommonUtils;

import ads2.BannerAdHolder;
import app.download.ui.ClickDispatcher;
import app.download.ui.DiffCallback;
import androidx.core.content.ContextCompat;
import app.core.AppComponents;
import app.feed.items.FeedActions;
import app.feed.items.FeedItem;
import app.feed.items.PostItem;
import app.feed.items.PostListItem;
import app.feed.items.SimplePostItem;
import app.player2.ArtworkTarget;
import app.player.IntSetting;
import app.support.CursorQueries;
import time.DateFormatter;
import app.ui.PlayerFeedListener;
import app.text.TextUtil;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import java.util.regex.Matcher;
import java.util.regex.Pattern;


/**
 * Items are compared with the shared DIFF_CALLBACK, and the view type returned by getItemViewType
 * must select a holder class that the casts in onBindViewHolder accept for the same item.
 */
public final class ArticleAdapter extends ListAdapter implements IntSetting {
   /**
    * A single static instance is handed to the ListAdapter constructor, so every ArticleAdapter
    * shares one diff callback.
    */
   public static final DiffCallback DIFF_CALLBACK = new DiffCallback(3);
   /**
    * Created with the no-argument Handler constructor, so it posts to the looper of the thread
    * that builds the adapter.
    */
   public final Handler handler = new Handler();
   /**
    * Computed once in the constructor from the display size at that moment, and fixed for the
    * adapter's lifetime because it is final.
    */
   public final int itemWidth;
   public final RequestManager requestManager;

   public Activity activity;
   /**
    * Read only by the related-article rows (type 67), where TextView.setTextSize takes it in
    * scaled pixels.
    */
   public int textSize = 18;

   /**
    * Passed to each video row's options view when it is bound, and also returned by getActions.
    */
   public FeedActions config;
   public final ListCallbacks listCallbacks;
   public final PairCallback pairCallback;
   /**
    * Starts at -1 and is what getDefault reports.
    */
   public int lastPosition = -1;
   /**
    * Starts at -1 and is the value written by setValue and read by getValue.
    */
   public int currentPosition = -1;
   /**
    * Resolved once from resources and given to the paragraph, header and related-article holders.
    */
   public final int deepGrayColor;
   /**
    * Given only to the blockquote holder (type 45).
    */
   public final int quotedTextColor;
   /**
    * Used by type 56 rows to request the player file for an embedded video.
    */
   public final YouMakerApi api;
   public PlayerFeedListener clickHandler;


   /**
    * Keeps the collaborators and resolves everything derived from the screen up front, so binding
    * a row never has to query the display.
    */
   public ArticleAdapter(Activity activity, RequestManager requestManager, FeedActions feedActions, ListCallbacks listCallbacks, PairCallback pairCallback, boolean noPadding, PlayerFeedListener clickHandler) {
      super(DIFF_CALLBACK);
      this.requestManager = requestManager;
      this.activity = activity;
      this.config = feedActions;
      this.listCallbacks = listCallbacks;
      this.pairCallback = pairCallback;
      this.deepGrayColor = ContextCompat.getColor(activity, R.color.article_deep_gray);
      this.quotedTextColor = ContextCompat.getColor(activity, R.color.article_quotedText);
      this.clickHandler = clickHandler;
      Resources resources = activity.getResources();
      int orientation = resources.getConfiguration().orientation;
      boolean isTablet = resources.getBoolean(R.bool.isTablet);
      Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
      Point point = new Point();
      // Display.getSize fills point with the usable width and height in pixels, and point.x is the
      // width used below.
      defaultDisplay.getSize(point);
      int rightMargin = (int) activity.getResources().getDimension(R.dimen.item_margin_right);

      // Landscape tablets leave room for a side column unless padding is disabled
      if (orientation == 2 && isTablet && !noPadding) {
         this.itemWidth = (int)((double)point.x * 2.30D / 3.30D) - rightMargin;
      } else {
         this.itemWidth = point.x - rightMargin * 2;
      }

      // Taken from the application-wide component holder through the application context, so the
      // adapter holds no extra Activity reference for it.
      this.api = AppComponents.getInstance(activity.getApplicationContext()).youMakerApi;
   }

   // Reads the stream and thumbnail URLs from the embedded player script
   public static void parseVideoUrls(ArticleAdapter adapter, String script, SimplePostModel model) {
      Matcher matcher = Pattern.compile("ymk_m3u8\\s+=\\s+'(.+?)'").matcher(script);
      String url;
      if(matcher.find()) {
         url = matcher.group(1);
         if(!url.startsWith("http")) {
            url = "https:" + url;
         }

         model.url = url;
      }

      matcher = Pattern.compile("ymk_tn_path\\s+=\\s+'(.+?)'").matcher(script);
      if(matcher.find()) {
         url = matcher.group(1);
         if(!url.startsWith("http")) {
            url = "https:" + url;
         }

         model.summary = url;
      }

   }

   // Shows the HTML without trailing whitespace and routes its links through the given handler
   public static void setHtmlText(TextView view, String html, ArticleAdapter spanClickHandler) {

      // A null result is shown as an empty string rather than failing.
      CharSequence text = CursorQueries.toCharSequence(html);
      CharSequence trimmed;
      SpannableStringBuilder builder;
      int len;
      int spanStart;
      int spanEnd;
      int flags;

      if(text == null) {
         trimmed = "";
      } else {
         len = text.length();

         // Walks back from the end over whitespace. For "Hi\n\n" (length 4), len goes 3, 2, 1 and
         // stops on 'i', and ++len gives 2, so "Hi" is kept. An all-whitespace text ends at len −1
         // → 0, which is an empty sequence.
         while(--len >= 0 && Character.isWhitespace(text.charAt(len))) {
         }

         ++len;
         trimmed = text.subSequence(0, len);
      }

      builder = new SpannableStringBuilder(trimmed);
      // Each URLSpan is replaced by an EpochLinkSpan over the same range with the same flags, so
      // link clicks go through the given adapter. The original span is removed so that it does not
      // also fire. Spans without a position or with zero flags are left as they are.
      URLSpan[] spans = builder.getSpans(0, trimmed.length(), URLSpan.class);

      for (URLSpan span : spans) {
         spanStart = builder.getSpanStart(span);
         spanEnd = builder.getSpanEnd(span);
         flags = builder.getSpanFlags(span);

         if (spanStart >= 0 && spanEnd >= 0 && flags > 0) {
            builder.setSpan(new EpochLinkSpan(span, spanClickHandler), spanStart, spanEnd, flags);
            builder.removeSpan(span);
         }
      }

      view.setText(builder);
   }

   /**
    * Used for types 59 and 62. When params is null, the WebView fills the width (-1, MATCH_PARENT)
    * and wraps its content height (-2, WRAP_CONTENT).
    */
   public final ArticlePlaceholderHolder createEmbedWebViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, FrameLayout.LayoutParams params) {
      View itemView = layoutInflater.inflate(R.layout.article_item_embed_webview, viewGroup, false);
      ArticlePlaceholderHolder holder = new ArticlePlaceholderHolder(itemView);
      WebView webView = this.createWebView(false, holder);
      FrameLayout.LayoutParams layoutParams = params;
      if(params == null) {
         layoutParams = new FrameLayout.LayoutParams(-1, -2);
      }

      holder.rootView.addView(webView, layoutParams);
      holder.webView = webView;
      return holder;
   }

   @Override
   public final int getItemViewType(int position) {
      // A PostWrapper row takes its view type from its post's viewCount field. Every other item
      // reports getViewType, and the bind switch must accept whichever number comes back.
      FeedItem item = (FeedItem) this.getItem(position);
      if(item instanceof PostWrapper){
         return ((PostWrapper) item).post.viewCount;
      }
      return ((FeedItem) this.getItem(position)).getViewType();
   }

   /**
    * WebViews are built on the application context, so they do not hold the Activity. Every one
    * gets a fresh EmbedWebViewClient tied to this adapter and the holder. JavaScript is on because
    * the embed templates below load their platform scripts.
    */
   public final WebView createWebView(boolean wideView, PlaceholderHolder holder) {
      WebView webView = new WebView(this.activity.getApplicationContext());
      // This is a static setting, so it turns off remote debugging for every WebView in the
      // process, not just this one.
      WebView.setWebContentsDebuggingEnabled(false);
      webView.setWebViewClient(new EmbedWebViewClient(this, this.activity, "", webView, holder, 0));
      webView.setVerticalScrollBarEnabled(false);
      webView.setHorizontalScrollBarEnabled(false);
      // Cache mode -1 is WebSettings.LOAD_DEFAULT.
      webView.getSettings().setCacheMode(-1);
      webView.getSettings().setJavaScriptEnabled(true);
      // Only holders for types 55 and 10055 ask for the wide viewport, which makes the page honor
      // a viewport meta tag and zoom out to fit the width.
      if(wideView) {
         webView.getSettings().setLoadWithOverviewMode(true);
         webView.getSettings().setUseWideViewPort(true);
      }

      return webView;
   }

   /**
    * Built for every HTML-string embed type. Forced dark applies only where the installed WebView
    * reports FORCE_DARK support; elsewhere pages keep their own colors.
    */
   public final LivePlaceholderHolder createForceDarkWebViewHolder(LayoutInflater layoutInflater, ViewGroup parent, boolean withWideViewportSettings) {
      View itemView = layoutInflater.inflate(R.layout.article_item_embed_webview, parent, false);
      LivePlaceholderHolder placeholderHolder = new LivePlaceholderHolder(itemView);
      WebView webView = this.createWebView(withWideViewportSettings, placeholderHolder);
      if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
         WebSettings settings = webView.getSettings();
         // Value 2 is the force-dark "on" setting.
         WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_ON);
      }

      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
      placeholderHolder.rootView.addView(webView, params);
      placeholderHolder.webView = webView;
      return placeholderHolder;
   }

   /**
    * Loads the image as a bitmap with a placeholder. The result goes to an ArtworkTarget that
    * receives this adapter as well as the ImageView, rather than being set on the view directly.
    */
   public final void loadImage(ImageView imageView, String url) {
      RequestBuilder request = (RequestBuilder) ((RequestBuilder) Glide.with(imageView.getContext())
              .asBitmap().load(url)).placeholder(R.drawable.image_placeholder);
      request.into(new ArtworkTarget(this, imageView));
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      // Feed rows (PostListItem) branch on the item's getViewType. Article rows branch on the
      // post's getItemType. Each case casts the holder, so the holder created for getItemViewType
      // must be the class that case expects, or the cast throws ClassCastException.
      FeedItem item = (FeedItem) getItem(position);
      if (item instanceof PostListItem) {
         // Type 77 is a news row. The content string is loaded as the thumbnail, and the slug is
         // shown in the duration view only when it is non-empty.
         if (item.getViewType() == 77) {
            NewsItemHolder newsHolder = (NewsItemHolder) viewHolder;
            PostItem post = ((PostListItem)item).item;
            String title = post.getTitle();
            TextView titleView = newsHolder.title;
            titleView.setText(title);
            CommonUtils.applyReadStyle(post, titleView);
            newsHolder.requestManager.load(post.getContent()).into(newsHolder.thumbnail);
            String modifiedDate = DateFormatter.format(newsHolder.itemView.getContext(), post.getUpdatedTime());
            newsHolder.time.setText(modifiedDate);
            String slug = post.getSlug();
            TextView duration = newsHolder.duration;
            if (slug == null || slug.length() == 0) {
               // A visibility of 8 is View.GONE and 0 is View.VISIBLE. Both branches set it, so a
               // recycled row never keeps the previous item's state.
               duration.setVisibility(8);
            } else {
               duration.setVisibility(0);
               duration.setText(slug);
            }

            newsHolder.itemView.setOnClickListener(new ClickDispatcher(4, newsHolder, post));
         } else if (item.getViewType() == 34) {
            NewsViewHolder newsViewHolder = (NewsViewHolder) viewHolder;
            PostItem post = ((PostListItem)item).item;
            newsViewHolder.bind(post);
         } else if (item.getViewType() == 35) {
            NewsViewHolder recommendedHolder = (NewsViewHolder) viewHolder;
            PostItem post = ((PostListItem)item).item;
            recommendedHolder.bind(post);
         } else if (item.getViewType() == 36) {
            VideoPlayerHolder topVideoHolder = (VideoPlayerHolder) viewHolder;
            PostItem post = ((PostListItem)item).item;
            // The positions tracked through setValue and getDefault are passed in with the post;
            // bindVideo also loads the cover and shows the duration from the slug.
            topVideoHolder.bindVideo(post);
            topVideoHolder.titleView.setText(post.getTitle());
            CommonUtils.applyReadStyle(post, topVideoHolder.titleView);
         } else if (item.getViewType() != 98 && item.getViewType() != 99) {
            RelatedTitleHolder titleHolder = (RelatedTitleHolder) viewHolder;
            String cachedKey = ((PostListItem)item).cachedKey;
            titleHolder.titleView.setText(cachedKey);
         } else {
            // Types 98 and 99 need the post to be a RawPostRecommended, because its description is
            // cast out and rendered as HTML.
            VideoViewHolder vh = (VideoViewHolder) viewHolder;
            PostItem post = ((PostListItem)item).item;
            String title = post.getTitle();
            TextView titleView = vh.title;
            titleView.setText(title);
            CommonUtils.applyReadStyle(post, titleView);
            ArticleAdapter adapter = vh.adapter;
            ((RequestBuilder) adapter.requestManager.load(post.getContent()).placeholder(R.drawable.launch_screen)).into(vh.thumbnail);
            Spanned description = Html.fromHtml(((RawPostRecommended) post).description);
            vh.description.setText(description);
            String modifiedDate = DateFormatter.format(vh.itemView.getContext(), post.getUpdatedTime());
            vh.time.setText(modifiedDate);
            ImageView bookmark = vh.bookmark;
            // The bookmark icon is shown only for posts that can be bookmarked, and its image
            // follows the current bookmark state on every bind.
            if (post.canBookmark()) {
               bookmark.setVisibility(0);
               bookmark.setOnClickListener(new ItemClickListener(vh, post, 0));
               bookmark.setImageResource(post.isBookmarked() ? R.drawable.ic_bookmark_24dp : R.drawable.ic_bookmark_border_24dp);
            } else {
               bookmark.setVisibility(8);
            }

            View divider = vh.divider;
            if (divider != null) {
               // A visibility of 4 is View.INVISIBLE, which hides the divider but keeps its space
               // in the layout.
               divider.setVisibility(4);
            }

            Context context = vh.itemView.getContext();
            vh.optionsView.bind(context, post, adapter.config);
            vh.itemView.setOnClickListener(new ItemClickListener(vh, post, 1));
         }
      } else {
         PostItem post;
         // A PostWrapper is itself the post. Any other non-feed item must be a SimplePostItem, or
         // the cast throws.
         if (item instanceof PostWrapper) {
            post = (PostWrapper) item;
         } else {
            post = ((SimplePostItem) item).post;
         }

         switch (post.getItemType()) {
            case 62: {
               // Type 62 loads the embed URL straight into the WebView, with the placeholder image
               // shown again first.
               ArticlePlaceholderHolder placeholderHolder = (ArticlePlaceholderHolder) viewHolder;
               WebView webView = placeholderHolder.webView;
               placeholderHolder.placeholderImage.setVisibility(0);
               webView.loadUrl(post.getEmbedUrl());
               break;
            }
            case 63: {
               // Type 63 builds a minimal page with the Facebook SDK and an fb-post element for
               // the post's URL. Because the base URL is the Facebook origin, the SDK script and
               // the embed run as if they were served from that site.
               String html = TextUtil.concat("<!DOCTYPE HTML><html><body style='margin:0;'><div id=\"fb-root\">\n</div> <script async defer src=\"https://connect.facebook.net/en_US/sdk.js#xfbml=1&version=v3.2\"></script><div class=\"fb-post\" data-href=\""
                       + post.getUrl() + "\"></div>", "</body></html>");
               LivePlaceholderHolder webHolder = (LivePlaceholderHolder) viewHolder;
               WebView webView = webHolder.webView;
               webHolder.placeholderImage.setVisibility(0);
               webView.loadDataWithBaseURL("https://www.facebook.com", html, "text/html", "utf-8", null);
               break;
            }
            case 67: {
               // The adapter's textSize is applied before the text is set, so the HTML spans are
               // measured at the current size.
               ArticleTextHolder2 relatedHolder = (ArticleTextHolder2) viewHolder;
               ArticleAdapter adapter = relatedHolder.owner;
               float size = adapter.textSize;
               TextView textView = relatedHolder.text;
               textView.setTextSize(size);
               setHtmlText(textView, post.getElement().outerHtml(), adapter);
               relatedHolder.requestManager.load(post.getContent()).into(relatedHolder.thumbnail);
               break;
            }
            case 87:
            case 88:
            case 10051:
            case 10054: {
               // The element's inner HTML is wrapped in a zero-margin page, and its baseUri serves
               // as the base, so relative links and images resolve against the article's address.
               String html = TextUtil.concat("<!DOCTYPE HTML><html><body style='margin:0;'>"
                       + post.getElement().html(), "</body></html>");
               LivePlaceholderHolder webHolder = (LivePlaceholderHolder) viewHolder;
               WebView webView = webHolder.webView;
               webHolder.placeholderImage.setVisibility(0);
               webView.loadDataWithBaseURL(post.getElement().baseUri(), html, "text/html", "utf-8", null);
               break;
            }
            case 73:
               ((ArticleImageHolder) viewHolder).bind(post);
               break;
            case 74:
               ((ArticleDetailHolder) viewHolder).bind(post);
               break;
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 46:
            case 47:
            case 48:
            case 57: {
               // resetStyle runs first because holders are reused across text types. The bottom
               // margin is assigned in both branches, so only the last row of the list gets the
               // extra padding.
               TextHolder textHolder = (TextHolder) viewHolder;
               textHolder.resetStyle();
               TextView textView = textHolder.textView;
               ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
               // The last item gets extra space at the bottom of the article
               if (position == getItemCount() - 1) {
                  layoutParams.bottomMargin = textView.getContext().getResources()
                          .getDimensionPixelSize(R.dimen.article_extraBottomPadding);
               } else {
                  layoutParams.bottomMargin = 0;
               }
               setHtmlText(textView, post.getElement().html(), this);
               // Selection is turned off while the view is measured with the new text, then turned
               // back on.
               textView.setTextIsSelectable(false);
               textView.measure(-1, -1);
               textView.setTextIsSelectable(true);
               break;
            }
            case 44: {
               // When the value has commas, the first comma-separated entry is decoded and cut at
               // its first space. For "img/p.jpg 480w,img/q.jpg 800w" this gives "img/p.jpg". If
               // that piece names no jpg, png or gif, the original value is kept unchanged.
               String src = post.getElement().attr("src");
               if (src == null) {
                  src = "";
               } else {
                  // Prefer the first srcset entry when it points to an image file
                  String firstSource = Uri.decode(src.split(",")[0]).split(" ")[0];
                  if (firstSource.contains("jpg") || firstSource.contains("png") || firstSource.contains("gif")) {
                     src = firstSource;
                  }
               }
               ImageView imageView = ((ArticleImageHolder2) viewHolder).articleImage;
               // Inline data: images are hidden, and binding stops here.
               if (src.startsWith("data:")) {
                  imageView.setVisibility(8);
                  return;
               }
               imageView.setVisibility(0);
               ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
               // Both margins are reset to zero on each bind, clearing anything set by an earlier
               // use of this holder.
               layoutParams.topMargin = 0;
               layoutParams.bottomMargin = 0;
               Log.v("ArticleAdapter", "loading url at ".concat(src));
               ((RequestBuilder) Glide.with(imageView.getContext())
                       .load(src).placeholder(R.color.article_imageBackground)).into(imageView);
               break;
            }
            case 45:
            case 58: {
               // Types 45 and 58 (blockquote and the "more" header) reuse the text path, but
               // without the last-row margin or the selection toggle.
               TextHolder textHolder = (TextHolder) viewHolder;
               textHolder.resetStyle();
               String html = post.getElement().html();
               setHtmlText(textHolder.textView, html, this);
               break;
            }
            case 51: {
               // The element is followed by the Twitter widgets script. Its base URL is the
               // Twitter origin so the script can turn the markup into an embedded tweet.
               String html = TextUtil.concat(TextUtil.concat("<!DOCTYPE HTML><html><body style='margin:0;'>"
                       + post.getElement().outerHtml(),
                       "<script async\n  src=\"https://platform.twitter.com/widgets.js\">\n</script>"),
                       "</body></html>");
               LivePlaceholderHolder webHolder = (LivePlaceholderHolder) viewHolder;
               WebView webView = webHolder.webView;
               webHolder.placeholderImage.setVisibility(0);
               webView.loadDataWithBaseURL("https://twitter.com", html, "text/html", "utf-8", null);
               break;
            }
            case 52: {
               FigureHolder figureHolder = (FigureHolder) viewHolder;
               // The image URL must not be null, since startsWith is called on it. A data: URL
               // hides the image and skips the caption and click handler.
               String url = post.getImageUrl();
               ImageView imageView = figureHolder.image;
               if (url.startsWith("data:")) {
                  imageView.setVisibility(8);
                  return;
               }
               imageView.setVisibility(0);
               figureHolder.caption.setText(post.getCaption());
               figureHolder.owner.loadImage(imageView, url);
               imageView.setOnClickListener(new app.article.ClickDispatcher(figureHolder, post, 1));
               break;
            }
            case 53: {
               YouTubeHolder youTubeHolder = (YouTubeHolder) viewHolder;
               youTubeHolder.bind(post);
               youTubeHolder.itemView.setOnClickListener(new YouTubeClickListener(youTubeHolder, post));
               break;
            }
            case 54: {
               // The Instagram embed script is appended after the element, under the Instagram
               // origin.
               String html = TextUtil.concat("<!DOCTYPE HTML><html><body style='margin:0;'>"
                       + post.getElement().outerHtml(),
                       "<script type=\"text/javascript\" src=\"https://platform.instagram.com/en_US/embeds.js\">\n  </script></body></html>");
               LivePlaceholderHolder webHolder = (LivePlaceholderHolder) viewHolder;
               WebView webView = webHolder.webView;
               webHolder.placeholderImage.setVisibility(0);
               webView.loadDataWithBaseURL("https://instagram.com", html, "text/html", "utf-8", null);
               break;
            }
            case 55: {
               // The inline loader adds the Facebook SDK script once. It returns early when an
               // element with id facebook-jssdk already exists, then inserts the script before the
               // first existing script tag.
               String html = TextUtil.concat(TextUtil.concat("<!DOCTYPE HTML><html><body style='margin:0;'><div id=\"fb-root\">\n</div> "
                       + post.getElement().outerHtml(),
                       "<script>(function(d, s, id) {\n      var js, fjs = d.getElementsByTagName(s)[0];\n      if (d.getElementById(id)) return;\n      js = d.createElement(s);\n      js.id = id;\n      js.src = 'https://connect.facebook.net/en_US/sdk.js#xfbml=1&version=v3.2';\n      fjs.parentNode.insertBefore(js, fjs);\n    }\n           (document, 'script', 'facebook-jssdk'));\n  </script>"),
                       "</body></html>");
               LivePlaceholderHolder webHolder = (LivePlaceholderHolder) viewHolder;
               WebView webView = webHolder.webView;
               webHolder.placeholderImage.setVisibility(0);
               webView.loadDataWithBaseURL("https://www.facebook.com", html, "text/html", "utf-8", null);
               break;
            }
            case 56: {
               // Without a video id no request is made, and the row stays as it was created.
               if (post.getVideoId() == null) {
                  return;
               }
               // The player file is fetched asynchronously, and PostResponseCallback gets this
               // adapter, the post and the holder to fill in when the response arrives.
               api.getPlayerFile(post.getVideoId()).enqueue(new PostResponseCallback(this, post, viewHolder));
               YouMakerVideoHolder videoHolder = (YouMakerVideoHolder) viewHolder;
               break;
            }
            case 59: {
               // Type 59 loads the post's own URL in the fixed-height WebView made in
               // onCreateViewHolder.
               ArticlePlaceholderHolder placeholderHolder = (ArticlePlaceholderHolder) viewHolder;
               WebView webView = placeholderHolder.webView;
               placeholderHolder.placeholderImage.setVisibility(0);
               webView.loadUrl(post.getUrl());
               break;
            }
            case 78:
            case 79:
            case 80: {
               BannerAdHolder adHolder = (BannerAdHolder) viewHolder;
               // An ad is requested only while the holder's adLoaded flag is false, so rebinding a
               // row that already has an ad does not request another.
               if (!adHolder.adLoaded) {
                  AdRequest adRequest = new AdRequest.Builder().build();
                  adHolder.adView.loadAd(adRequest);
               }
               break;
            }
            case 85: {
               // The touch listener receives the same HTML the WebView shows. TEXT_AUTOSIZING lets
               // WebView resize the text in this embed to suit the screen.
               String html = TextUtil.concat("<!DOCTYPE HTML><html><body style='margin:0;'>"
                       + post.getElement().html(), "</body></html>");
               LivePlaceholderHolder webHolder = (LivePlaceholderHolder) viewHolder;
               WebView webView = webHolder.webView;
               webHolder.placeholderImage.setVisibility(0);
               webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
               webView.setOnTouchListener(new EmbedTouchListener(this, post, html));
               webView.loadDataWithBaseURL(post.getElement().baseUri(), html, "text/html", "utf-8", null);
               break;
            }
            case 86: {
               // Type 86 takes the paragraph path but reads its content from getText instead of
               // the element's HTML.
               TextHolder textHolder = (TextHolder) viewHolder;
               textHolder.resetStyle();
               TextView textView = textHolder.textView;
               ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
               if (position == getItemCount() - 1) {
                  layoutParams.bottomMargin = textView.getContext().getResources()
                          .getDimensionPixelSize(R.dimen.article_extraBottomPadding);
               } else {
                  layoutParams.bottomMargin = 0;
               }
               setHtmlText(textView, post.getText(), this);
               textView.setTextIsSelectable(false);
               textView.measure(-1, -1);
               textView.setTextIsSelectable(true);
               break;
            }
            case 89: {
               String url = post.getImageUrl();
               loadImage(((ShareImageHolder) viewHolder).imageView, url);
               break;
            }
            case 90: {
               // The image is loaded through the holder's own adapter reference, and the click
               // dispatcher gets mode 2 here, where the type 52 figure passes 1.
               FigureViewHolder figureHolder = (FigureViewHolder) viewHolder;
               String url = post.getImageUrl();
               figureHolder.figCaption.setText(post.getCaption());
               ArticleAdapter adapter = figureHolder.adapter;
               ImageView imageView = figureHolder.articleImage;
               adapter.loadImage(imageView, url);
               imageView.setOnClickListener(new app.article.ClickDispatcher(figureHolder, post, 2));
               break;
            }
            case 102:
            case 104: {
               LivePlaceholderHolder webHolder = (LivePlaceholderHolder) viewHolder;
               WebView webView = webHolder.webView;
               webHolder.placeholderImage.setVisibility(0);
               // The outer div's top padding of 56.25% (9 ÷ 16) makes a 16:9 box from the width.
               // The iframe is absolutely positioned to fill that box, and the Vimeo player script
               // is loaded after it.
               String html = "<div style=\"padding:56.25% 0 0 0;position:relative;\"><iframe src=\""
                       + post.getEmbedUrl()
                       + "\" style=\"position:absolute;top:0;left:0;width:100%;height:100%;\" frameborder=\"0\" allow=\"autoplay; fullscreen\" allowfullscreen></iframe></div><script src=\"https://player.vimeo.com/api/player.js\"></script>";
               webView.loadDataWithBaseURL(post.getElement().baseUri(), html, "text/html", "utf-8", null);
               break;
            }
            case 103: {
               // The inline stylesheet gives tables full width, collapsed 1px borders and top-left
               // aligned padded cells.
               String html = TextUtil.concat("<!DOCTYPE HTML><html><body><head> <style>\ntable {\n  border-collapse: collapse;\n  width: 100%;\n}\n\ntd, th {\n  border: 1px solid #dddddd;\n  text-align: left;\n  vertical-align: top;\n  padding: 8px;\n}\n</style> </head>"
                       + post.getElement().outerHtml(), "</body></html>");
               LivePlaceholderHolder webHolder = (LivePlaceholderHolder) viewHolder;
               WebView webView = webHolder.webView;
               webHolder.placeholderImage.setVisibility(0);
               webView.loadDataWithBaseURL(post.getElement().baseUri(), html, "text/html", "utf-8", null);
               break;
            }
            case 10055: {
               // The viewport meta fixes the layout width at 320 CSS pixels. The holder for this
               // type was created with the wide viewport and overview mode, so the page is scaled
               // to fit the row.
               String html = TextUtil.concat("<!DOCTYPE HTML><html><head>\n    <meta name=\"description\" content=\"\">\n    <meta name=\"viewport\" content=\"width=320\">\n    <style>\n        body {\n            margin: 0;\n        }\n    </style>\n</head><body>"
                       + post.getElement().html(), "</body>\n</html>");
               LivePlaceholderHolder webHolder = (LivePlaceholderHolder) viewHolder;
               WebView webView = webHolder.webView;
               webHolder.placeholderImage.setVisibility(0);
               webView.loadDataWithBaseURL(post.getElement().baseUri(), html, "text/html", "utf-8", null);
               break;
            }
            // Type 10056 binds the holder directly, while type 56 first requests the player file.
            case 10056:
               ((YouMakerVideoHolder) viewHolder).bind(post);
               break;
            case 10057: {
               // Type 10057 renders the element's outer HTML, including its own tag, and does not
               // toggle selection.
               TextHolder textHolder = (TextHolder) viewHolder;
               textHolder.resetStyle();
               TextView textView = textHolder.textView;
               ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
               if (position == getItemCount() - 1) {
                  layoutParams.bottomMargin = textView.getContext().getResources()
                          .getDimensionPixelSize(R.dimen.article_extraBottomPadding);
               } else {
                  layoutParams.bottomMargin = 0;
               }
               setHtmlText(textView, post.getElement().outerHtml(), this);
               break;
            }
            // Types with no case here, such as the padding row (97), need nothing bound.
            default:
               break;
         }
      }
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      // Maps each view type to a layout and holder class. Several types share a holder class, and
      // any type not listed falls through to a banner ad holder that is given the view type.
      Context context = viewGroup.getContext();
      LayoutInflater layoutInflater = LayoutInflater.from(context);
      RequestManager requestManager = this.requestManager;
      int deepGrayColor = this.deepGrayColor;
      View itemView;
      switch (viewType) {
         case 67:
            itemView = layoutInflater.inflate(R.layout.article_item_related_article_item, viewGroup, false);
            return new ArticleTextHolder2(this, itemView, deepGrayColor, requestManager);
         case 77:
            itemView = layoutInflater.inflate(R.layout.item_ntd_news_default, viewGroup, false);
            return new NewsItemHolder(this, itemView, requestManager);
         case 34:
            itemView = layoutInflater.inflate(R.layout.item_ntd_top_news_default, viewGroup, false);
            return new NewsViewHolder(this, itemView);
         case 35:
            itemView = layoutInflater.inflate(R.layout.item_tablet_recommended, viewGroup, false);
            return new NewsViewHolder(this, itemView);
         case 36:
            itemView = layoutInflater.inflate(R.layout.item_ntd_top_video_default, viewGroup, false);
            return new VideoPlayerHolder(this, itemView);
         case 37:
         case 86:
            // Paragraph rows use the settings layout when the list is hosted in a
            // SettingPageActivity, and the article layout otherwise.
            itemView = context instanceof SettingPageActivity
                    ? layoutInflater.inflate(R.layout.setting_item_paragraph, viewGroup, false)
                    : layoutInflater.inflate(R.layout.article_item_paragraph, viewGroup, false);
            return new TextHolder(this, itemView, deepGrayColor);
         case 38:
            itemView = layoutInflater.inflate(R.layout.article_item_header_1, viewGroup, false);
            return new QuoteHolder(this, itemView, deepGrayColor, null);
         case 39:
            itemView = layoutInflater.inflate(R.layout.article_item_header_2, viewGroup, false);
            return new QuoteHolder(this, itemView, deepGrayColor, null);
         case 40:
            itemView = layoutInflater.inflate(R.layout.article_item_header_3, viewGroup, false);
            return new QuoteHolder(this, itemView, deepGrayColor, null);
         case 41:
            itemView = layoutInflater.inflate(R.layout.article_item_header_4, viewGroup, false);
            return new QuoteHolder(this, itemView, deepGrayColor, null);
         case 42:
            itemView = layoutInflater.inflate(R.layout.article_item_header_5, viewGroup, false);
            return new QuoteHolder(this, itemView, deepGrayColor, null);
         case 43:
            itemView = layoutInflater.inflate(R.layout.article_item_header_6, viewGroup, false);
            return new QuoteHolder(this, itemView, deepGrayColor, null);
         case 44:
            itemView = layoutInflater.inflate(R.layout.article_item_image, viewGroup, false);
            return new ArticleImageHolder2(itemView);
         case 45:
            itemView = layoutInflater.inflate(R.layout.article_item_blockquote, viewGroup, false);
            return new QuoteHolder(this, itemView, quotedTextColor);
         case 46:
            itemView = layoutInflater.inflate(R.layout.article_item_pre, viewGroup, false);
            return new TextHolder(this, itemView, deepGrayColor);
         case 47:
            itemView = layoutInflater.inflate(R.layout.article_item_unordered_list_item, viewGroup, false);
            return new TextHolder(this, itemView, deepGrayColor);
         case 48:
            itemView = layoutInflater.inflate(R.layout.article_item_ordered_list_item, viewGroup, false);
            return new TextHolder(this, itemView, deepGrayColor);
         case 51:
         case 54:
         case 63:
         case 85:
         case 87:
         case 88:
         case 102:
         case 103:
         case 104:
         case 10051:
         case 10054:
            // These embed types get a WebView without the wide viewport, so the page lays out at
            // the row's width.
            return this.createForceDarkWebViewHolder(layoutInflater, viewGroup, false);
         case 52:
            itemView = layoutInflater.inflate(R.layout.article_item_figure_image, viewGroup, false);
            return new FigureHolder(this, itemView);
         case 53:
            itemView = layoutInflater.inflate(R.layout.article_item_embed_video_youtube, viewGroup, false);
            return new YouTubeHolder(this, itemView);
         case 55:
         case 10055:
            return this.createForceDarkWebViewHolder(layoutInflater, viewGroup, true);
         case 56:
         case 10056:
            itemView = layoutInflater.inflate(R.layout.article_item_embed_video_youmaker, viewGroup, false);
            return new YouMakerVideoHolder(this, itemView);
         case 57:
         case 10057:
            itemView = layoutInflater.inflate(R.layout.article_item_unordered_list_item_more, viewGroup, false);
            return new TextHolder(this, itemView, deepGrayColor);
         case 58:
            itemView = layoutInflater.inflate(R.layout.article_item_header_more, viewGroup, false);
            return new QuoteHolder(this, itemView, deepGrayColor, null);
         case 59: {
            // The WebView for type 59 has a fixed height from the article_imageHeight dimension
            // instead of wrapping its content.
            int imageHeight = context.getResources().getDimensionPixelSize(R.dimen.article_imageHeight);
            return this.createEmbedWebViewHolder(layoutInflater, viewGroup, new FrameLayout.LayoutParams(-1, imageHeight));
         }
         case 60:
            itemView = layoutInflater.inflate(R.layout.item_ntd_recomended_title, viewGroup, false);
            return new RelatedTitleHolder(itemView);
         case 62:
            return this.createEmbedWebViewHolder(layoutInflater, viewGroup, null);
         case 64:
            itemView = layoutInflater.inflate(R.layout.item_related_title, viewGroup, false);
            return new RelatedTitleHolder(itemView);
         case 73:
            itemView = layoutInflater.inflate(R.layout.item_article_detail_non_video, viewGroup, false);
            return new ArticleImageHolder(this, itemView, requestManager);
         case 74:
            itemView = layoutInflater.inflate(R.layout.item_article_detail_video_default, viewGroup, false);
            return new ArticleDetailHolder(this, itemView);
         case 75:
            itemView = layoutInflater.inflate(R.layout.item_ntd_related_layout, viewGroup, false);
            return new RelatedViewHolder(this, itemView, requestManager);
         case 89:
            itemView = layoutInflater.inflate(R.layout.article_item_share_image, viewGroup, false);
            return new ShareImageHolder(this, itemView);
         case 90:
            itemView = layoutInflater.inflate(R.layout.article_item_figure_image, viewGroup, false);
            return new FigureViewHolder(this, itemView);
         case 97:
            itemView = layoutInflater.inflate(R.layout.item_ntd_padding, viewGroup, false);
            return new EmptyHolder(itemView);
         case 98:
         case 99:
            itemView = layoutInflater.inflate(R.layout.item_ntd_top_video_youtube, viewGroup, false);
            return new VideoViewHolder(this, itemView);
         // This covers the ad types 78–80, which have no case of their own.
         default:
            // Any other type is an ad slot
            itemView = layoutInflater.inflate(R.layout.banner_ad_layout, viewGroup, false);
            return new BannerAdHolder(itemView, viewType);
      }
   }

   @Override
   public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
      super.onViewDetachedFromWindow(holder);
      if(holder instanceof ArticlePlaceholderHolder) {
         ((ArticlePlaceholderHolder)holder).webView.loadUrl("about:blank");
      }

   }

   @Override
   public final void setValue(int value) {
      this.currentPosition = value;
   }

   @Override
   public final int getValue() {
      return this.currentPosition;
   }

   @Override
   public final int getDefault() {
      // Reports lastPosition rather than a constant, so the default follows whatever that field
      // holds.
      return this.lastPosition;
   }

   /** The feed actions of the rows (config), under the name the row click handlers read. */
   public final FeedActions getActions() {
      return this.config;
   }
}
