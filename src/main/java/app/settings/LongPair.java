/*
 * An immutable pair of long values with value equality. equals and hashCode both feed first and
 * then second into builder helpers, so both components, in that order, decide the result.
 */
package app.settings;

import util.EqualsBuilder;
import util.HashCodeBuilder;

public final class LongPair {
    public final long first;
    public final long second;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // instanceof is also false for null, so equals(null) returns false.
        if (!(obj instanceof LongPair)) {
            return false;
        }

        LongPair rhs = (LongPair) obj;

        EqualsBuilder builder = new EqualsBuilder();
        long otherFirst = rhs.first;
        builder.append(first, otherFirst);
        builder.append(second, rhs.second);
        return builder.equal;
    }

    @Override
    public final int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(first);
        builder.append(second);
        return builder.hash;
    }
}
