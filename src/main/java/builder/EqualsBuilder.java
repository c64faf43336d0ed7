package builder;

/**
 * The equals builder of the app's models, with the running result readable as the field
 * isEquals, as the models read it. Each comparison is made by Apache Commons Lang's EqualsBuilder;
 * once a pair differs, isEquals stays false.
 */
public class EqualsBuilder {
    private final org.apache.commons.lang3.builder.EqualsBuilder delegate =
            new org.apache.commons.lang3.builder.EqualsBuilder();

    public boolean isEquals = true;

    public boolean isEquals() {
        return isEquals;
    }

    public EqualsBuilder append(Object lhs, Object rhs) {
        isEquals = delegate.append(lhs, rhs).isEquals();
        return this;
    }

    public EqualsBuilder append(long lhs, long rhs) {
        isEquals = delegate.append(lhs, rhs).isEquals();
        return this;
    }

    public EqualsBuilder append(int lhs, int rhs) {
        isEquals = delegate.append(lhs, rhs).isEquals();
        return this;
    }

    public EqualsBuilder append(short lhs, short rhs) {
        isEquals = delegate.append(lhs, rhs).isEquals();
        return this;
    }

    public EqualsBuilder append(char lhs, char rhs) {
        isEquals = delegate.append(lhs, rhs).isEquals();
        return this;
    }

    public EqualsBuilder append(byte lhs, byte rhs) {
        isEquals = delegate.append(lhs, rhs).isEquals();
        return this;
    }

    public EqualsBuilder append(double lhs, double rhs) {
        isEquals = delegate.append(lhs, rhs).isEquals();
        return this;
    }

    public EqualsBuilder append(float lhs, float rhs) {
        isEquals = delegate.append(lhs, rhs).isEquals();
        return this;
    }

    public EqualsBuilder append(boolean lhs, boolean rhs) {
        isEquals = delegate.append(lhs, rhs).isEquals();
        return this;
    }
}
