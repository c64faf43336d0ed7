package util;

/** The equals builder of LongPair: equal stays true while every appended pair matches. */
public final class EqualsBuilder {
    public boolean equal = true;

    public EqualsBuilder append(long lhs, long rhs) {
        equal = equal && lhs == rhs;
        return this;
    }
}
