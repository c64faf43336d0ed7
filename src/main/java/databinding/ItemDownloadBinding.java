/*
 * Holds the views of one download row, stored as given. The row has two distinct roots: root is
 * the SwipeRevealLayout, while rootView is a separate ConstraintLayout field. The four TextViews
 * come in a fixed order that the constructor assigns by position, so a misordered call compiles
 * but puts the state, category, time and title into the wrong fields.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import swipe.SwipeRevealLayout;

/**
 * The views of R.layout.item_media_download, a row that swipes open to show its remove button.
 */
public final class ItemDownloadBinding {
    public final SwipeRevealLayout root;
    public final View dotLine;
    public final TextView downloadState;
    public final TextView newsCategory;
    public final TextView newsTime;
    public final TextView newsTitle;
    public final TextView removeButton;
    public final ConstraintLayout rootView;
    public final ImageView thumbnail;

    public ItemDownloadBinding(SwipeRevealLayout root, View dotLine, TextView downloadState,
                               TextView newsCategory, TextView newsTime, TextView newsTitle,
                               TextView removeButton, ConstraintLayout rootView, ImageView thumbnail) {
        this.root = root;
        this.dotLine = dotLine;
        this.downloadState = downloadState;
        this.newsCategory = newsCategory;
        this.newsTime = newsTime;
        this.newsTitle = newsTitle;
        this.removeButton = removeButton;
        this.rootView = rootView;
        this.thumbnail = thumbnail;
    }
}
