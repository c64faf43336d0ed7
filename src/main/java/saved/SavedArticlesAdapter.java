/*
 * RecyclerView adapter for the saved-articles list: ListAdapter diffs submitted Article lists with
 * DIFF_CALLBACK, onCreateViewHolder inflates item_news_saved rows, and onBindViewHolder fills them
 * and wires BookmarkClickListener, which reaches the fragment through host.
 */
package saved;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.lorlevex.epochtv.R;

import app.download.ui.DiffCallback;

import articles.Article;

import org.jsoup.Jsoup;

import format.DateFormatter;

public final class SavedArticlesAdapter extends ListAdapter {
    public static final DiffCallback DIFF_CALLBACK = new DiffCallback(5);
    public final Context context;
    public final RequestManager requestManager;
    public final SavedHost host;

    public SavedArticlesAdapter(Context context, SavedHost host, RequestManager requestManager) {
        super(DIFF_CALLBACK);
        this.context = context;
        this.host = host;
        this.requestManager = requestManager;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ArticleViewHolder viewHolder = (ArticleViewHolder) holder;
        Article article = (Article) getItem(i);
        String url = article.thumbnail;

        // Glide loads the thumbnail into the row's ImageView and replaces any load still pending
        // for that recycled view.
        requestManager.load(url).into(viewHolder.thumbnailView);

        String time = DateFormatter.formatTime(context, article.publishDate);
        viewHolder.timeView.setText(time);

        String category = article.category;
        // A null category becomes an empty string before Html.fromHtml, which renders any tags or
        // entities in the name.
        if(category == null) category = "";

        viewHolder.categoryView.setText(Html.fromHtml(category));

        // Jsoup strips markup from the title, so "<b>Update</b> &amp; more" shows as "Update &
        // more".
        String title = Jsoup.parse(article.title).text();
        viewHolder.titleView.setText(title);

        String duration = article.videoDuration;
        if ((duration != null) && !duration.isEmpty()) {
            viewHolder.durationView.setVisibility(View.VISIBLE);
            viewHolder.durationView.setText(article.videoDuration);
        } else {
            // INVISIBLE rather than GONE keeps the duration's space in the row layout.
            viewHolder.durationView.setVisibility(View.INVISIBLE);
        }
        boolean isBookmark = article.isBookmarked;
        if (isBookmark) {
            viewHolder.bookmarkIcon.setImageResource(R.drawable.ic_bookmark_24dp);
        } else {
            viewHolder.bookmarkIcon.setImageResource(R.drawable.ic_bookmark_border_24dp);
        }
        // New listeners are made on every bind so each holds the article now at this position; 0
        // marks the icon, 1 the row.
        viewHolder.bookmarkIcon.setOnClickListener(new BookmarkClickListener(this, article, 0));
        viewHolder.itemView.setOnClickListener(new BookmarkClickListener(this, article, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_news_saved, parent, false);

        return new ArticleViewHolder(view);
    }
}
