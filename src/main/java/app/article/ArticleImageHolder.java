/*
 * Extends the article header row with a top image and an optional caption, layered on the
 * ArticleDetailHolder binding. It keeps its own adapter reference and Glide manager. A tap on the
 * top image goes through ClickDispatcher kind 0 to the adapter's listCallbacks, with this row's
 * position.
 */
package app.article;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.feed.items.PostItem;

import com.bumptech.glide.RequestManager;
import com.lorlevex.epochtv.R;

public final class ArticleImageHolder extends ArticleDetailHolder {
    public final ArticleAdapter controller2;
    public final RequestManager glide;
    public final ImageView topImage;
    public final TextView captionView;
    public final View dotLine;

    public ArticleImageHolder(ArticleAdapter controller2, View itemView, RequestManager requestManager) {
        super(controller2, itemView);
        this.controller2 = controller2;
        this.glide = requestManager;
        View view = itemView.findViewById(R.id.article_detail_top_image);
        this.topImage = (ImageView) view;
        view = itemView.findViewById(R.id.article_detail_image_caption);
        this.captionView = (TextView) view;
        view = itemView.findViewById(R.id.dot_line);
        this.dotLine = view;
    }

    @Override
    public final void bind(PostItem item) {
        // The base bind runs first so the shared header views are filled before the image-specific
        // ones.
        super.bind(item);
        this.glide.load(item.getRegion()).into(this.topImage);
        // An empty or null caption hides both the caption and its dot separator, so neither leaves
        // a gap.
        if (TextUtils.isEmpty(item.getCategoryName())) {
            this.captionView.setVisibility(View.GONE);
            this.dotLine.setVisibility(View.GONE);
        } else {
            this.captionView.setText(item.getCategoryName());
            this.captionView.setVisibility(View.VISIBLE);
            this.dotLine.setVisibility(View.VISIBLE);
        }

        this.topImage.setOnClickListener(new ClickDispatcher(this, item, 0));
    }
}
