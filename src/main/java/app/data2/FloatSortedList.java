/*
 * Adds to ArrayFloatList two cached flags, isSorted and isLinear, plus the common gap step, so
 * callers can ask whether the floats are ascending and evenly spaced without rescanning. Each
 * append, insert, set or delete override first calls the superclass storage operation, then checks
 * only the changed region and its neighbours. Once a flag turns false, only clear() sets it back
 * to true. findIndex passes the raw array, count and isSorted to SciListUtil.a.i.
 */
package app.data2;

import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

import app.search.SearchMode;

public final class FloatSortedList extends ArrayFloatList implements SearchableSciList {

    public static final Parcelable.Creator CREATOR = new android.support.v4.media.session.FloatSortedListCreator(8);
    /**
     * True while every item is known to be in non-decreasing order; an empty list starts true.
     */
    public boolean isSorted;
    /**
     * True while each neighbour gap is believed to match step within the relative tolerance.
     */
    public boolean isLinear;
    /**
     * The common gap between neighbours and the base of the tolerance step * 1.25E-4; 1.0 until
     * data sets it.
     */
    public double step;
    /**
     * Gap value from the latest multi-item append or insert, or 1.0 after a single-item one.
     */
    public double fstep;

    public FloatSortedList() {
        isSorted = true;
        isLinear = true;
        step = 1.0D;
    }

    @Override
    public final void clear() {
        super.clear();
        this.isSorted = true;
        this.isLinear = true;
        this.step = 1.0D;
    }

    /**
     * Run this after the items are already stored, with count the number just added at the end.
     * When the list is already unsorted it returns early and leaves isLinear and step untouched.
     * With step 1 and items 0, 1, 2, appending 3 gives delta 1 and keeps isLinear, while appending
     * 5 gives delta 2, more than 1.25E-4 off step, and clears it.
     */
    public final void updateAfterAppend(int count) {
        if (!this.isSorted) {
            return;
        }
        int size = this.count;
        int start = size - count;
        float[] data = this.values;
        boolean addedSorted = count == 1 || SciListUtil.a.k(data, start, count);
        // The join holds when there is no earlier item; otherwise the first new item must not be
        // below the last old one.
        boolean joinSorted = size <= 1 || start <= 0 || data[start] >= data[start - 1];
        this.isSorted = addedSorted && joinSorted;
        if (!this.isLinear) {
            return;
        }
        this.fstep = 1.0D;
        // spacing counts as equal within this tolerance relative to the current step
        double tolerance = this.step * 1.25E-4D;
        // A single item has no internal gap, so fstep stays 1.0; for a run, a result from
        // SciListUtil.a.O that is not above zero, NaN included, marks the list non-linear.
        if (count != 1) {
            this.fstep = SciListUtil.a.O(this.values, start, count, tolerance);
            if (!(this.fstep > 0.0D)) {
                this.isLinear = false;
                return;
            }
        }
        // When old items exist and the new run has its own gap, that gap must match step within
        // the tolerance.
        if (size > count && count >= 2 && Math.abs(this.step - this.fstep) > tolerance) {
            this.isLinear = false;
            return;
        }
        // With earlier items, the boundary gap decides step. With up to two items any non-zero gap
        // is accepted, so an empty list given 5 and then 7 ends with step 2; beyond that the gap
        // must match step.
        if (start > 0) {
            double previous = data[start - 1];
            double delta = data[start] - previous;
            if (size > 2) {
                if (Math.abs(delta - this.step) > tolerance) {
                    this.isLinear = false;
                    return;
                }
            } else if (delta == 0.0D) {
                this.isLinear = false;
                return;
            }
            this.step = delta;
            return;
        }
        // An append into an empty list takes its step from the run itself.
        this.step = this.fstep;
    }

    /**
     * Same contract as updateAfterAppend for count items placed at index, but both edges are
     * tested: the item before index against the first new item, and the last new item against the
     * one after it. step comes from the left gap when there is one, and then from the right gap
     * when the run does not reach the end.
     */
    public final void updateAfterInsert(int index, int count) {
        if (!this.isSorted) {
            return;
        }
        float[] data = this.values;
        boolean insertedSorted = count == 1 || SciListUtil.a.k(data, index, count);
        // Position of the final inserted item; last + 1 is the first original item shifted right,
        // if any.
        int last = index + count - 1;
        int size = this.count;
        this.isSorted = insertedSorted
                && (index == 0 || data[index] >= data[index - 1])
                && (last >= size - 1 || data[last] <= data[last + 1]);
        if (!this.isLinear) {
            return;
        }
        this.fstep = 1.0D;
        // spacing counts as equal within this tolerance relative to the current step
        double tolerance = this.step * 1.25E-4D;
        if (count != 1) {
            this.fstep = SciListUtil.a.O(this.values, index, count, tolerance);
            if (!(this.fstep > 0.0D)) {
                this.isLinear = false;
                return;
            }
        }
        if (size > count && count >= 2 && Math.abs(this.step - this.fstep) > tolerance) {
            this.isLinear = false;
            return;
        }
        if (index > 0) {
            double previous = data[index - 1];
            double delta = data[index] - previous;
            if (size > 2) {
                if (Math.abs(delta - this.step) > tolerance) {
                    this.isLinear = false;
                    return;
                }
            } else if (delta == 0.0D) {
                this.isLinear = false;
                return;
            }
            this.step = delta;
            // A run that ends the list has no right gap to check.
            if (last >= size - 1) {
                return;
            }
        }
        if (last < size - 1) {
            double previous = data[last];
            double delta = data[last + 1] - previous;
            if (size > 2) {
                if (Math.abs(delta - this.step) > tolerance) {
                    this.isLinear = false;
                    return;
                }
            } else if (delta == 0.0D) {
                this.isLinear = false;
                return;
            }
            this.step = delta;
            return;
        }
        // Reached only when the run covers the whole list from index 0, so step comes from the
        // run.
        this.step = this.fstep;
    }

    @Override
    public final void appendArray(float[] values, int count) {
        super.appendArray(values, count);
        updateAfterAppend(count);
    }

    /**
     * Returns true whatever the superclass insert returned.
     */
    @Override
    public final boolean insertArray(float[] values, int index, int count) {
        super.insertArray(values, index, count);
        updateAfterInsert(index, count);
        return true;
    }

    @Override
    public final void appendValue(float value) {
        super.appendValue(value);
        this.updateAfterAppend(1);
    }

    @Override
    public final boolean insertValue(int index, float value) {
        super.insertValue(index, value);
        this.updateAfterInsert(index, 1);
        return true;
    }

    /**
     * A removal can merge two gaps into one wider gap, so linearity is dropped without checking;
     * sortedness survives because removing items cannot break ascending order.
     */
    @Override
    public final void deleteRange(int index, int count) {
        super.deleteRange(index, count);
        this.isLinear = false;
    }

    /**
     * The new value is compared with both neighbours: any descent clears isSorted, and any
     * neighbour gap more than the tolerance off step clears isLinear. With step 2 and items 0, 2,
     * 4, setting index 1 to 3 leaves the list sorted but non-linear.
     */
    @Override
    public final float setValue(int index, float value) {
        float result = super.setValue(index, value);
        float[] data = this.values;
        int size = this.count;
        if (this.isSorted && ((index > 0 && data[index] < data[index - 1])
                || (index < size - 1 && data[index] > data[index + 1]))) {
            this.isSorted = false;
        }
        double tolerance = this.step * 1.25E-4D;
        if (this.isLinear && ((index > 0 && !(Math.abs(data[index] - data[index - 1] - this.step) <= tolerance))
                || (index < size - 1 && !(Math.abs(data[index + 1] - data[index] - this.step) <= tolerance)))) {
            this.isLinear = false;
        }
        return result;
    }

    // Methods implementing SearchableSciList

    @Override
    public final int findIndex(Comparable value, SearchMode searchMode) {
        // value must be a Float for the cast; the cached isSorted flag travels with the array and
        // item count.
        return SciListUtil.a.i(this.values, this.count, this.isSorted, (Float) value, searchMode);
    }

    @Override
    public final boolean isEvenlySpaced() {
        return this.isLinear;
    }

    @Override
    public final boolean isSortedAscending() {
        return this.isSorted;
    }
}
