/*
 * Holds the text view of one benefit row in the offer list, looked up once at construction so
 * binding code can set its text directly.
 */
package offer;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

public final class BenefitViewHolder extends RecyclerView.ViewHolder {

  public final TextView contentText;

  public BenefitViewHolder(View itemView) {
    super(itemView);

    this.contentText = (TextView) itemView.findViewById(R.id.benefit_content);
  }
}
