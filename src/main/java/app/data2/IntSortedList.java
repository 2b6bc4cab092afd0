/*
 * Tracks whether the ints of an ArrayIntList stay ascending and evenly spaced, updating isSorted,
 * isLinear and step incrementally after the superclass has changed storage. Gap tests run in
 * double arithmetic against step with the tolerance step * 1.25E-4. Appends and inserts check the
 * affected edges, while removeItems and setItem clear isLinear outright. Only clear() restores
 * both flags to true.
 */
package app.data2;

import android.os.Parcelable;

import com.scichart.data.model.SciListUtil;

import app.search.SearchMode;

public final class IntSortedList extends ArrayIntList implements SearchableSciList {

    public static final Parcelable.Creator CREATOR = new android.support.v4.media.session.IntSortedListCreator(5);
    /**
     * Cached ascending-order flag; append and insert checks only run while it is true.
     */
    public boolean isSorted;
    public boolean isLinear;
    /**
     * Common neighbour gap in double form; 1.0 on an empty list.
     */
    public double step;
    public double fstep;

    public IntSortedList() {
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
     * Call after count items were appended at the end. With items 10 and 20 and step 10, appending
     * 30 and 40 keeps isLinear only if the run value from SciListUtil.a.r is positive and within
     * 0.00125 of 10, and the join gap 30 - 20 is also within 0.00125 of 10.
     */
    public final void updateAfterAppend(int count) {
        if (!this.isSorted) {
            return;
        }
        int size = this.size;
        int start = size - count;
        int[] data = this.data;
        boolean addedSorted = count == 1 || SciListUtil.a.y(data, start, count);
        // Negated join test: sorted unless an earlier item exists and is larger than the first
        // appended one.
        boolean joinSorted = !(size > 1 && start > 0 && data[start] < data[start - 1]);
        this.isSorted = addedSorted && joinSorted;
        if (!this.isLinear) {
            return;
        }
        this.fstep = 1.0D;
        // spacing counts as equal within this tolerance relative to the current step
        double tolerance = this.step * 1.25E-4D;
        // fstep stays 1.0 for a single item; SciListUtil.a.r is consulted only for runs, and a
        // result that is not above zero ends linearity.
        if (count != 1) {
            this.fstep = SciListUtil.a.r(this.data, start, count, tolerance);
            if (!(this.fstep > 0.0D)) {
                this.isLinear = false;
                return;
            }
        }
        if (size > count && count >= 2 && Math.abs(this.step - this.fstep) > tolerance) {
            this.isLinear = false;
            return;
        }
        if (start > 0) {
            double previous = data[start - 1];
            // previous is a double, so this subtraction runs in double and cannot overflow int for
            // widely separated values.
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
        this.step = this.fstep;
    }

    /**
     * Insert counterpart of updateAfterAppend: it checks the left edge, then the right edge unless
     * the run ends the list, and takes step from the last gap checked.
     */
    public final void updateAfterInsert(int index, int count) {
        if (!this.isSorted) {
            return;
        }
        int[] data = this.data;
        boolean insertedSorted = count == 1 || SciListUtil.a.y(data, index, count);
        int last = index + count - 1;
        int size = this.size;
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
            this.fstep = SciListUtil.a.r(this.data, index, count, tolerance);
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
        // Reached only when the inserted run fills the whole list starting at index 0.
        this.step = this.fstep;
    }

    @Override
    public final void appendItems(int[] values, int count) {
        super.appendItems(values, count);
        updateAfterAppend(count);
    }

    /**
     * Returns true whatever the superclass insert returned.
     */
    @Override
    public final boolean insertItems(int[] values, int index, int count) {
        super.insertItems(values, index, count);
        updateAfterInsert(index, count);
        return true;
    }

    @Override
    public final void appendItem(int value) {
        super.appendItem(value);
        this.updateAfterAppend(1);
    }

    @Override
    public final boolean insertItem(int index, int value) {
        super.insertItem(index, value);
        this.updateAfterInsert(index, 1);
        return true;
    }

    /**
     * A removal may merge gaps, so linearity is given up; ascending order is unaffected.
     */
    @Override
    public final void removeItems(int index, int count) {
        super.removeItems(index, count);
        this.isLinear = false;
    }

    /**
     * Sortedness is tested against both neighbours using the new value, but isLinear is cleared on
     * every call, so even setting an item to its current value makes isEvenlySpaced false until
     * clear().
     */
    @Override
    public final int setItem(int index, int value) {
        int result = super.setItem(index, value);
        if (this.isSorted && ((index > 0 && value < this.data[index - 1])
                || (index < this.size - 1 && value > this.data[index + 1]))) {
            this.isSorted = false;
        }
        this.isLinear = false;
        return result;
    }

    // Methods implementing SearchableSciList

    @Override
    public final int findIndex(Comparable value, SearchMode searchMode) {
        // value must be an Integer for the cast.
        return SciListUtil.a.o(this.data, this.size, this.isSorted, (Integer) value, searchMode);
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
