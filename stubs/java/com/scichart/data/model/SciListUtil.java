// Stand-in for the SciChart library (its native list helpers), written from the project's callers.
package com.scichart.data.model;

import app.data2.Range;
import app.search.SearchMode;

/**
 * Array helpers for the primitive lists, reached through the shared instance a. Every helper looks
 * only at the slots it is given, never at spare capacity.
 */
public class SciListUtil {
    public static final SciListUtil a = new SciListUtil();

    // Minimum and maximum of the first count values (count must be above 0).

    public float minFloat(float[] array, int count) {
        float min = array[0];
        for (int i = 1; i < count; i++) {
            min = Math.min(min, array[i]);
        }
        return min;
    }

    public float maxFloat(float[] array, int count) {
        float max = array[0];
        for (int i = 1; i < count; i++) {
            max = Math.max(max, array[i]);
        }
        return max;
    }

    public double minDouble(double[] array, int count) {
        double min = array[0];
        for (int i = 1; i < count; i++) {
            min = Math.min(min, array[i]);
        }
        return min;
    }

    public double maxDouble(double[] array, int count) {
        double max = array[0];
        for (int i = 1; i < count; i++) {
            max = Math.max(max, array[i]);
        }
        return max;
    }

    /** Minimum of the first count bytes. */
    public byte g(byte[] array, int count) {
        byte min = array[0];
        for (int i = 1; i < count; i++) {
            if (array[i] < min) {
                min = array[i];
            }
        }
        return min;
    }

    /** Maximum of the first count bytes. */
    public byte T(byte[] array, int count) {
        byte max = array[0];
        for (int i = 1; i < count; i++) {
            if (array[i] > max) {
                max = array[i];
            }
        }
        return max;
    }

    // Sets range to the minimum and maximum of array[start, end); an empty span leaves it as it is.

    public void forEachFloatRange(float[] array, int start, int end, Range range) {
        if (start < end) {
            float min = array[start];
            float max = min;
            for (int i = start + 1; i < end; i++) {
                min = Math.min(min, array[i]);
                max = Math.max(max, array[i]);
            }
            range.setMinMax(min, max);
        }
    }

    public void forEachDoubleRange(double[] array, int start, int end, Range range) {
        if (start < end) {
            double min = array[start];
            double max = min;
            for (int i = start + 1; i < end; i++) {
                min = Math.min(min, array[i]);
                max = Math.max(max, array[i]);
            }
            range.setMinMax(min, max);
        }
    }

    public void N(byte[] array, int start, int end, Range range) {
        if (start < end) {
            byte min = array[start];
            byte max = min;
            for (int i = start + 1; i < end; i++) {
                if (array[i] < min) {
                    min = array[i];
                }
                if (array[i] > max) {
                    max = array[i];
                }
            }
            range.setMinMax(min, max);
        }
    }

    // Whether array[start, start + count) never decreases.

    public boolean y(int[] array, int start, int count) {
        for (int i = start + 1, end = start + count; i < end; i++) {
            if (array[i] < array[i - 1]) {
                return false;
            }
        }
        return true;
    }

    public boolean k(float[] array, int start, int count) {
        for (int i = start + 1, end = start + count; i < end; i++) {
            if (array[i] < array[i - 1]) {
                return false;
            }
        }
        return true;
    }

    // The spacing of array[start, start + count) (count of 2 or more) when every gap is within
    // tolerance of the first gap, else NaN.

    public double r(int[] array, int start, int count, double tolerance) {
        double step = (double) array[start + 1] - array[start];
        for (int i = start + 2, end = start + count; i < end; i++) {
            if (Math.abs(((double) array[i] - array[i - 1]) - step) > tolerance) {
                return Double.NaN;
            }
        }
        return step;
    }

    public double O(float[] array, int start, int count, double tolerance) {
        double step = (double) array[start + 1] - array[start];
        for (int i = start + 2, end = start + count; i < end; i++) {
            if (Math.abs(((double) array[i] - array[i - 1]) - step) > tolerance) {
                return Double.NaN;
            }
        }
        return step;
    }

    // Index of value among the first size values: with SearchMode.Exact the index of an equal
    // value or -1, with any other mode the index of the nearest value (-1 when empty). sorted says
    // whether the values are in ascending order.

    public int o(int[] array, int size, boolean sorted, Integer value, SearchMode searchMode) {
        if (size == 0) {
            return -1;
        }
        boolean exact = searchMode == SearchMode.Exact;
        int target = value;
        if (sorted) {
            int low = 0;
            int high = size - 1;
            while (low <= high) {
                int mid = (low + high) >>> 1;
                if (array[mid] < target) {
                    low = mid + 1;
                } else if (array[mid] > target) {
                    high = mid - 1;
                } else {
                    return mid;
                }
            }
            if (exact) {
                return -1;
            }
            // low is now the first index above target and high the last one below it.
            if (low >= size) {
                return size - 1;
            }
            if (high < 0) {
                return 0;
            }
            return (double) target - array[high] <= (double) array[low] - target ? high : low;
        }
        int best = -1;
        for (int i = 0; i < size; i++) {
            if (array[i] == target) {
                return i;
            }
            if (!exact && (best < 0 || Math.abs((double) array[i] - target) < Math.abs((double) array[best] - target))) {
                best = i;
            }
        }
        return best;
    }

    public int i(float[] array, int size, boolean sorted, Float value, SearchMode searchMode) {
        if (size == 0) {
            return -1;
        }
        boolean exact = searchMode == SearchMode.Exact;
        float target = value;
        if (sorted) {
            int low = 0;
            int high = size - 1;
            while (low <= high) {
                int mid = (low + high) >>> 1;
                if (array[mid] < target) {
                    low = mid + 1;
                } else if (array[mid] > target) {
                    high = mid - 1;
                } else {
                    return mid;
                }
            }
            if (exact) {
                return -1;
            }
            // low is now the first index above target and high the last one below it.
            if (low >= size) {
                return size - 1;
            }
            if (high < 0) {
                return 0;
            }
            return (double) target - array[high] <= (double) array[low] - target ? high : low;
        }
        int best = -1;
        for (int i = 0; i < size; i++) {
            if (array[i] == target) {
                return i;
            }
            if (!exact && (best < 0 || Math.abs((double) array[i] - target) < Math.abs((double) array[best] - target))) {
                best = i;
            }
        }
        return best;
    }
}
