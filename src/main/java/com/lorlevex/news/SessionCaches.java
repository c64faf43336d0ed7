package com.lorlevex.news;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The subscription offers last shown, kept for the process: their product ids in display order
 * (the SKUs BillingClientLifecycle asks Play for), each offer by product id, and each product id's
 * display position.
 */
public final class SessionCaches {

    public static final ArrayList<String> recentItems = new ArrayList<>();

    public static final HashMap<String, Object> itemsById = new HashMap<>();

    public static final HashMap<String, Integer> itemsByKey = new HashMap<>();

    private SessionCaches() {
    }
}
