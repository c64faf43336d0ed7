/*
 * Turns a stored post into the ordered rows an article screen shows. buildPost reads the post's
 * fields and lets parseBlocks map each content section to zero or more SimplePostModel rows typed
 * by sortOrder. It then appends author and share rows, frames them with a header, ad slots and a
 * closing slot, and wraps the result as SimplePostItem. The row lists are instance fields that
 * each build clears or replaces, so one parser holds one post at a time. parse runs buildPost and
 * then copies the results into the fields the screen reads.
 */
package app.measure;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.internal.measurement.zzcl;
import com.google.gson.Gson;
import com.lorlevex.news.common.SimplePostModel;
import com.lorlevex.news.db.entities.BookmarkEntity;
import com.lorlevex.news.db.entities.PostWrapper;

import app.feed.items.PostItem;
import app.feed.items.SimplePostItem;
import app.model.AuthorProfile;
import app.model.LiveEvent;
import org.jsoup.nodes.Element;
import org.jsoup.Jsoup;
import com.google.android.gms.common.internal.Preconditions;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The no-argument constructor prepares the lists buildPost works on. The Context constructor
 * instead fills the same fields from measurement init values and leaves appContext holding the
 * application Context rather than a list.
 */
public class PostBodyParser {

    /**
     * Under the no-arg constructor, this list receives the post's own rows in reading order before
     * any header or ad slot is added.
     */
    public final Object appContext;
    /**
     * Set only by the Context constructor; buildPost neither reads nor writes it.
     */
    public Serializable extras;
    /**
     * False after the no-arg constructor. parseBlocks turns it true when it meets an
     * infogram-embed div and never sets it back to false.
     */
    public boolean enabled;
    /**
     * Rows handed to the screen. buildPost rebuilds them as SimplePostItem wrappers of either
     * allModels or appContext, depending on needSort.
     */
    public Serializable wrappedModels;
    /**
     * The full row sequence: header row, every block row, inserted ad slots and the closing slot.
     */
    public Serializable allModels;
    /**
     * The post id after buildPost; the Context constructor copies it from initParams instead.
     */
    public long timestamp;
    /**
     * A LiveEvent parsed from the post's liveInfoJson, or null when the post has none.
     */
    public Object extraData;
    /**
     * After buildPost, the post's liveChatUrl when that is non-empty, otherwise null.
     */
    public String appId;
    /**
     * Null unless the Context constructor gets a Bundle. In that case it holds the
     * dataCollectionDefaultEnabled value, or true when the key is absent.
     */
    public Boolean dataCollectionEnabled;
    /**
     * The PostWrapper last built, or initParams under the Context constructor.
     */
    public Object source;

    /*
     * The names the article screen reads the parsed post by. parse fills them from the fields
     * above after each build: liveChatUrl is appId (the post's live chat address), liveEvent is
     * extraData (its live event), sections is wrappedModels (the rows), postId is timestamp and
     * i is source (the post).
     */
    public String liveChatUrl;
    public Object liveEvent;
    /**
     * Starts as an empty list, so the screen can read it before the first parse.
     */
    public Serializable sections = new ArrayList<>();
    public long postId;
    public Object i;
    /** The related posts shown under the article (every one but the post itself). */
    public Serializable relatedPosts;

    /** Builds the rows of the post (see buildPost) and publishes them under the names above. */
    public final void parse(PostWrapper postEntity, boolean needSort) {
        // buildPost nulls appId and extraData before filling them. A post without chat or live
        // data therefore publishes null rather than the previous post's values.
        buildPost(postEntity, needSort);
        liveChatUrl = appId;
        liveEvent = extraData;
        sections = wrappedModels;
        postId = timestamp;
        i = source;
    }

    public PostBodyParser(){
        // buildPost casts allModels, wrappedModels and appContext to ArrayList, which holds for
        // the lists created here.
        allModels = new ArrayList<>();
        wrappedModels= new ArrayList<>();
        appContext= new ArrayList<>();
        extras = null;
        dataCollectionEnabled=null;
        source = null;
        enabled = false;
    }
    public PostBodyParser(Context context, zzcl initParams, Long initialData) {
        // checkNotNull throws on a null context or a null application context before any field is
        // set. With a null initParams, only appContext, extraData and enabled get values and the
        // rest keep their defaults.
        Preconditions.checkNotNull(context);
        Context applicationContext = context.getApplicationContext();
        Preconditions.checkNotNull(applicationContext);
        this.appContext = applicationContext;
        this.extraData = initialData;
        this.enabled = true;
        if (initParams == null) {
          return;
        }


        this.source = initParams;
        this.appId = initParams.zzf;
        this.allModels = initParams.zze;
       this.wrappedModels = initParams.zzd;
        this.enabled = initParams.zzc;
        this.timestamp = initParams.zzb;
        this.extras = initParams.zzh;
        Bundle bundle = initParams.zzg;
        if (bundle != null) {
            this.dataCollectionEnabled = Boolean.valueOf(bundle.getBoolean("dataCollectionDefaultEnabled", true));
        }
    }



    /**
     * The order of steps matters. Post fields are read first, parseContent runs before sections
     * and links are used, and the lists are cleared so an earlier post's rows do not remain. Block
     * rows, then author follow rows, then the share image row go into appContext, which is then
     * framed in allModels and finally wrapped.
     */
    public final void buildPost(PostWrapper postEntity, boolean needSort) {

        // postEntity and postEntity.post must be non-null; this first read throws otherwise.
        timestamp = postEntity.post.id;
        wrappedModels = new ArrayList<SimplePostItem>();
        // True only for a non-empty featuredVideoUrl that is not the literal text false. For
        // example, null, empty or false gives viewCount 73, and any other value gives 74.
        boolean hasSummary = !TextUtils.isEmpty(postEntity.post.featuredVideoUrl) && !"false".equals(postEntity.post.featuredVideoUrl) ;
        postEntity.post.viewCount = hasSummary? 74 : 73;
        source  = postEntity;
        extraData = null;
        appId = null;

        if (postEntity.post.liveInfoJson != null) {
            // Gson maps the JSON onto LiveEvent. Malformed JSON makes fromJson throw, which stops
            // the build before any rows are made.
            extraData = new Gson().fromJson(postEntity.post.liveInfoJson, LiveEvent.class);
        }



        if (!TextUtils.isEmpty(postEntity.post.liveChatUrl)) {
            appId = postEntity.post.liveChatUrl;
        }

        // Runs before the post's sections and links are read below.
        postEntity.parseContent();

        ((ArrayList<PostItem>) allModels).clear();

        ((ArrayList<PostItem>) appContext).clear();



        // A null sections list adds no block rows, but the author and share rows are still added.
        if (postEntity.sections != null) {
            parseBlocks(postEntity.sections);
        }

        // links must be non-null here. Each author whose showTwitter is exactly on gets one follow
        // row, type 86, holding an HTML link built from firstName and twitterId.
        for (AuthorProfile authorProfile : (ArrayList<AuthorProfile>) postEntity.links) {
            if ("on".equals(authorProfile.showTwitter)) {
                SimplePostModel simplePostItem = new SimplePostModel();
                simplePostItem.sortOrder = 86;
                simplePostItem.headline =       "Follow " + authorProfile.firstName + " on Twitter: <a href=\"https://twitter.com/" + authorProfile.twitterId + "\" target=\"_blank\">@"
                        + authorProfile.twitterId + "</a>";
                ((ArrayList<PostItem>) appContext).add(simplePostItem);
            }
        }

        // Added after every author row, so when present the share image row is the last block row.
        if (!TextUtils.isEmpty(postEntity.post.shareImage)) {
            SimplePostModel simplePostItem = new SimplePostModel();
            simplePostItem.sortOrder = 89;
            simplePostItem.summary    = postEntity.post.shareImage;
            ((ArrayList<PostItem>) appContext).add(simplePostItem);
        }

        // Header row, type 78 with postId 0; it goes into allModels right after the clear, so it
        // is always first.
        SimplePostModel simplePostItem = new SimplePostModel();
        simplePostItem.postId = 0;
        simplePostItem.sortOrder = 78;

        int counter = 0;
        ((ArrayList<PostItem>) allModels).add(simplePostItem);




        // An ad slot follows every seventh counted block; list and link items never open one.
        for (int i = 0; i < ((ArrayList<PostItem>) appContext).size(); i++) {
            PostItem simplePostItem1 = ((ArrayList<PostItem>) appContext).get(i);
            ((ArrayList<PostItem>) allModels).add(simplePostItem1);
            // The last two block rows are added but never counted, so no ad slot lands among them.
            // For example, with 10 rows only indices 0 to 7 are counted; with 2 or fewer rows none
            // are.
            if (i < ((ArrayList<PostItem>) appContext).size() - 2) {
                int type = simplePostItem1.getPostType();
                // Rows of these types advance counter only while it is not already one short of a
                // multiple of 7. For example, at 5 two such rows leave it at 6, and the next other
                // row makes it 7 and opens a slot right after itself.
                if (type == 67 || type == 58 || type == 48 || type == 47 || type == 10057) {
                    if (counter % 7 != 6) {
                        counter++;
                    }
                } else {
                    counter++;
                    if (counter % 7 == 0) {
                        SimplePostModel adSpace = new SimplePostModel();
                        // postId records the count at which the slot opened: 7, 14, 21 and so on.
                        adSpace.postId = counter;
                        adSpace.sortOrder= 80;
                        ((ArrayList<PostItem>) allModels).add(adSpace);
                    }
                }
            }
        }

        // One step past the last counted row gives the closing slot's postId. With no rows counter
        // goes from 0 to 1; with 3 plain rows only index 0 is counted, so it ends at 2.
        counter++;

        SimplePostModel lastAdSpace = new SimplePostModel();
        lastAdSpace.sortOrder = 79;
        lastAdSpace.postId = counter;
        ((ArrayList<PostItem>) allModels).add(lastAdSpace);
        // needSort true shows the framed sequence of header, blocks, ad slots and closing slot;
        // false shows only the bare block rows. Each wrapper carries its row's sortOrder. The cast
        // holds because every row this class adds is a SimplePostModel.
        if (needSort) {
            for (PostItem postItem : (ArrayList<PostItem>) allModels) {
                SimplePostModel postItem1 = (SimplePostModel) postItem;
                SimplePostItem wrappedPostItem = new SimplePostItem(postItem1, postItem1.sortOrder);
                ((ArrayList<SimplePostItem>) wrappedModels).add(wrappedPostItem);
            }
        } else {
            for (PostItem simplePostItem1 : (ArrayList<PostItem>) appContext) {
                SimplePostModel postItem1 = (SimplePostModel) simplePostItem1;
                SimplePostItem wrappedPostItem = new SimplePostItem(postItem1, postItem1.sortOrder);
                ((ArrayList<SimplePostItem>) wrappedModels).add(wrappedPostItem);

            }
        }

    }

    /**
     * Adds a title row, type 58, from the first strong element, which is null when there is none.
     * It then adds one row per anchor, type 67, with the anchor's first img src in author, or
     * null. The img is removed from the anchor, so the shared Element no longer contains it
     * afterwards.
     */
    public static void addRelatedCoverage(ArrayList<PostItem> postItemsList, Element blocks) {

        Element title = blocks.selectFirst("strong");
        SimplePostModel  simplePost = new   SimplePostModel();
        simplePost.sortOrder         = 58;
        simplePost.section    = title;
        postItemsList.add(simplePost);

        for (Element el : (Iterable<Element>) blocks.select("a")) {

            SimplePostModel    postItem = new   SimplePostModel();
            postItem.sortOrder         = 67;
            postItem.section           = el;
             Element img         = el.selectFirst("img");
            postItem.author            = img!=null? img.attr("src") : null;
            if (img != null )
            img.remove();
            postItemsList.add(postItem);
        }

    }


    /**
     * Each section's articleId is taken as its tag name and tested in a fixed else-if order, so
     * the first matching branch wins and no later one is tried. Rows go into appContext in section
     * order, and one section may add zero, one or many rows.
     */
    public final void parseBlocks(ArrayList<BookmarkEntity> sectionList) {

        for (BookmarkEntity section : sectionList) {

            // A null articleId throws on the equals calls below.
            String tagName = section.articleId;
            int sortOrder = 49;


            // Any p with a non-null note is handled in this branch alone, even if its media also
            // holds a video, list or image. The note HTML is parsed on its own and probed for
            // embeds in the order below.
            if (tagName.equals("p") && section.note != null) {
                Element element = Jsoup.parse(section.note);
                if (element.selectFirst("blockquote")!=null && element.selectFirst("blockquote").hasClass("twitter-tweet")) {
                    SimplePostModel simplePostItem = new SimplePostModel();
                    simplePostItem.sortOrder = 10051;
                    simplePostItem.section = element.selectFirst("webview");
                    simplePostItem.section.setBaseUri("https://twitter.com");
                    ((ArrayList<PostItem>) appContext).add(simplePostItem);
                } else if ((element).selectFirst("div.fb-post, div.fb-video") != null) {
                    SimplePostModel simplePostItem = new SimplePostModel();
                    simplePostItem.sortOrder = 10055;
                    simplePostItem.section = element.selectFirst("webview");
                    simplePostItem.section.setBaseUri("https://www.facebook.com");
                    ((ArrayList<PostItem>) appContext).add(simplePostItem);
                } else if ((element).selectFirst("blockquote.instagram-media") != null) {
                    SimplePostModel simplePostItem = new SimplePostModel();
                    simplePostItem.sortOrder = 10054;
                    simplePostItem.section = element.selectFirst("webview");
                    simplePostItem.section.setBaseUri("https://instagram.com");
                    ((ArrayList<PostItem>) appContext).add(simplePostItem);
                } else if ((element).selectFirst("div.infogram-embed") != null) {
                    SimplePostModel simplePostItem = new SimplePostModel();
                    simplePostItem.sortOrder = 85;
                    simplePostItem.section = element.selectFirst("webview");
                    simplePostItem.section.setBaseUri("https://infogram.com");
                    ((ArrayList<PostItem>) appContext).add(simplePostItem);
                    // This is the only place in the class that sets enabled to true.
                    this.enabled= true;
                } else if ((element).selectFirst("iframe") != null && (element).selectFirst("iframe")!=null && element.selectFirst("iframe").attr("src").contains("youtube.com") ) {
                    String url  =  element.selectFirst("iframe").attr("src");
                    // The id is the text between the last slash before the first ? and that ?. For
                    // example, a src ending /embed/abc?rel=0 yields abc; with no ? the id is
                    // everything after the last slash.
                    int startIndex = url.lastIndexOf("/", url.indexOf("?") == -1 ? url.length() : url.indexOf("?")) + 1;
                    int endIndex = url.indexOf("?");
                    String id;
                    if (endIndex == -1) {
                        id = url.substring(startIndex);
                    } else {
                        id = url.substring(startIndex, endIndex);
                    }
                    Log.d("AAA", "youtube video id " + id);
                    SimplePostModel simplePostItem = new SimplePostModel();
                    simplePostItem.sortOrder = 53;
                    simplePostItem.section = element;
                    simplePostItem.videoId = id;
                    // A src not starting with http gets https: prepended, so one starting //
                    // becomes an absolute https address.
                    simplePostItem.url = url.startsWith("http") ? url : "https:" + url;
                    // The thumbnail address is built from the extracted id alone.
                    simplePostItem.summary = "http://img.youtube.com/vi/" + id + "/0.jpg";
                    ((ArrayList<PostItem>) appContext).add(simplePostItem);
                } else if ((element).selectFirst("iframe")!=null && element.selectFirst("iframe").attr("src").contains("soundcloud.com")) {
                    String embedUrl             = element.selectFirst("iframe").attr("src");
                    SimplePostModel   simplePostItem     = new    SimplePostModel();
                    simplePostItem.sortOrder             = 59;
                    // Only the absolute embed src is stored; section stays unset for this row.
                    simplePostItem.url                   = embedUrl.startsWith("http") ? embedUrl: "https:" + embedUrl;
                    ((ArrayList<PostItem>) appContext).add(simplePostItem);
                } else if ((element).selectFirst("iframe") != null && (element).selectFirst("iframe")!=null && element.selectFirst("iframe").attr("src").contains("quiz")) {
                    SimplePostModel simplePostItem = new SimplePostModel();
                    simplePostItem.sortOrder = 87;
                    simplePostItem.section = element.selectFirst("webview");
                    simplePostItem.section.setBaseUri("https://quiz.tryinteract.com");
                    ((ArrayList<PostItem>) appContext).add(simplePostItem);
                } else if ((element).selectFirst("iframe")!= null && element.selectFirst("iframe").selectFirst("iframe")!=null && element.selectFirst("iframe").selectFirst("iframe").attr("src").contains("player.vimeo.com")) {
                    // Reached only when none of the earlier embed checks matched. shareLink takes
                    // the first iframe's src, made absolute the same way as the other embeds.
                    SimplePostModel simplePostItem = new SimplePostModel();
                    simplePostItem.sortOrder = 102;
                    simplePostItem.section = element.selectFirst("webview");
                    simplePostItem.section.setBaseUri("https://player.vimeo.com");
                    String url = element.selectFirst("iframe").attr("src");
                    simplePostItem.shareLink = url.startsWith("http") ? url: "https:" + url;

                    ((ArrayList<PostItem>) appContext).add(simplePostItem);
                } else if ((element).selectFirst("iframe")!= null && element.selectFirst("iframe").selectFirst("iframe")!= null && element.selectFirst("iframe").selectFirst("iframe").attr("src").contains("www.google.com/maps/embed")) {
                    SimplePostModel simplePostItem = new SimplePostModel();
                    simplePostItem.sortOrder = 104;
                    simplePostItem.section = element.selectFirst("webview");
                    simplePostItem.section.setBaseUri("https://www.google.com/maps");
                    String url = element.selectFirst("iframe").attr("src");
                    simplePostItem.shareLink = url.startsWith("http") ? url: "https:" + url;
                    ((ArrayList<PostItem>) appContext).add(simplePostItem);
                } else if ((element).selectFirst("iframe") != null) {
                    // Any iframe not matched above falls back to type 62, with its src as
                    // shareLink.
                    String embedUrl  = element.selectFirst("iframe").attr("src");
                    SimplePostModel   simplePostItem     = new  SimplePostModel();
                    simplePostItem.sortOrder             = 62;
                    simplePostItem.shareLink             = embedUrl.startsWith("http") ? embedUrl : "https:" + embedUrl;
                    ((ArrayList<PostItem>) appContext).add(simplePostItem);
                } else {
                    // A note with no recognised embed and no iframe becomes a type 88 row.
                    SimplePostModel simplePostItem = new SimplePostModel();
                    simplePostItem.sortOrder =88;
                    simplePostItem.section = element.selectFirst("webview");
                    ((ArrayList<PostItem>) appContext).add(simplePostItem);

                }

            } else if( tagName.equals("p") && section.media.selectFirst("video") != null    ) {
                // Reached only for p sections with a null note. A video whose src lacks the
                // checked host adds no row, and the chain stops here, so such a p is not tried as
                // a pullquote or image.
                Element el       = section.media.selectFirst("video");
                if (el!=null && el.attr("src").contains("youmaker.com")) {
                    SimplePostModel simplePostItem = new SimplePostModel();
                    simplePostItem.sortOrder = 10056;
                    simplePostItem.section = section.media;
                    simplePostItem.url = el.attr("src");
                    // The thumbnail is the stream URL with playlist.m3u8 swapped for
                    // thumbnail_h.jpg; a URL without that part is used unchanged.
                    simplePostItem.summary = simplePostItem.url.replace("playlist.m3u8", "thumbnail_h.jpg");
                    ((ArrayList<PostItem>) appContext).add(simplePostItem);
                }
            } else if (tagName.equals("ul")) {
                // One row per li found in media, in document order; a list with no li adds
                // nothing.
                for (Element li : (Iterable<Element>) section.media.select("li")) {
                    SimplePostModel simplePostItem = new SimplePostModel();
                    simplePostItem.sortOrder = 47;
                    simplePostItem.section = li;
                    ((ArrayList<PostItem>) appContext).add(simplePostItem);
                }
            } else if (tagName.equals("ol")) {
                for (Element li : (Iterable<Element>) section.media.select("li")) {
                    SimplePostModel simplePostItem = new SimplePostModel();
                    simplePostItem.sortOrder = 48;
                    simplePostItem.section = li;
                    ((ArrayList<PostItem>) appContext).add(simplePostItem);
                }
            } else if (tagName.equals("p") && Jsoup.parse(section.articleTitle).selectFirst("p pullquote")!= null) {

                // The pullquote is detected in articleTitle parsed as HTML, but the row takes the
                // pullquote found inside media.
                Element quote = section.media.selectFirst("pullquote");
                SimplePostModel simplePostItem = new SimplePostModel();
                simplePostItem.sortOrder = 45;
                simplePostItem.section = quote;
                ((ArrayList<PostItem>) appContext).add(simplePostItem);
            } else if (tagName.equals("pullquote")) {
                SimplePostModel simplePostItem = new SimplePostModel();
                simplePostItem.sortOrder = 45;
                simplePostItem.section = section.media.selectFirst("pullquote");
                ((ArrayList<PostItem>) appContext).add(simplePostItem);
            }  else if (tagName.equals("readmore")) {

                SimplePostModel simplePostItem = new SimplePostModel();
                simplePostItem.sortOrder = 58;
                Element title = section.media.selectFirst("strong");
                simplePostItem.section = title;
                ((ArrayList<PostItem>) appContext).add(simplePostItem);
                // Each anchor gets its own row after the title row, and unlike in
                // addRelatedCoverage its images are left in place.
                for (Element el : (Iterable<Element>) section.media.select("a")) {
                    simplePostItem = new SimplePostModel();
                    simplePostItem.sortOrder = 10057;
                    simplePostItem.section = el;
                    ((ArrayList<PostItem>) appContext).add(simplePostItem);
                }
            } else if (tagName.equals("p") && section.media.selectFirst("relatedcoverage")!= null) {
                // A p holding relatedcoverage and a bare relatedcoverage section both pass the
                // whole media element to addRelatedCoverage.
                addRelatedCoverage((ArrayList<PostItem>) appContext, section.media);
            } else if (tagName.equals("relatedcoverage")) {
                addRelatedCoverage((ArrayList<PostItem>) appContext, section.media);

            } else if (tagName.equals("p") && section.media.selectFirst("img")!= null) {
                SimplePostModel gallery = new SimplePostModel();
                gallery.sortOrder = 52;
                gallery.section = section.media;
                Element img = section.media.selectFirst("img");
                gallery.summary = img.attr("src");
                // A p image gets an empty slug, whereas a bare img section below takes articleUrl
                // as its slug.
                gallery.slug = "";
                ((ArrayList<PostItem>) appContext).add(gallery);
            } else if (tagName.equals("img")) {
                SimplePostModel gallery = new SimplePostModel();
                gallery.sortOrder = 52;
                gallery.section = section.media;
                Element img = section.media;
                gallery.summary = img.attr("src");
                gallery.slug = section.articleUrl;
                ((ArrayList<PostItem>) appContext).add(gallery);
            } else if (tagName.equals("a") && section.media.selectFirst("img") != null) {
                SimplePostModel gallery = new SimplePostModel();
                gallery.sortOrder = 90;
                Element img = section.media.selectFirst("img");
                // jsoup's selectFirst can also match the element it is called on, so link may be
                // media itself when media is the anchor.
                Element link = section.media.selectFirst("a");
                gallery.summary = img.attr("src");
                gallery.shareLink = link.attr("href");
                gallery.slug = img.text();
                ((ArrayList<PostItem>) appContext).add(gallery);
            } else if (tagName.equals("table")) {
                SimplePostModel  simplePostItem = new   SimplePostModel();
                simplePostItem.sortOrder        = 103;
                simplePostItem.section           = section.media;
                ((ArrayList<PostItem>) appContext).add(simplePostItem);
            } else {

                // Plain blocks map their tag to a view type; unknown tags are skipped.
                SimplePostModel simplePostItem = new SimplePostModel();
                // A p reaches this switch only without a note, video, pullquote, related coverage
                // or image, and it becomes a type 37 text row.
                switch (tagName) {
                    case "h1":
                        sortOrder = 38;
                        break;
                    case "h2":
                        sortOrder = 39;
                        break;
                    case "h3":
                        sortOrder = 40;
                        break;
                    case "h4":
                        sortOrder = 41;
                        break;
                    case "h5":
                        sortOrder = 42;
                        break;
                    case "h6":
                        sortOrder = 43;
                        break;
                    case "img":
                        sortOrder = 44;
                        break;
                    case "blockquote":
                        sortOrder = 45;
                        break;
                    case "p":
                        sortOrder = 37;
                        break;
                    case "pre":
                        sortOrder = 46;
                        break;
                    case "ul.li":
                        sortOrder = 47;
                        break;
                    case "ol.li":
                        sortOrder = 48;
                        break;
                        default:
                            sortOrder = 49;
                            break;

                }
                if (sortOrder != 49) {
                    simplePostItem.sortOrder = sortOrder;
                    simplePostItem.section = section.media;
                    ((ArrayList<PostItem>) appContext).add(simplePostItem);
                }
            }


        }
    }

    /** The post the rows were built from (source), under the name the click handlers read. */
    public final Object getContent() {
        return source;
    }
    }
