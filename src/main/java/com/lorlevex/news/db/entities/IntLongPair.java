/*
 * Immutable pairing of an int count with a long timestamp, both set at construction.
 */
package com.lorlevex.news.db.entities;

public final class IntLongPair {
    public final int count;
    public final long timestamp;

    public IntLongPair(int count, long timestamp) {
        this.count = count;
        this.timestamp = timestamp;
    }
}
