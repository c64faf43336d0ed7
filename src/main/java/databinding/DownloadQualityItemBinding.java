/*
 * Holds the four views of one download quality row, all found before construction; the constructor
 * only stores them, so callers reach the label, radio button and size as fields without lookups.
 */
package databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.radiobutton.MaterialRadioButton;

/**
 * The views of R.layout.download_quality_item, one row of the download quality list.
 */
public final class DownloadQualityItemBinding {
    public final ConstraintLayout root;
    public final TextView qualityLabel;
    public final MaterialRadioButton radioButton;
    public final TextView videoSize;

    public DownloadQualityItemBinding(ConstraintLayout root, TextView qualityLabel,
                                      MaterialRadioButton radioButton, TextView videoSize) {
        this.root = root;
        this.qualityLabel = qualityLabel;
        this.radioButton = radioButton;
        this.videoSize = videoSize;
    }
}
