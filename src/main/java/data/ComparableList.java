package data;

import app.data2.GenericSciList;
import app.data2.SortStateValues;
import app.search.SearchMode;

/**
 * The x values (dates or numbers) of a data series; findIndex looks a value up, by binary search
 * while the values are in ascending order.
 */
public class ComparableList extends GenericSciList implements SortStateValues {

    public ComparableList(Class type) {
        super(type);
    }

    /** Whether the values are in ascending order. */
    public final boolean isSortedAscending() {
        for (int i = 1; i < size; i++) {
            if (((Comparable) data[i]).compareTo(data[i - 1]) < 0) {
                return false;
            }
        }
        return true;
    }

    /** Sort state for SortedDataSeries: whether the values are in ascending order. */
    @Override
    public final boolean isSortedByX() {
        return isSortedAscending();
    }

    /**
     * Sort state for SortedDataSeries: whether the values are evenly spaced (every gap equals the
     * first within 1.25E-4 of it, the tolerance FloatSortedList uses).
     */
    @Override
    public final boolean isSortedByY() {
        if (size < 3) {
            return true;
        }
        double step = ops.getDouble(data[1]) - ops.getDouble(data[0]);
        double tolerance = Math.abs(step) * 1.25E-4D;
        for (int i = 2; i < size; i++) {
            double gap = ops.getDouble(data[i]) - ops.getDouble(data[i - 1]);
            if (!(Math.abs(gap - step) <= tolerance)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The index of value: with Exact an equal value (else -1), with RoundDown the last value not
     * above it, with RoundUp the first value not below it, with Nearest the closest one. Returns -1
     * when the list is empty.
     */
    public final int findIndex(Comparable value, SearchMode mode) {
        if (size == 0) {
            return -1;
        }
        if (!isSortedAscending()) {
            int best = -1;
            double target = ops.getDouble(value);
            for (int i = 0; i < size; i++) {
                if (value.compareTo(data[i]) == 0) {
                    return i;
                }
                if (mode != SearchMode.Exact && (best < 0 || Math.abs(ops.getDouble(data[i]) - target) < Math.abs(ops.getDouble(data[best]) - target))) {
                    best = i;
                }
            }
            return best;
        }
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int cmp = ((Comparable) data[mid]).compareTo(value);
            if (cmp < 0) {
                low = mid + 1;
            } else if (cmp > 0) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // low is now the first index above value and high the last one below it.
        switch (mode) {
            case Exact:
                return -1;
            case RoundDown:
                return Math.max(high, 0);
            case RoundUp:
                return Math.min(low, size - 1);
            default:
                if (high < 0) {
                    return 0;
                }
                if (low >= size) {
                    return size - 1;
                }
                double target = ops.getDouble(value);
                return target - ops.getDouble(data[high]) <= ops.getDouble(data[low]) - target ? high : low;
        }
    }
}
