// Stand-in for the SciChart library: a growable double buffer, written from the project's callers.
package com.scichart.core.model;

import java.util.Arrays;

/**
 * Growable double buffer. getItemsArray hands out the backing array itself, not a copy. Only the
 * first size() slots are in use; the array may be longer.
 */
public class DoubleValues {
    private static final double[] EMPTY = new double[0];

    private double[] items = EMPTY;
    private int size;

    public DoubleValues() {
    }

    public int size() {
        return size;
    }

    public double get(int index) {
        if (index < 0 || index >= size) {
            throw new ArrayIndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return items[index];
    }

    public void add(double value) {
        if (size == items.length) {
            items = Arrays.copyOf(items, Math.max(size + 1, size * 2));
        }
        items[size++] = value;
    }

    /** The backing array (not a copy); its length is the capacity, not the size. */
    public double[] getItemsArray() {
        return items;
    }

    /** Empties the buffer; the capacity stays. */
    public void clear() {
        size = 0;
    }
}
