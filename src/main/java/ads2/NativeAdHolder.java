/*
 * View holder for a native ad row whose layout contains a TemplateView with id my_template.
 */
package ads2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.lorlevex.epochtv.R;

public final class NativeAdHolder extends RecyclerView.ViewHolder {

    public NativeAdHolder(View view) {
        super(view);

        TemplateView template = view.findViewById(R.id.my_template);
    }
}
