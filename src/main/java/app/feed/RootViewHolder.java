/*
 * Minimal holder that keeps only the child with id rootView, found once at construction.
 * findViewById leaves it null if the layout lacks that id.
 */
package app.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

public final class RootViewHolder extends RecyclerView.ViewHolder {

    public final View rootView;

    public RootViewHolder(View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.rootView);
    }

}
