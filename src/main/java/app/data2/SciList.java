/*
 * Combines java.util.List and Parcelable with range-aware operations: min and max values, copying
 * all or part of the items into a Range, bulk removal and filling DoubleValues with indexes.
 */
package app.data2;

import android.os.Parcelable;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;

import java.util.List;

public interface SciList<T> extends List<T>, Parcelable {
    void copyRangeTo(int start, int count, Range range);

    Comparable getMinValue();

    Comparable getMaxValue();

    void removeRange(int start, int count);

    void copyTo(Range range);

    void fillValues(DoubleValues doubleValues, IntegerValues indexValues);
}
