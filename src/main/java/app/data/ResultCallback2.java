package app.data;

// Receives the result of an asynchronous fetch.
public interface ResultCallback2 {
    /**
     * FetchSubscriptionsTask passes the number of subscriptions it found.
     */
    void onResult(Object value);
}
