/*
 * Keeps thirteen views of the subscription management screen, each handed to the constructor
 * already found and stored unchanged in a final field. Ten of the parameters are TextViews, so the
 * compiler cannot catch two of them given in the wrong order; the caller's argument order must
 * follow the parameter list exactly, or a date would land in a title field and the screen would
 * show it in the wrong place.
 */
package databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of R.layout.fragment_subscription_management that SubscriptionManagementFragment and
 * SubscriptionObserver fill: plan, dates, billing period, cancel path and the upgrade offers.
 */
public final class SubscriptionManagementBinding {
    public final ConstraintLayout root;
    public final TextView billingPeriod;
    public final TextView billingPeriodTitle;
    public final TextView cancelAnytime;
    public final TextView cancelSubscription;
    public final TextView nextDate;
    public final TextView nextDateTitle;
    /**
     * A ConstraintLayout Group: setting its visibility changes every view it references at once,
     * so a single call shows or hides all of them together.
     */
    public final Group offerCancelGroup;
    public final RecyclerView recyclerViewOffers;
    public final TextView redirectHint;
    public final TextView startDate;
    public final TextView subscriptionPlan;
    public final TextView subscriptionTypeTitle;

    public SubscriptionManagementBinding(ConstraintLayout root, TextView billingPeriod,
                                         TextView billingPeriodTitle, TextView cancelAnytime,
                                         TextView cancelSubscription, TextView nextDate,
                                         TextView nextDateTitle, Group offerCancelGroup,
                                         RecyclerView recyclerViewOffers, TextView redirectHint,
                                         TextView startDate, TextView subscriptionPlan,
                                         TextView subscriptionTypeTitle) {
        this.root = root;
        this.billingPeriod = billingPeriod;
        this.billingPeriodTitle = billingPeriodTitle;
        this.cancelAnytime = cancelAnytime;
        this.cancelSubscription = cancelSubscription;
        this.nextDate = nextDate;
        this.nextDateTitle = nextDateTitle;
        this.offerCancelGroup = offerCancelGroup;
        this.recyclerViewOffers = recyclerViewOffers;
        this.redirectHint = redirectHint;
        this.startDate = startDate;
        this.subscriptionPlan = subscriptionPlan;
        this.subscriptionTypeTitle = subscriptionTypeTitle;
    }
}
