/*
 * A RecyclerView adapter over a list of menu items. It inflates menu_item rows into MenuViewHolder
 * instances and reports the list's size as its item count.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

import java.util.ArrayList;
import java.util.List;

public final class MenuAdapter extends RecyclerView.Adapter {
    /**
     * The constructor stores the caller's list as is, so later changes to that list change what
     * getItemCount reports.
     */
    public final List items;

    public MenuAdapter(Context context, ArrayList items) {
        this.items = items;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        View view = ((MenuViewHolder) viewHolder).itemView;
        android.support.v4.media.a_2.C(items.get(i));
        throw null;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // so layout params are built for it.
        return new MenuViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.menu_item, viewGroup, false));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
