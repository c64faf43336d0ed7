/*
 * Stand-in for the Adjust analytics SDK, which no registry here serves: an event named by its
 * token, as the app builds it. Adjust.trackEvent keeps what was tracked instead of sending it.
 */
package com.adjust.sdk;

public class AdjustEvent {
    public final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
