/*
 * Builds the "log in here" prompt: the full sentence is shown with its log-in phrase in bold and
 * made clickable through a ClickSpan that is given this holder and the owning OfferAdapter.
 */
package offer;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.ClickSpan;

import com.lorlevex.epochtv.R;

public final class LoginPromptViewHolder extends RecyclerView.ViewHolder {

  public final OfferAdapter listener;

  public LoginPromptViewHolder(OfferAdapter listener, View itemView) {
    super(itemView);
    this.listener = listener;

    final Resources resources = itemView.getResources();
    final TextView loginHere = (TextView) this.itemView.findViewById(R.id.login_here);
    final String paragraph = resources.getString(R.string.have_an_account_log_in_here);
    final String text = resources.getString(R.string.log_in_here);
    // The phrase must appear in the sentence for every translation; if it doesn't, indexOf gives
    // -1 and setSpan is passed an invalid range.
    final int index = paragraph.indexOf(text);
    final SpannableString spannable = new SpannableString(paragraph);
    // The "log in here" part is bold and clickable
    spannable.setSpan(new StyleSpan(Typeface.BOLD), index, index + text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);


    // Uses the same range as the bold span, so the bold words are exactly the tap target.
    spannable.setSpan(new ClickSpan(1, this, listener), index, index + text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);


    loginHere.setText(spannable);
    // LinkMovementMethod routes touches on the text to the clickable span; without it the span is
    // drawn but never receives clicks.
    loginHere.setMovementMethod(LinkMovementMethod.getInstance());
  }
}
