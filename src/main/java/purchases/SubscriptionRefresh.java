package purchases;

/**
 * A request to read the stored subscriptions again: each one set on
 * PlaySubscriptionViewModel.playSubscriptionList makes its switchMap (DispatchFunction kind 0)
 * query them anew. It carries nothing; a new instance is a new request.
 */
public final class SubscriptionRefresh {
}
