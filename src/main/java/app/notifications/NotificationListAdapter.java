/*
 * Shows notification rows through ListAdapter's diffing: each bind sets title, author, a thumbnail
 * loaded by the injected Glide RequestManager, a formatted publish time and a background colour.
 * The colour is chosen in order: an id found in highlightedIds gets the highlight colour,
 * otherwise an entity whose read flag is false gets the unread colour, and any other row is
 * transparent. Taps and long presses go to listener objects that capture the holder and the bound
 * entity.
 */
package app.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.db.entities.NotificationEntity;

import app.download.ui.ClickDispatcher;
import app.download.ui.DiffCallback;
import util.DateFormatter;

import java.util.ArrayList;

public final class NotificationListAdapter extends ListAdapter {
    /**
     * One instance is shared by every adapter of this class, and ListAdapter uses it to compare
     * old and new lists when a list is submitted.
     */
    public static final DiffCallback DIFF_CALLBACK = new DiffCallback(11);
    public final Context context;
    public final NotificationClickListener listener;
    public final RequestManager requestManager;
    /**
     * The constructor leaves this empty, so no row is highlighted until the public field is filled
     * or replaced.
     */
    public ArrayList highlightedIds;

    @Override
    public final int getItemViewType(int position) {
        // Every position reports the same view type, so onCreateViewHolder ignores its type
        // argument and always inflates one layout.
        return 3;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        NotificationViewHolder notificationVH = (NotificationViewHolder) viewHolder;
        NotificationEntity notification = (NotificationEntity) getItem(i);
        notificationVH.title.setText(notification.title);
        notificationVH.author.setText(notification.getAuthor());
        notificationVH.adapter.requestManager.load(notification.shareUrl).placeholder(R.drawable.image_placeholder).into(notificationVH.thumbnail);
        // The DateFormatter text is followed by a literal " | " separator.
        final String format = String.format("%s | ", DateFormatter.format(notificationVH.adapter.context, notification.publishDate));
        notificationVH.time.setText(format);
        if (notificationVH.adapter.highlightedIds.contains(notification.id)) {
            notificationVH.itemView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(notificationVH.adapter.context, R.color.hight_light_background_color));
        } else {
            // A zero read time marks the notification as unread
            notificationVH.itemView.setBackgroundColor(notificationVH.adapter.context.getResources().getColor(!notification.read ? R.color.ntd_notification_unread_background_color : R.color.transparent));
        }
        // Holders are recycled, so new listeners are attached on every bind and each captures this
        // row's current entity rather than the one first bound.
        notificationVH.itemView.setOnLongClickListener(new NotificationLongClickListener(notificationVH, notification));
        notificationVH.itemView.setOnClickListener(new ClickDispatcher(16, notificationVH, notification));
    }

    public NotificationListAdapter(FragmentActivity activity, RequestManager requestManager, NotificationClickListener listener) {
        super(DIFF_CALLBACK);
        this.highlightedIds = new ArrayList();
        this.requestManager = requestManager;
        this.context = activity;
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new NotificationViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ntd_notification, viewGroup, false));
    }

    /** The screen that handles taps on the rows (NotificationsFragment). */
    public final NotificationClickListener getClickListener() {
        return listener;
    }
}
