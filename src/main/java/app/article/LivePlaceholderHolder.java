/*
 * Row holder for a live item that keeps its root frame and the placeholder image found in the row.
 * hidePlaceholder removes the image from layout with GONE. The webView field starts null and is
 * not set by the constructor.
 */
package app.article;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

public final class LivePlaceholderHolder extends RecyclerView.ViewHolder implements PlaceholderHolder {

	public final FrameLayout rootView;

	public final ImageView placeholderImage;

	public WebView webView;

	public LivePlaceholderHolder(View itemView) {
		super(itemView);
		this.rootView = itemView.findViewById(R.id.root_view);
		this.placeholderImage = itemView.findViewById(R.id.placeholder_image);
	}

	@Override
	public void hidePlaceholder() {
		placeholderImage.setVisibility(View.GONE);
	}
}
