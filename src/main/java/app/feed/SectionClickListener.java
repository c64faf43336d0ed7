/*
 * Click handler bound to a VideoViewHolder2 and an action code. onClick picks a branch from the
 * code: 0 takes the first branch and every other value takes the default.
 */
package app.feed;

import android.view.View;

public final class SectionClickListener implements View.OnClickListener {

    public final int action;
    public final VideoViewHolder2 holder;

    public SectionClickListener(VideoViewHolder2 holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Both actions only read the listener; nothing is dispatched.
        switch (action) {
            case 0: {
                ProgramListener listener = holder.owner.listener;
                return;
            }
            default: {
                ProgramListener listener = holder.owner.listener;
                return;
            }
        }
    }

}
