package account

/** A row of the subscription management list (SubscriptionManagementFragment's OfferAdapter). */
typealias ChannelSubscription = offer.OfferSubscriptionItem
