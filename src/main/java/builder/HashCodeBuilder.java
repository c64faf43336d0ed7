package builder;

/**
 * The hash code builder of the app's models, with the running hash readable as the field total
 * (also iTotal), as the models read it. Each value is folded in by Apache Commons Lang's
 * HashCodeBuilder (17, 37), so the hashes equal that builder's.
 */
public class HashCodeBuilder {
    private final org.apache.commons.lang3.builder.HashCodeBuilder delegate =
            new org.apache.commons.lang3.builder.HashCodeBuilder();

    public int total = delegate.toHashCode();
    public int iTotal = total;

    public int toHashCode() {
        return total;
    }

    private HashCodeBuilder update() {
        total = delegate.toHashCode();
        iTotal = total;
        return this;
    }

    public HashCodeBuilder append(Object value) {
        delegate.append(value);
        return update();
    }

    public HashCodeBuilder append(long value) {
        delegate.append(value);
        return update();
    }

    public HashCodeBuilder append(int value) {
        delegate.append(value);
        return update();
    }

    public HashCodeBuilder append(short value) {
        delegate.append(value);
        return update();
    }

    public HashCodeBuilder append(char value) {
        delegate.append(value);
        return update();
    }

    public HashCodeBuilder append(byte value) {
        delegate.append(value);
        return update();
    }

    public HashCodeBuilder append(double value) {
        delegate.append(value);
        return update();
    }

    public HashCodeBuilder append(float value) {
        delegate.append(value);
        return update();
    }

    public HashCodeBuilder append(boolean value) {
        delegate.append(value);
        return update();
    }
}
