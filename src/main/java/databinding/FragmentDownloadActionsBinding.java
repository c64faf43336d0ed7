/*
 * Keeps the root and the delete, pause and resume texts in final fields. The three TextView
 * parameters share one type, so swapping two arguments still compiles but fills the wrong fields.
 */
package databinding;

import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

/**
 * The views of R.layout.fragment_download_actions.
 */
public final class FragmentDownloadActionsBinding {
    public final LinearLayoutCompat root;
    public final TextView actionDelete;
    public final TextView actionPause;
    public final TextView actionResume;

    public FragmentDownloadActionsBinding(LinearLayoutCompat root, TextView actionDelete,
                                          TextView actionPause, TextView actionResume) {
        this.root = root;
        this.actionDelete = actionDelete;
        this.actionPause = actionPause;
        this.actionResume = actionResume;
    }
}
