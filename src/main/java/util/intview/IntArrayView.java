/*
 * Presents a slice of an int array as a List of Integers without copying. get and set go straight
 * to the shared array, so changes made through the view or through the array show up in both.
 * Searches scan only the slice and report positions relative to startIndex. subList builds another
 * view over the same array, or returns the shared empty list for an empty range. hashCode follows
 * the List formula, so it matches other lists holding the same Integers.
 */
package util.intview;

import a7.a_2;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * List view over the range [startIndex, endIndex) of an int array; never empty.
 */
public final class IntArrayView extends AbstractList implements RandomAccess, Serializable {
    public final int[] values;
    /**
     * The slice starts at startIndex inclusive and ends at endIndex exclusive. The constructor
     * checks nothing, while isEmpty and toString assume at least one element.
     */
    public final int startIndex;
    public final int endIndex;

    public IntArrayView(int start, int end, int[] values) {
        this.values = values;
        startIndex = start;
        endIndex = end;
    }

    @Override
    public boolean contains(Object object) {
        if (object instanceof Integer) {
            int value = (Integer) object;
            // A non-Integer argument, including null, skips the loop and gives false.
            for (int index = startIndex; index < endIndex; index++) {
                if (values[index] == value) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (!(object instanceof IntArrayView)) {
            // A list that is not an IntArrayView falls back to AbstractList's element-by-element
            // comparison.
            return super.equals(object);
        }

        IntArrayView list = (IntArrayView) object;
        int size = size();
        if (list.size() != size) {
            return false;
        }

        for (int index = 0; index < size; index++) {
            // Offsets are applied on both sides: a view over [2,5) against one over [0,3) compares
            // values[2] with the other's values[0], and so on.
            if (values[startIndex + index] != list.values[list.startIndex + index]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object get(int index) {
        a_2.g(index, size());
        // The index is relative to the slice: with startIndex 3, get(1) reads values[4].
        return values[startIndex + index];
    }

    @Override
    public int hashCode() {
        int result = 1;
        for (int index = startIndex; index < endIndex; index++) {
            // For elements 7 and 9, the hash is 31*(31*1+7)+9 = 1187.
            result = 31 * result + values[index];
        }
        return result;
    }

    @Override
    public int indexOf(Object object) {
        if (object instanceof Integer) {
            int value = (Integer) object;
            for (int index = startIndex; index < endIndex; index++) {
                if (values[index] == value) {
                    // The result is relative to the slice: with startIndex 3, a match at array
                    // index 5 returns 2.
                    return index - startIndex;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean isEmpty() {
        // Always false, since a view is built only over a non-empty range.
        return false;
    }

    @Override
    public int lastIndexOf(Object object) {
        if (object instanceof Integer) {
            int value = (Integer) object;
            // Scanning backward means the first match found is the last one in the slice.
            for (int index = endIndex - 1; index >= startIndex; --index) {
                if (values[index] == value) {
                    return index - startIndex;
                }
            }
        }
        return -1;
    }

    @Override
    public Object set(int index, Object object) {
        // A non-Integer argument throws ClassCastException here, before the index check, and null
        // fails on unboxing at the assignment below.
        Integer value = (Integer) object;
        a_2.g(index, size());
        int valueIndex = startIndex + index;
        int old = values[valueIndex];
        int newValue = value;
        values[valueIndex] = newValue;
        return old;
    }

    @Override
    public int size() {
        return endIndex - startIndex;
    }

    @Override
    public List subList(int from, int to) {
        a_2.j(from, to, size());
        // An empty range returns the shared empty list instead of a view, which keeps the views
        // non-empty.
        if (from == to) {
            return Collections.emptyList();
        }
        // With startIndex 3, subList(1,3) becomes a view over [4,6) of the same array.
        return new IntArrayView(startIndex + from, startIndex + to, values);
    }

    @Override
    public String toString() {
        int start = startIndex;
        int end = endIndex;
        int size = end - start;
        // The builder is pre-sized at five characters per element.
        StringBuilder builder = new StringBuilder(size * 5);
        builder.append('[');
        // The first element goes in without a separator, so elements 4 and 8 print as [4, 8].
        builder.append(values[start]);
        while (++start < end) {
            builder.append(", ");
            builder.append(values[start]);
        }
        builder.append(']');
        return builder.toString();
    }
}
