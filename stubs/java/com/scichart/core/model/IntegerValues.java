// Stand-in for the SciChart library: a growable int buffer, written from the project's callers.
package com.scichart.core.model;

import java.util.Arrays;

/**
 * Growable int buffer. getItemsArray hands out the backing array itself, not a copy. Only the
 * first size() slots are in use; the array may be longer.
 */
public class IntegerValues {
    private static final int[] EMPTY = new int[0];

    private int[] items = EMPTY;
    private int size;

    public IntegerValues() {
    }

    public int size() {
        return size;
    }

    public int get(int index) {
        if (index < 0 || index >= size) {
            throw new ArrayIndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return items[index];
    }

    public void add(int value) {
        add(size, value);
    }

    /** Inserts value at index (0 to size), moving the later values up by one. */
    public void add(int index, int value) {
        if (index < 0 || index > size) {
            throw new ArrayIndexOutOfBoundsException("index " + index + ", size " + size);
        }
        if (size == items.length) {
            items = Arrays.copyOf(items, Math.max(size + 1, size * 2));
        }
        System.arraycopy(items, index, items, index + 1, size - index);
        items[index] = value;
        size++;
    }

    /** The backing array (not a copy); its length is the capacity, not the size. */
    public int[] getItemsArray() {
        return items;
    }

    /** Empties the buffer and keeps its capacity. */
    public void clear() {
        size = 0;
    }

    /** Empties the buffer and drops its backing array. */
    public void disposeItems() {
        items = EMPTY;
        size = 0;
    }
}
