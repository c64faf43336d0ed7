/*
 * Holds the views of the quality picker, each passed in already found and stored as a final field.
 * The cancel and download buttons share a type, so the constructor's argument order alone decides
 * which field gets which button. Swapping them compiles, but it would attach each button's role to
 * the other.
 */
package databinding;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

/**
 * The views of R.layout.fragment_download_quality.
 */
public final class FragmentDownloadQualityBinding {
    public final ConstraintLayout root;
    public final MaterialButton cancelButton;
    public final MaterialButton downloadButton;
    public final ProgressBar progressBar;
    public final RecyclerView qualityDownloadList;
    public final TextView title;

    public FragmentDownloadQualityBinding(ConstraintLayout root, MaterialButton cancelButton,
                                          MaterialButton downloadButton, ProgressBar progressBar,
                                          RecyclerView qualityDownloadList, TextView title) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.downloadButton = downloadButton;
        this.progressBar = progressBar;
        this.qualityDownloadList = qualityDownloadList;
        this.title = title;
    }
}
