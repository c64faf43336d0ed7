/*
 * Holds a program group row: avatar, title and author views plus a nested RecyclerView. That list
 * is backed by a ProgramAdapter built once per holder, which shares the feed's Glide manager and
 * listener.
 */
package app.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.lorlevex.epochtv.R;

public final class ProgramGroupViewHolder extends RecyclerView.ViewHolder {

    public final ImageView avatar;
    public final TextView programTitle;
    public final TextView author;

    public final ProgramAdapter adapter;
    public final RequestManager glide;
    public final FeedAdapter owner;

    public ProgramGroupViewHolder(FeedAdapter owner, View itemView, RequestManager glide) {
        super(itemView);
        this.owner = owner;
        this.glide = glide;

        avatar = itemView.findViewById(R.id.avatar);
        programTitle = itemView.findViewById(R.id.program_title);
        author = itemView.findViewById(R.id.author);

        RecyclerView carousel = itemView.findViewById(R.id.recycler_view);
        // With no item animator, list updates inside the group apply without change animations.
        carousel.setItemAnimator(null);

        // owner.listener is copied into the adapter at construction, so a listener assigned to the
        // owner later does not reach this group's items.
        adapter = new ProgramAdapter(glide, owner.listener);
        carousel.setAdapter(adapter);

    }

}
