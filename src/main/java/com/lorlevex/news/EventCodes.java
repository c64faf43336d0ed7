package com.lorlevex.news;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking codes by event name ("Bottom_" + tab title, "Subscription_Success" ...). EventTracker
 * sends an event under its code when one is registered here, otherwise under its name. The codes
 * of the original build are not in the sources: the events HomeActivity sends to Adjust only when
 * registered (the bottom tabs, "Bottom_" + tab title) are registered under their own names.
 */
public final class EventCodes {

    public static final Map<String, String> eventNames = new HashMap<>();

    static {
        for (String tab : new String[] {"News", "Saved", "Schedule", "Me"}) {
            eventNames.put("Bottom_" + tab, "Bottom_" + tab);
        }
    }

    /** The code to send for an event name: its registered code, or the name itself. */
    public static String codeFor(String eventName) {
        String code = eventNames.get(eventName);
        return code == null || code.isEmpty() ? eventName : code;
    }
}
