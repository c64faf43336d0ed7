/*
 * A value key of two longs and a flag, with equality and hash over all three fields, so keys can
 * be compared or used in hash maps. equals accepts any ProgressKey, and the class is final, so
 * equality stays symmetric.
 */
package app.article;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class ProgressKey {
    public final boolean flag;
    public final long m;
    public final long n;

    public ProgressKey(long j, long j2, boolean z) {
        this.m = j;
        this.n = j2;
        this.flag = z;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProgressKey)) {
            return false;
        }
        ProgressKey progressKey = (ProgressKey) obj;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        long j = this.m;
        long j2 = progressKey.m;
        // EqualsBuilder compares the longs and the flag by value: (3, 5, true) equals (3, 5, true)
        // but not (3, 5, false).
        equalsBuilder.append(j, j2);
        equalsBuilder.append(this.n, progressKey.n);
        equalsBuilder.append(this.flag, progressKey.flag);
        return equalsBuilder.isEquals();
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Combines the fields in the same order equals reads them, so equal keys hash alike.
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
        hashCodeBuilder.append(this.m);
        hashCodeBuilder.append(this.n);
        hashCodeBuilder.append(this.flag);
        return hashCodeBuilder.toHashCode();
    }
}
