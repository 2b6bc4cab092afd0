/*
 * Keeps Comparable values of one class in an Object array that doubles when full, and offers index
 * access, min and max scans, range filling, double conversion and parcel writing on top of it.
 * Reads and writes check the index against size first, while add also accepts size itself so it
 * can append. Structural changes (add, remove, removeRange, clear) bump modCount, and removals
 * null out freed slots so the array keeps no stale references.
 */
package app.data2;

import android.os.Parcel;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import math.numeric.ComparableOps;
import math.numeric.OpsRegistry;

/**
 * A growable SciList of Comparable values of one class. data holds the values in its first size
 * slots; modCount counts the structural changes that SciListIterator checks.
 */
public class GenericSciList extends AbstractList implements SciList {
    public final Class type;
    public final ComparableOps ops;
    public Object[] data = new Object[16];
    public int size;
    /**
     * Only structural changes raise it; set leaves it alone, because replacing a value keeps every
     * index where it was.
     */
    public transient int modCount;

    public GenericSciList(Class type) {
        this.type = type;
        // Values no arithmetic reads (a series' tags) have no ops; reading one as a double throws.
        this.ops = OpsRegistry.opsByClass.get(type);
    }

    @Override
    public Object get(int index) {
        checkIndex(index);
        return data[index];
    }

    @Override
    public Object set(int index, Object value) {
        checkIndex(index);
        Object old = data[index];
        data[index] = value;
        return old;
    }

    @Override
    public void add(int index, Object value) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("SciList: index is out of bounds - " + index);
        }
        if (size == data.length) {
            // A full array doubles, with a floor of 16, so an array of length 0 still grows: size
            // 0 gives max(16, 0) = 16, and size 16 gives 32.
            data = Arrays.copyOf(data, Math.max(16, size * 2));
        }
        // Shifts the tail one slot right to open index; when index equals size, nothing moves and
        // this appends.
        System.arraycopy(data, index, data, index + 1, size - index);
        data[index] = value;
        size++;
        modCount++;
    }

    @Override
    public Object remove(int index) {
        checkIndex(index);
        Object old = data[index];
        removeRange(index, 1);
        return old;
    }

    @Override
    public void clear() {
        // Only the used slots are nulled; the capacity stays as it is.
        Arrays.fill(data, 0, size, null);
        size = 0;
        modCount++;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public Iterator iterator() {
        return new SciListIterator(this);
    }

    /** Not supported: a sub-list's clear would pass an end index to removeRange, which takes a count. */
    @Override
    public List subList(int fromIndex, int toIndex) {
        throw new UnsupportedOperationException();
    }

    /** Removes count values from start. */
    @Override
    public void removeRange(int start, int count) {
        System.arraycopy(data, start + count, data, start, size - start - count);
        // After the shift, the last count slots hold leftover references, so they are nulled. With
        // size 5, start 1 and count 2, slots 3 and 4 are cleared and size drops to 3.
        Arrays.fill(data, size - count, size, null);
        size -= count;
        modCount++;
    }

    /** Sets range to the smallest and largest of count values from start. */
    @Override
    public void copyRangeTo(int start, int count, Range range) {
        // With a count of zero or less, range is left as it was.
        if (count <= 0) {
            return;
        }
        Comparable min = (Comparable) data[start];
        Comparable max = min;
        for (int i = start + 1, end = start + count; i < end; i++) {
            Comparable value = (Comparable) data[i];
            if (value.compareTo(min) < 0) {
                min = value;
            }
            if (value.compareTo(max) > 0) {
                max = value;
            }
        }
        // This replaces range's bounds instead of widening them, so values range held before are
        // not kept.
        range.setRange(min, max);
    }

    @Override
    public void copyTo(Range range) {
        copyRangeTo(0, size, range);
    }

    @Override
    public Comparable getMinValue() {
        // An empty list returns null, and for equal values the first one found is kept.
        Comparable min = null;
        for (int i = 0; i < size; i++) {
            Comparable value = (Comparable) data[i];
            if (min == null || value.compareTo(min) < 0) {
                min = value;
            }
        }
        return min;
    }

    @Override
    public Comparable getMaxValue() {
        Comparable max = null;
        for (int i = 0; i < size; i++) {
            Comparable value = (Comparable) data[i];
            if (max == null || value.compareTo(max) > 0) {
                max = value;
            }
        }
        return max;
    }

    /** Appends every value as a double to doubleValues and its index to indexValues. */
    @Override
    public void fillValues(DoubleValues doubleValues, IntegerValues indexValues) {
        for (int i = 0; i < size; i++) {
            // When no ops were found for the type at construction, they are looked up again for
            // each value.
            doubleValues.add((ops != null ? ops : OpsRegistry.opsFor(type)).getDouble(data[i]));
            indexValues.add(i);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The size goes first, so a reader knows how many values follow; the capacity is not
        // written.
        dest.writeInt(size);
        for (int i = 0; i < size; i++) {
            dest.writeValue(data[i]);
        }
    }

    private void checkIndex(int index) {
        // Valid indexes run from 0 to size - 1.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("SciList: index is out of bounds - " + index);
        }
    }
}
