/*
 * Shows a subscription offer screen as a RecyclerView list whose rows are OfferSubscriptionItem
 * objects. Each item's type number does three jobs: getItemViewType returns it, onCreateViewHolder
 * turns it into a layout and holder class, and onBindViewHolder casts the holder back by the same
 * number and fills it from the item's parameter and other fields. Product rows (type 10) build
 * their button and description text from the SkuDetails JSON, combining free trial, introductory
 * price and regular price. Image rows load through Glide into a BitmapTarget, and carousel rows
 * feed a nested slide adapter. New lists arrive through submitItems or setItems, and ListAdapter
 * diffs them with the shared diffCallback.
 */
package offer;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.google.android.material.button.MaterialButton;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.utils.DurationUtils;

import app.download.ui.ClickHandler;
import app.download.ui.DiffCallback;
import account.BackNavigationListener;

import compat.ViewCompatUtils;

import time.Duration;


import java.util.List;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.json.JSONObject;

import text.StringBuilders;
import app.text.TextUtil;

public final class OfferAdapter extends ListAdapter {
    /**
     * One static callback is shared by every adapter instance and handed to the ListAdapter
     * constructor, which uses it to compare old and new rows.
     */
    public static final DiffCallback diffCallback = new DiffCallback(14);
    public final OfferCallbacks listener;

    public OfferAdapter(OfferCallbacks listener) {
        super(diffCallback);
        this.listener = listener;
    }

    /** The offer rows to show, as SubscriptionItemsObserver hands them over. */
    public final void submitItems(List items) {
        // ListAdapter computes the diff against the current list and then dispatches the changes,
        // so a list handed in here should not be changed afterwards.
        submitList(items);
    }

    /**
     * Makes a ConstraintLayout child take the bitmap's aspect ratio. For example, a 1200×600
     * bitmap sets dimensionRatio to "1200:600". The view's layout params must be
     * ConstraintLayout.LayoutParams, or the cast throws ClassCastException.
     */
    public static void setImageBitmapWithRatio(ImageView view, Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight =  bitmap.getHeight();

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.dimensionRatio = bitmapWidth + ":" + bitmapHeight;

        // Setting the params back is what makes the view lay itself out again with the new ratio.
        // Changing the field alone would not request a layout pass.
        view.setLayoutParams(layoutParams);
        view.setImageBitmap(bitmap);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String accountServiceName;
        Duration period;
        String finalText;
        OfferSubscriptionItem offer = (OfferSubscriptionItem) getItem(position);

        int type = offer.type;
        String data = offer.parameter;



        // A type not listed here binds nothing, which fits the divider placeholder that
        // onCreateViewHolder returns for unknown types.
        switch(type) {
            case 1:
                TitleViewHolder tHolder = (TitleViewHolder) holder;
                tHolder.titleText.setText(data);
                break;

            case 8:
                BenefitViewHolder bHolder = (BenefitViewHolder) holder;
                bHolder.contentText.setText(data);
                break;

            case 10:
                OfferViewHolder2 oHolder = (OfferViewHolder2) holder;

                // getClass() throws NullPointerException on a null holder, and its result is not
                // used.
                oHolder.getClass();

                String oldProductId = offer.oldProductId;
                SkuDetails skuDetails = offer.skuDetails;

                // The free trial period comes from the raw SKU JSON. A missing field gives "", so
                // freeText stays empty.
                String subPeriod = skuJson(skuDetails).optString("freeTrialPeriod");
                String freeText = "";

                // The trial text is only set when the period string is non-empty and DurationUtils
                // can parse it. Worked example: P1W gives (604800 + 60) / 86400 = 7 with long
                // division, so "7" is passed to offer_free_trial. P1M gives (2629746 + 60) / 86400
                // = 30.
                if (!TextUtils.isEmpty(subPeriod) && (period = DurationUtils.parseDuration(subPeriod)) != null) {
                    // Trial length in seconds, converted to whole days
                    freeText = oHolder.itemView.getResources().getString(R.string.offer_free_trial, Long.toString(Math.round((period.days * 86400L + period.weeks * 604800L + period.months * 2629746L + period.years * 31556952L + 60L) / 86400L)));
                }

                // The JSON is parsed a second time here rather than reusing the earlier result, so
                // a bad JSON string again yields an empty object.
                JSONObject skuData = skuJson(skuDetails);
                String price = skuData.optString("introductoryPrice");
                String introPricePeriod = skuData.optString("introductoryPricePeriod");
                String introPricePeriodText = "";

                period = DurationUtils.parseDuration(introPricePeriod);

                if (period != null) {
                    // optInt returns 0 when the cycle count is missing. Then neither branch runs
                    // and introPricePeriodText stays empty.
                    int introPricePeriodCount = skuData.optInt("introductoryPriceCycles");
                    // With exactly one cycle, the intro period is spelled out in hard-coded
                    // English words, largest unit first. For example, P1Y2M becomes "1 year 2
                    // months ", and the trim below turns it into "1 year 2 months".
                    if (introPricePeriodCount == 1) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("");
                        if (period.years > 0) {
                            if (period.years > 1) {
                                accountServiceName = new StringBuilder("").append(period.years).append(" years ").toString();
                            } else {
                                accountServiceName = new StringBuilder("").append(period.years).append(" year ").toString();
                            }
                        } else {
                            // Starting from "" when there are no years lets the month, week and
                            // day steps simply append.
                            accountServiceName = "";
                        }
                        if (period.months > 0) {
                            if (period.months > 1) {
                                accountServiceName = StringBuilders.newBuilder(accountServiceName).append(period.months).append(" months ").toString();
                            } else {
                                accountServiceName = StringBuilders.newBuilder(accountServiceName).append(period.months).append(" month ").toString();
                            }
                        }
                        if (period.weeks > 0) {
                            if (period.weeks > 1) {
                                accountServiceName = StringBuilders.newBuilder(accountServiceName).append(period.weeks).append(" weeks ").toString();
                            } else {
                                accountServiceName = StringBuilders.newBuilder(accountServiceName).append(period.weeks).append(" week ").toString();
                            }
                        }
                        if (period.days > 0) {
                            if (period.days > 1) {
                                accountServiceName = StringBuilders.newBuilder(accountServiceName).append(period.days).append(" days ").toString();
                            } else {
                                accountServiceName = StringBuilders.newBuilder(accountServiceName).append(period.days).append(" day ").toString();
                            }
                        }
                        // trim drops the trailing space that every unit appends.
                        introPricePeriodText = stringBuilder.append(accountServiceName.trim()).toString();
                    } else if (introPricePeriodCount > 1) {
                        // With several cycles, the per-period length is appended to the intro
                        // price. For example, an intro price and P1M become price + "/" +
                        // formatDuration(P1M).
                        price = TextUtil.appendToBuilder(price, "/").append(DurationUtils.formatDuration(period)).toString();

                        StringBuilder stringBuilder3 = new StringBuilder("");
                        // Copy of the intro period with every non-zero part multiplied by 12
                        Duration scaledPeriod = new Duration(period.years, period.months, period.weeks, period.days);
                        if (scaledPeriod.years > 0) {
                            // The copy is scaled, not period itself, because period has already
                            // been used in the price suffix above. The factor is fixed at 12 and
                            // is not taken from introPricePeriodCount.
                            scaledPeriod.years *= 12;
                        }
                        if (scaledPeriod.months > 0) {
                            scaledPeriod.months *= 12;
                        }
                        if (scaledPeriod.weeks > 0) {
                            scaledPeriod.weeks *= 12;
                        }
                        if (scaledPeriod.days > 0) {
                            scaledPeriod.days *= 12;
                        }
                        introPricePeriodText = stringBuilder3.append(DurationUtils.formatDuration(scaledPeriod)).toString();
                    }
                }

                // periodStr holds the regular price string, despite its name. It is the price
                // argument in every resource string below.
                String periodStr = skuData.optString("price");
                Duration period3 = DurationUtils.parseDuration(skuDetails.getSubscriptionPeriod());

                // If the subscription period does not parse, "/???" is shown in place of the
                // formatted period.
                String finalPeriod = "/" + (period3 != null ? DurationUtils.formatDuration(period3) : "???");
                TextView descriptionTextView = oHolder.descriptionText;
                Button offerButton = oHolder.offerButton;

                String style = offer.style;
                // There are four layouts. With only a trial, the inner branch runs. With a trial
                // and an intro price, the branch at the second else-if runs. With only an intro
                // price, the outer else-if runs. With neither, the last else shows the plain
                // price.
                if (freeText != "" || introPricePeriodText != "") {
                    // At least one text is set here, so this condition comes down to freeText
                    // being set.
                    if (freeText != "" || introPricePeriodText == "") {
                        if (freeText != "" && introPricePeriodText == "") {


                            // In "twoline" style the button shows only the trial text, bold and
                            // 1.2× size, and the description TextView carries the price that
                            // follows. Any other style, including null, packs both into the button
                            // instead.
                            if (style != null && "twoline".equals(style)) {
                                SpannableString spanStr = new SpannableString(freeText);
                                spanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, freeText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                spanStr.setSpan(new RelativeSizeSpan(1.2f), 0, freeText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                offerButton.setText(spanStr);
                                descriptionTextView.setText(oHolder.itemView.getResources().getString(R.string.offer_price_then, periodStr, finalPeriod));
                                descriptionTextView.setVisibility(View.VISIBLE);
                            } else {
                                // The single-button text is "trial\nthen-price". The spans end at
                                // freeText.length(), so only the first line is bold and enlarged.
                                periodStr = TextUtil.appendToBuilder(freeText, "\n")
                                        .append(oHolder.itemView.getResources()
                                                .getString(R.string.offer_price_then,
                                                        periodStr, finalPeriod)).toString();
                                SpannableString spanStr = new SpannableString((CharSequence) periodStr);
                                spanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, freeText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                spanStr.setSpan(new RelativeSizeSpan(1.2f), 0, freeText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                offerButton.setText(spanStr);
                                // The description view is hidden whenever the button holds the
                                // whole offer. Because holders are recycled, each branch sets the
                                // visibility itself.
                                descriptionTextView.setVisibility(View.GONE);
                            }

                        } else if ((style != null && "twoline".equals(style)) == true) {
                            SpannableString spanStr = new SpannableString(freeText);
                            spanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, freeText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            spanStr.setSpan(new RelativeSizeSpan(1.2f), 0, freeText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            offerButton.setText(spanStr);
                            // offer_price_trial_intro_regular takes four arguments in this order:
                            // intro period text, intro price, regular price, then period suffix.
                            descriptionTextView.setText(oHolder.itemView.getResources().getString(R.string.offer_price_trial_intro_regular, introPricePeriodText, price,periodStr, finalPeriod));
                            descriptionTextView.setVisibility(View.VISIBLE);
                        } else {
                            periodStr = TextUtil.appendToBuilder(freeText, "\n")
                                    .append(oHolder.itemView.getResources()
                                            .getString(R.string.offer_price_trial_intro_regular, introPricePeriodText, price, periodStr, finalPeriod)).toString();
                            SpannableString spanStr = new SpannableString((CharSequence) periodStr);
                            spanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, freeText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            spanStr.setSpan(new RelativeSizeSpan(1.2f), 0, freeText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            offerButton.setText(spanStr);
                            descriptionTextView.setVisibility(View.GONE);
                        }
                    } else if ((style != null && "twoline".equals(style)) == true) {
                        // With only an intro price, the headline comes from offer_price_intro_2
                        // using the intro period text and the price. In the several-cycle case
                        // that price already carries its "/period" suffix.
                        String introText = oHolder.itemView.getResources().getString(R.string.offer_price_intro_2, introPricePeriodText, price);
                        SpannableString spanStr = new SpannableString(introText);
                        spanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, introText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spanStr.setSpan(new RelativeSizeSpan(1.2f), 0, introText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        offerButton.setText(spanStr);
                        descriptionTextView.setText(oHolder.itemView.getResources().getString(R.string.offer_price_then, periodStr, finalPeriod));
                        descriptionTextView.setVisibility(View.VISIBLE);
                    } else {
                        String introText = oHolder.itemView.getResources().getString(R.string.offer_price_intro_2, introPricePeriodText, price);
                        // price is reused to hold the full two-line text. Styling still stops at
                        // introText.length(), so only the intro line is emphasised.
                        price = TextUtil.appendToBuilder(introText, "\n")
                                .append(oHolder
                                        .itemView
                                        .getResources()
                                        .getString(R.string.offer_price_then, periodStr, finalPeriod)).toString();
                        SpannableString spanStr = new SpannableString((CharSequence) price);
                        spanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, introText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spanStr.setSpan(new RelativeSizeSpan(1.2f), 0, introText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        offerButton.setText(spanStr);
                        descriptionTextView.setVisibility(View.GONE);
                    }
                } else {
                    // With no trial and no intro price, the button shows only offer_price, styled
                    // bold and enlarged over its whole length.
                    finalText = oHolder.itemView.getResources().getString(R.string.offer_price, periodStr, finalPeriod);
                    SpannableString spanStr = new SpannableString((CharSequence) finalText);
                    spanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, finalText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spanStr.setSpan(new RelativeSizeSpan(1.2f), 0, finalText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    offerButton.setText(spanStr);
                    descriptionTextView.setVisibility(View.GONE);
                }
                // Every product row's button is set to exactly two lines, whichever text branch
                // ran.
                offerButton.setLines(2);
                Resources mResources = oHolder.itemView.getResources();
                // A non-empty parameter on a product row selects the orange tint. Otherwise the
                // button is blue.
                if (!TextUtils.isEmpty(data)) {
                    ViewCompatUtils.setBackgroundTintList(offerButton, ColorStateList.valueOf(mResources.getColor(R.color.subscription_plans_color_orange)));
                } else {
                    ViewCompatUtils.setBackgroundTintList(offerButton, ColorStateList.valueOf(mResources.getColor(R.color.subscription_plans_color_blue)));
                }

                String badge = offer.badge;
                // An empty or null badge hides the badge view. Hiding it explicitly stops a
                // recycled holder from showing the previous row's badge.
                if (!TextUtils.isEmpty(badge)) {
                    TextView highlightBadgeTextView = oHolder.highlightBadge;
                    highlightBadgeTextView.setVisibility(View.VISIBLE);
                    // Newlines are removed, so the badge text is always a single line.
                    highlightBadgeTextView.setText(badge.replace("\n", ""));
                } else {
                    oHolder.highlightBadge.setVisibility(View.GONE);
                }

                // The click handler gets this row's holder, SkuDetails and old product id. A new
                // listener replaces the previous one each time the row is bound.
                offerButton.setOnClickListener(new ClickHandler(oHolder, skuDetails, oldProductId, 2));
                break;
            case 7:
                FooterViewHolder fHolder = (FooterViewHolder) holder;
                fHolder.getClass();
                break;
            case 11:
                OfferCenterViewHolder oCHolder = (OfferCenterViewHolder) holder;

                oCHolder.getClass();

                // Empty data clears centerText and returns. The return acts like a break,
                // because nothing follows the switch.
                if (TextUtils.isEmpty(data)) {
                    // Holders are recycled, so without this clear a reused view would keep the
                    // text of the row it showed before.
                    oCHolder.centerText.setText("");
                    return;
                }
                oCHolder.centerText.setText(data);
                break;
            case 13:
                LoginPromptViewHolder lHolder = (LoginPromptViewHolder) holder;
                lHolder.getClass();
                break;
            case 12:
                CreateAccountViewHolder creatHolder = (CreateAccountViewHolder) holder;
                creatHolder.getClass();

                MaterialButton createAccountButton = creatHolder.createAccountButton;
                // Empty data leaves the button with whatever text it already has. This is the
                // layout's default text on a fresh holder.
                if (!TextUtils.isEmpty(data)) {
                    createAccountButton.setText(data);
                }
                // A new listener is set on every bind, replacing any earlier one.
                createAccountButton.setOnClickListener(new BackNavigationListener(creatHolder, 5));

                break;
            case 4: {
                OfferImageViewHolder ioHolder = (OfferImageViewHolder) holder;

                ioHolder.getClass();

                // With no image source, the middle header falls back to a bundled drawable. This
                // path passes 1 as BitmapTarget's last argument, and the loaded path passes 0.
                if (TextUtils.isEmpty(data)) {
                    OfferAdapter defaultOwner = ioHolder.listener;
                    defaultOwner.getClass();
                    // asBitmap makes Glide deliver a decoded Bitmap to the BitmapTarget rather
                    // than a Drawable.
                    com.bumptech.glide.RequestBuilder defaultRequest = ioHolder.glide.asBitmap().load(R.drawable.offer_default_middle_sub_all_devices);
                    defaultRequest.into(new BitmapTarget(defaultOwner, ioHolder.image, 1));
                    // Returning here has the same effect as break, because nothing follows the
                    // switch.
                    return;
                }

                OfferAdapter owner = ioHolder.listener;
                owner.getClass();
                // A non-empty parameter is handed to Glide as the image source to load.
                com.bumptech.glide.RequestBuilder request = ioHolder.glide.asBitmap().load(data);
                request.into(new BitmapTarget(owner, ioHolder.image, 0));

                break;
            }

            case 3: {
                OfferImageViewHolder lioHolder = (OfferImageViewHolder) holder;
                lioHolder.getClass();

                // This is the large header image. Its logic matches type 4 except for the default
                // drawable.
                if (TextUtils.isEmpty(data)) {
                    OfferAdapter defaultOwner = lioHolder.listener;
                    defaultOwner.getClass();
                    com.bumptech.glide.RequestBuilder defaultRequest = lioHolder.glide.asBitmap().load(R.drawable.offer_default_header_large);
                    defaultRequest.into(new BitmapTarget(defaultOwner, lioHolder.image, 1));
                    return;
                }

                OfferAdapter owner = lioHolder.listener;
                owner.getClass();
                com.bumptech.glide.RequestBuilder request = lioHolder.glide.asBitmap().load(data);
                request.into(new BitmapTarget(owner, lioHolder.image, 0));

                break;
            }

            case 2:
                SubtitleViewHolder sHolder = (SubtitleViewHolder) holder;
                sHolder.subtitleText.setText(data);
                break;

            case 5:

                CarouselViewHolder cHolder = (CarouselViewHolder) holder;
                OfferSlideAdapter adapter = cHolder.adapter;

                    List<String> imageStringList = offer.slideUrls;
                    boolean empty = true;
                    // A null or empty slide list counts as empty. In that case the slide adapter
                    // is told to use its default slides, and its items field is left unchanged.
                    if (imageStringList != null) {
                        adapter.getClass();
                        if (!imageStringList.isEmpty()) {
                            empty = false;
                        }
                    }

                    adapter.useDefaultSlides = empty;
                    if (!empty) {
                        adapter.items = imageStringList;
                    }

                // The fields are assigned directly, which sends no change notification, so the
                // full refresh is what makes the carousel redraw.
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        if (viewType == 1) {
            view = inflater.inflate(R.layout.item_offer_title, parent, false);
            return new TitleViewHolder(view);
        }

        if (viewType == 8) {
            view = inflater.inflate(R.layout.item_offer_benefit, parent, false);
            return new BenefitViewHolder(view);
        }

        if (viewType == 11) {
            view = inflater.inflate(R.layout.item_offer_center_text,parent, false);
            return new OfferCenterViewHolder(view);
        }

        if (viewType == 13) {
            view = inflater.inflate(R.layout.item_offer_footer_login,parent, false);
            return new LoginPromptViewHolder(this, view);
        }

        if (viewType == 12) {
            view = inflater.inflate(R.layout.item_offer_create_account,parent, false);
            return new CreateAccountViewHolder(this, view);
        }

        if (viewType == 7) {
            view = inflater.inflate(R.layout.item_offer_subscription_footer_nologin,parent, false);
            return new FooterViewHolder(this, view);
        }

        if (viewType == 10) {
            view = inflater.inflate(R.layout.item_offer_subscription_product,parent, false);
            return new OfferViewHolder2(this, view);
        }

        if (viewType == 2) {
            view = inflater.inflate(R.layout.item_offer_subtitle, parent, false);
            return new SubtitleViewHolder(view);
        }

        if (viewType == 5) {
            view = inflater.inflate(R.layout.item_offer_subscription_header_slides, parent, false);
            return new CarouselViewHolder(this, view);
        }

        if (viewType == 3) {
            view = inflater.inflate(R.layout.item_offer_subscription_header_large_image,parent, false);
            // Types 3 and 4 share OfferImageViewHolder with different layouts. Each gets a Glide
            // request manager tied to its view's context.
            return new OfferImageViewHolder(this, view, com.bumptech.glide.Glide.with(view.getContext()));
        }

        if (viewType == 4) {
            view = inflater.inflate(R.layout.item_offer_header_middle_image,parent, false);
            return new OfferImageViewHolder(this, view, com.bumptech.glide.Glide.with(view.getContext()));
        }

        // Any type not listed above gets a divider row, which onBindViewHolder leaves unbound.
        View divider = inflater.inflate(R.layout.item_offer_divider, parent, false);
        return new PlaceholderViewHolder(divider);
    }

    @Override
    public final int getItemViewType(int position) {
        OfferSubscriptionItem offer = (OfferSubscriptionItem) getItem(position);
        // The same type number drives both layout selection and binding, so the two stay in step.
        return offer.type;
    }

    /**
     * The SKU as Google Play sent it (its trial and introductory price fields); an unreadable one
     * reads as empty, so every optString gives "" and no trial or intro text is shown.
     */
    public static JSONObject skuJson(SkuDetails skuDetails) {
        try {
            return new JSONObject(skuDetails.getOriginalJson());
        } catch (org.json.JSONException e) {
            // An empty object also makes optInt return 0, so no introductory price wording is
            // built.
            return new JSONObject();
        }
    }

    /** submitItems, under the name the article's offer sheet uses. */
    public final void setItems(List items) {
        submitItems(items);
    }
}
