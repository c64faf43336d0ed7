/*
 * A RecyclerView view holder that stores the inflated menu row in its own itemView field, which
 * hides the base field of that name, and finds menuTextView in it.
 */
package app.menu;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

public final class MenuViewHolder extends RecyclerView.ViewHolder {
    public final View itemView;

    public MenuViewHolder(View view) {
        super(view);
        this.itemView = view;
        TextView menuTextView = (TextView) view.findViewById(R.id.menuTextView);
    }
}
