/*
 * Offer description built either from single fields or by copying a RawOfferParameters, adding
 * placement, target key, template, timing and kind. Both constructors replace the template with
 * the shared web view template for bottom and inline positions, so a template passed by the caller
 * only counts for other positions such as modal. googleOfferType classifies the offer by whether
 * it lists Google products.
 */
package app.rule;

import android.util.Log;

import com.lorlevex.news.pipa.json.RawOfferParameters;
import com.lorlevex.news.pipa.json.RawProduct;

import java.util.List;

import model.text.DelayConfig;

public final class PipaOfferParameters extends RawOfferParameters {
   public final String position;
   public final String targetKey;
   public final String template;
   public final DelayConfig timing;
   public final String kind;
   public String templateId;
   public String version;

   /**
    * Returns 4 when googleOffers is null or empty and 5 when it holds at least one product.
    */
   public final int googleOfferType() {
      int type;
      List<RawProduct> offers = this.googleOffers;
      if (offers != null && offers.size() != 0) {
         List<RawProduct> currentOffers = this.googleOffers;
         if (currentOffers != null && currentOffers.size() > 0) {
            type = 5;
         } else {
            type = 0;
         }
      } else {
         type = 4;
      }

      return type;
   }

   public final boolean isBottomOrInline() {
      String position = this.position;
      // Putting the constant first makes a null position return false instead of throwing.
      return "bottom".equals(position) || "inline".equals(position);
   }

   /**
    * This constructor never assigns googleOffers, so it keeps whatever RawOfferParameters starts
    * it with; the debug log reports whether that is null.
    */
   public PipaOfferParameters(String position, String targetKey, String template, DelayConfig timing, String templateId, String kind, String html, String version) {
      this.position = position;
      this.targetKey = targetKey;
      // Bottom and inline offers always render in the shared web view template.
      if (this.isBottomOrInline()) {
         template = "web_view_pipa_template";
      }

      this.template = template;
      this.timing = timing;
      this.templateId = templateId;
      this.kind = kind;
      this.html = html;
      this.version = version;
      if (NodeResultCache.isDebugEnabled()) {
         Log.d("c", "googleOffers null? : " + (this.googleOffers == null));
      }
   }

   public PipaOfferParameters(String position, String targetKey, String template, DelayConfig timing, RawOfferParameters parameters) {
      this.position = position;
      this.targetKey = targetKey;
      // position is assigned before this check because isBottomOrInline reads the field, not the
      // parameter.
      if (this.isBottomOrInline()) {
         template = "web_view_pipa_template";
      }

      this.template = template;
      this.timing = timing;
      // Copied offers are always of kind subscribe-banner, which
      // PipaUtils.prepareStickyCountDownAction parses as HTML instead of rendering it directly.
      this.kind = "subscribe-banner";
      // A null source leaves every inherited field at its default, and this constructor never sets
      // templateId or version, so they stay null.
      if (parameters != null) {
         this.resourceId = parameters.resourceId;
         this.html = parameters.html;
         this.titleText = parameters.titleText;
         this.titleSubText = parameters.titleSubText;
         this.cancelText = parameters.cancelText;
         this.images = parameters.images;
         this.benefits = parameters.benefits;
         this.googleOffers = parameters.googleOffers;
         this.cancelText = parameters.cancelText;
         this.eventCancel = parameters.eventCancel;
      }

      if (NodeResultCache.isDebugEnabled()) {
         Log.d("c", "googleOffers null? : " + (this.googleOffers == null));
      }
   }
}
