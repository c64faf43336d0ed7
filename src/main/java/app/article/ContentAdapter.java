/*
 * Feeds a RecyclerView from the activity's items list, which it reads again on every count and
 * bind, so it keeps no copy of its own. Each row is built in code as a padded TextView and filled
 * in onBindViewHolder.
 */
package app.article;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.news.common.SimplePostModel;
import com.lorlevex.news.features.articledetails.TestJsonFormatActivity;

import org.jsoup.nodes.Element;

/**
 * Rows of the debug content screen (TestJsonFormatActivity): one row per item of the activity's
 * list, showing the item's HTML element as source text, so the article's stored body can be
 * checked block by block.
 */
public final class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.RowHolder> {
    public final TestJsonFormatActivity activity;

    public ContentAdapter(TestJsonFormatActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return activity.items.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        // Converts 8 density-independent pixels to pixels, for example 16 at density 2.0; the cast
        // drops any fraction.
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        // Lets the reader select and copy the row's text.
        text.setTextIsSelectable(true);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(text);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Object item = activity.items.get(position);
        String text;
        if (item instanceof SimplePostModel) {
            Element element = ((SimplePostModel) item).section;
            // A post model with no section shows an empty row rather than the word null.
            text = element != null ? element.outerHtml() : "";
        } else {
            // Any other item shows its toString(), and a null item shows the text null.
            text = String.valueOf(item);
        }
        holder.text.setText(text);
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public RowHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
