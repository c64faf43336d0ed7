package offer;

/**
 * Told when an offer (dialog, sheet or screen) is closed; closable says whether the offer could be
 * closed without buying.
 */
public interface OfferListener {
    void onClosed(boolean closable);
}
