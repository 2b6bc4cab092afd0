// Stand-in for the SciChart library: a growable float buffer, written from the project's callers.
package com.scichart.core.model;

import java.util.Arrays;

/**
 * Growable float buffer. getItemsArray hands out the backing array itself: callers size the buffer
 * with setSize and then write into that array directly. Only the first size() slots are in use;
 * the array may be longer.
 */
public class FloatValues {
    private static final float[] EMPTY = new float[0];

    private float[] items = EMPTY;
    private int size;

    public FloatValues() {
    }

    public int size() {
        return size;
    }

    public float get(int index) {
        checkIndex(index);
        return items[index];
    }

    public void set(int index, float value) {
        checkIndex(index);
        items[index] = value;
    }

    /** The backing array (not a copy); its length is the capacity, not the size. */
    public float[] getItemsArray() {
        return items;
    }

    /** Grows the backing array when needed (keeping the values) and sets the size. */
    public void setSize(int newSize) {
        if (newSize < 0) {
            throw new IllegalArgumentException("size < 0");
        }
        if (newSize > items.length) {
            items = Arrays.copyOf(items, Math.max(newSize, items.length * 2));
        }
        size = newSize;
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

    private void checkIndex(int index) {
        if (index < 0 || index >= size) {
            throw new ArrayIndexOutOfBoundsException("index " + index + ", size " + size);
        }
    }
}
