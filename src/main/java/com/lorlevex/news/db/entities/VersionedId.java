/*
 * Immutable pair of a long id and an int version.
 */
package com.lorlevex.news.db.entities;

public final class VersionedId {
    public final long id;
    public final int version;

    public VersionedId(long id, int version) {
        this.id = id;
        this.version = version;
    }
}
