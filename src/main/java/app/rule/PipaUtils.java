/*
 * Helpers for showing offer content: collecting image URLs from an offer image list, wildcard
 * string matching, and filling a text view and button for a sticky countdown offer. For
 * subscribe-banner offers, prepareStickyCountDownAction pulls paragraph and button text out of the
 * HTML with Jsoup and wires both views to one ClickDispatcher; other kinds render the HTML
 * directly and hide the button.
 */
package app.rule;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.lorlevex.news.pipa.json.RawOfferParameters;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.article.ClickDispatcher;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public abstract class PipaUtils {
   public static final int DEFAULT_FLAG = 0;

   /**
    * Each element must be a RawOfferParameters.OfferImage or the cast throws; a null or empty list
    * gives an empty result.
    */
   public static ArrayList collectValues(List list) {
      ArrayList values = new ArrayList();
      if (list != null) {
         if (list.isEmpty()) {
            return values;
         }

         Iterator iterator = list.iterator();

         while(iterator.hasNext()) {
            values.add(((RawOfferParameters.OfferImage)iterator.next()).url);
         }
      }

      return values;
   }

   public static boolean matchesWildcard(String pattern, String value) {
      // Only * is a wildcard and becomes (.*); other characters keep their regex meaning and the
      // whole value must match. Example: pattern a*.png matches abc.png and also abcXpng, because
      // the dot is not escaped.
      return value.matches(pattern.replaceAll("[*]", "(.*)"));
   }

   public static void prepareStickyCountDownAction(PipaJsListener listener, TextView textView, Button button, String html, PipaOfferParameters offer) {
      Log.e("i", "prepareStickyCountDownAction(): " + offer.googleOfferType() + " " + html);
      StringBuilder message;
      if ("subscribe-banner".equals(offer.kind)) {
         Document document = Jsoup.parse(html);
         Elements paragraphs = document.select("p");
         message = new StringBuilder("prepareStickyCountDownAction(): ");
         message.append(paragraphs.text());
         Log.e("i", message.toString());
         // Falls back to the raw HTML string when the document has no paragraph text.
         textView.setText(!TextUtils.isEmpty(paragraphs.text()) ? paragraphs.text() : html);
         ClickDispatcher clickListener = new ClickDispatcher(offer, listener);
         textView.setOnClickListener(clickListener);
         Elements buttons = document.select("button");
         // The button is relabelled and made clickable only when the HTML has button text;
         // otherwise it keeps its current label and listener.
         if (button != null && !TextUtils.isEmpty(buttons.text())) {
            button.setText(buttons.text());
            button.setOnClickListener(clickListener);
         }

      } else {
         // Html.fromHtml turns basic markup into styled text instead of showing the tags.
         textView.setText(Html.fromHtml(html));
         if (button != null) {
            // 8 is View.GONE.
            button.setVisibility(8);
         }

      }
   }
}
