package app.article;

/**
 * Value key. equals and hashCode cover m, n and flag in the same order, so two keys are equal only
 * when all three match.
 */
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
        oc.a_2 equalsBuilder = new oc.a_2();
        long j = this.m;
        long j2 = progressKey.m;
        equalsBuilder.b(j, j2);
        equalsBuilder.b(this.n, progressKey.n);
        equalsBuilder.d(this.flag, progressKey.flag);
        return equalsBuilder.a;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        oc.b_2 hashCodeBuilder = new oc.b_2();
        hashCodeBuilder.b(this.m);
        hashCodeBuilder.b(this.n);
        hashCodeBuilder.d(this.flag);
        return hashCodeBuilder.b;
    }
}
