package util;

/**
 * The hash code builder of LongPair: starts at 17 and folds each long in as hash * 37 + (int)
 * (value ^ (value >> 32)), as Apache Commons Lang's HashCodeBuilder does.
 */
public final class HashCodeBuilder {
    public int hash = 17;

    public HashCodeBuilder append(long value) {
        hash = hash * 37 + (int) (value ^ (value >> 32));
        return this;
    }
}
