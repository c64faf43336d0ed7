/*
 * A single no-argument callback, onDone, with no result.
 */
package com.lorlevex.news.utils;

public interface Callback {

    void onDone();
}
