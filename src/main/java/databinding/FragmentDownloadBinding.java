/*
 * Holds the views of the download screen, each passed in already found and kept in a final field.
 * The constructor takes two ConstraintLayouts and three TextView-typed views in a fixed order, and
 * it assigns by position, so arguments out of order still compile but fill the wrong fields.
 */
package databinding;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The views of R.layout.fragment_download.
 */
public final class FragmentDownloadBinding {
    public final ConstraintLayout root;
    public final AppBarLayout appBar;
    /**
     * A ConstraintLayout Group: a visibility set on it applies to every view it references, so one
     * call shows or hides the whole empty state.
     */
    public final Group emptyGroup;
    public final RecyclerView recyclerView;
    public final ConstraintLayout rootLayout;
    public final TextView textTitle;
    public final Toolbar toolbar;
    public final TextView emptyText;

    public FragmentDownloadBinding(ConstraintLayout root, AppBarLayout appBar, Group emptyGroup,
                                   RecyclerView recyclerView, ConstraintLayout rootLayout,
                                   TextView textTitle, Toolbar toolbar, TextView emptyText) {
        this.root = root;
        this.appBar = appBar;
        this.emptyGroup = emptyGroup;
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
        this.textTitle = textTitle;
        this.toolbar = toolbar;
        this.emptyText = emptyText;
    }
}
