/*
 * Adapter that turns PostDownloadTuple items into download rows for a RecyclerView. Placeholder
 * items get view type 1 and are never bound. Real items get a thumbnail, a title, a time, a
 * category line and a status label built from the ExoPlayer download state. Row taps and
 * remove-button taps reach the FeedActions listener through ItemClickListener. One SwipeBinder,
 * shared by every row, tracks the swipe-reveal state of each row under its post id.
 */
package download;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.download.ui.DiffCallback;
import app.feed.items.FeedActions;

import com.bumptech.glide.RequestManager;
import swipe.SwipeRevealLayout;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.db.PostDownloadTuple;

import databinding.ItemDownloadBinding;

import swipe.SwipeBinder;

import util.DateFormatter;

import views.ViewFinder;

public final class DownloadAdapter extends ListAdapter {

  /**
   * Static, so every adapter instance diffs list submissions with the same callback.
   */
  public static final DiffCallback DIFF_CALLBACK = new DiffCallback(8);
  /**
   * Keyed by post id in onBindViewHolder, so a row's swipe state follows its post when the view is
   * recycled.
   */
  public final SwipeBinder differ = new SwipeBinder();

  public final RequestManager glide;
  public final FeedActions listener;

  public DownloadAdapter(RequestManager glide,
      FeedActions listener) {
    super(DIFF_CALLBACK);
    this.glide = glide;
    this.listener = listener;
    // Set in the constructor so the flag is in place before the first row is bound.
    differ.openOnlyOne = true;
  }

  @Override
  public final int getItemViewType(int position) {
    // A null item fails the instanceof test and is treated as a normal row, view type 0.
    PostDownloadTuple item = (PostDownloadTuple) getItem(position);
    return item instanceof PostDownloadTuple.PlaceHolder ? 1 : 0;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Placeholder rows keep whatever the inflated layout shows; nothing is bound to them.
    if (!(getItem(position) instanceof PostDownloadTuple.PlaceHolder)) {
      DownloadViewHolder viewHolder = (DownloadViewHolder) holder;
      PostDownloadTuple tuple = (PostDownloadTuple) getItem(position);
      // A null item leaves the recycled holder as it was.
      if (tuple == null) {
        return;
      }
      // The holder's adapter is always this instance, because onCreateViewHolder passes this.
      DownloadAdapter adapter = viewHolder.adapter;
      ItemDownloadBinding binding = viewHolder.binding;
      View itemView = viewHolder.itemView;
      adapter.glide.load(tuple.sourceUrl).into(binding.thumbnail);

      // The title may carry HTML markup, so it is rendered rather than shown raw.
      binding.newsTitle.setText(Html.fromHtml(tuple.title));
      binding.newsTime.setText(
          DateFormatter.format(itemView.getContext(), tuple.lastModified));

      // The category line shows the file name; a null name is shown as empty text.
      String category = tuple.fileName;
      if (category == null) {
        category = "";
      }
      binding.newsCategory.setText(
          Html.fromHtml(category));

      // New listeners are made on every bind so each click carries the tuple currently shown;
      // action 0 opens the item and action 1 handles the remove button.
      binding.rootView.setOnClickListener(new ItemClickListener(viewHolder, tuple, 0));
      binding.removeButton.setOnClickListener(new ItemClickListener(viewHolder, tuple, 1));

      // state
      String progressState = "";
      // progress holds the ExoPlayer Download state and state holds the rounded percent, both
      // copied in by DownloadObserver; any state not listed here leaves the label empty.
      int i = tuple.progress;
      if (i == 0) {
        progressState = itemView.getResources().getString(R.string.download_queued);
      } else if (i == 1) {
        // Paused and downloading labels append the percent, so a state of 40 shows the label
        // followed by " 40%".
        progressState =
            itemView.getResources().getString(R.string.download_paused) + " " + tuple.state + "%";
      } else if (i == 2) {
        progressState =
            itemView.getResources().getString(R.string.exo_download_downloading) + " " + tuple.state
                + "%";
      } else if (i == 3) {
        progressState = itemView.getResources().getString(R.string.exo_download_completed);
      } else if (i == 5) {
        progressState = itemView.getResources().getString(R.string.removing_download);
      } else if (i == 4) {
        progressState = itemView.getResources().getString(R.string.exo_download_failed);
      } else if (i == 7) {
        progressState = itemView.getResources().getString(R.string.download_restarting);
      }

      binding.downloadState.setText(progressState);

      // Binding by post id lets the binder restore or close this row's swipe position.
      adapter.differ.bind(binding.root, String.valueOf(tuple.postId));
    }
  }

  @NonNull
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // The same layout is inflated for every view type, placeholders included.
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_media_download, parent, false);
    // Each lookup records its id first so a missing view can be reported by name
    int missingId = R.id.barrier;
    // The barrier and the text divider are only checked for presence; they are not kept in the
    // binding.
    if ((Barrier) ViewFinder.find(R.id.barrier, view) != null) {
      missingId = R.id.dot_line;
      View dotLine = ViewFinder.find(R.id.dot_line, view);
      if (dotLine != null) {
        missingId = R.id.download_state;
        TextView downloadState = (TextView) ViewFinder.find(R.id.download_state, view);
        if (downloadState != null) {
          missingId = R.id.news_category;
          TextView newsCategory = (TextView) ViewFinder.find(R.id.news_category, view);
          if (newsCategory != null) {
            missingId = R.id.news_text_divider;
            if ((TextView) ViewFinder.find(R.id.news_text_divider, view) != null) {
              missingId = R.id.news_time;
              TextView newsTime = (TextView) ViewFinder.find(R.id.news_time, view);
              if (newsTime != null) {
                missingId = R.id.news_title;
                TextView newsTitle = (TextView) ViewFinder.find(R.id.news_title, view);
                if (newsTitle != null) {
                  missingId = R.id.remove_button;
                  TextView removeButton = (TextView) ViewFinder.find(R.id.remove_button, view);
                  if (removeButton != null) {
                    missingId = R.id.root_view;
                    ConstraintLayout rootView =
                        (ConstraintLayout) ViewFinder.find(R.id.root_view, view);
                    if (rootView != null) {
                      missingId = R.id.thumbnail;
                      ImageView thumbnail = (ImageView) ViewFinder.find(R.id.thumbnail, view);
                      if (thumbnail != null) {
                        ItemDownloadBinding binding = new ItemDownloadBinding(
                            (SwipeRevealLayout) view, dotLine, downloadState, newsCategory,
                            newsTime, newsTitle, removeButton, rootView, thumbnail);
                        return new DownloadViewHolder(this, binding);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // The last id recorded is the first view that was not found, and it is reported by its
    // resource name.
    String resourceName = view.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
