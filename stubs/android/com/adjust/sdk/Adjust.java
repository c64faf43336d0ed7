/*
 * Stand-in for the Adjust analytics SDK, which no registry here serves. trackEvent keeps the events
 * the app tracks, in order, and logs them; nothing leaves the machine.
 */
package com.adjust.sdk;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Adjust {
    public static final List<AdjustEvent> tracked = new CopyOnWriteArrayList<>();

    private Adjust() {
    }

    public static void trackEvent(AdjustEvent event) {
        tracked.add(event);
        Log.i("Adjust", "event " + event.eventToken);
    }
}
