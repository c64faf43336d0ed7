/*
 * Callback contract for hearing that an ad has opened and that it has closed.
 */
package app.ads;

public interface AdLifecycleListener {
    void onAdOpened();
    void onAdClosed();
}
