/*
 * Finds the views of one notification term row once, when the row is inflated, so binds don't
 * repeat findViewById. The adapter reference lets TermToggleListener reach the adapter's
 * switchStates and its toggle callback from a row. The two status holders are ConstraintLayout
 * Groups, so one setVisibility call shows or hides all views of a status together.
 */
package app.notifications;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

public final  class TermViewHolder extends RecyclerView.ViewHolder {
    public final  NotificationTermsAdapter adapter;
    public final  ImageView avatarView;
    public final  TextView descriptionView;
    public final  ImageView notificationOffIcon;
    public final  ImageView notificationOnIcon;
    public final  Group statusOffGroup;
    public final  Group statusOnGroup;
    public final  TextView titleView;

    public TermViewHolder( NotificationTermsAdapter notificationTermsAdapter,  View view) {
        super(view);
        this.adapter = notificationTermsAdapter;
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.descriptionView = (TextView) view.findViewById(com.lorlevex.epochtv.R.id.description);
        this.avatarView = (ImageView) view.findViewById(com.lorlevex.epochtv.R.id.avatar);
        this.notificationOnIcon = (ImageView) view.findViewById(com.lorlevex.epochtv.R.id.notificationOn);
        this.notificationOffIcon = (ImageView) view.findViewById(com.lorlevex.epochtv.R.id.notificationOff);
        this.statusOnGroup = (Group) view.findViewById(com.lorlevex.epochtv.R.id.statusOnGroup);
        this.statusOffGroup = (Group) view.findViewById(com.lorlevex.epochtv.R.id.statusOffGroup);
    }
}
