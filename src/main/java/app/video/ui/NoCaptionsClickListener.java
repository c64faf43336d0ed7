/*
 * Shows a short toast saying that no captions are available, taking its context and string from
 * the holder's item view.
 */
package app.video.ui;

import android.view.View;
import android.widget.Toast;

import com.lorlevex.epochtv.R;

public final class NoCaptionsClickListener implements View.OnClickListener {
    public final VideoViewHolder holder;
    public final int mode;
    public NoCaptionsClickListener(VideoViewHolder owner, int mode) { this.holder = owner; this.mode = mode; }
    @Override public final void onClick(View v) {
        Toast.makeText(holder.itemView.getContext(),
                holder.itemView.getResources().getString(R.string.no_captions_available), Toast.LENGTH_SHORT).show();
    }
}
