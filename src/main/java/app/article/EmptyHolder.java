/*
 * Holder with no cached views, for rows whose layout needs no binding.
 */
package app.article;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyHolder extends RecyclerView.ViewHolder {

    public EmptyHolder(View view) {
        super(view);
    }
}
