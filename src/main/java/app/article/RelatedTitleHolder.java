package app.article;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

/**
 * Header row above the related posts (types 60 and 64); the adapter sets its title.
 */
public final class RelatedTitleHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;

    public RelatedTitleHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.title);
    }
}
