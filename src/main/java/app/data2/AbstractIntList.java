package app.data2;

import android.os.Parcel;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;

import util.Checks;

/**
 * Base of the int lists: the boxed List API and the SciList queries are built on the storage
 * hooks (getItem, setItem, appendItem(s), insertItem(s), removeItems) that a subclass keeps its
 * ints in. modCount counts structural changes for IntListIterator.
 */
public abstract class AbstractIntList extends AbstractList implements IntList {

	public transient int modCount;

	public abstract int getItem(int index);

	public abstract int setItem(int index, int value);

	public abstract void appendItem(int value);

	public abstract void appendItems(int[] values, int count);

	public abstract boolean insertItem(int index, int value);

	public abstract boolean insertItems(int[] values, int index, int count);

	public abstract void removeItems(int index, int count);

	@Override
	public final Iterator iterator() {
		return new IntListIterator(this);
	}

	@Override
	public final Integer get(int index) {
		checkIndex(index, size() - 1);
		return getItem(index);
	}

	@Override
	public final Object set(int index, Object value) {
		checkIndex(index, size() - 1);
		Checks.requireNonNull(value, "object");
		return setItem(index, (Integer) value);
	}

	@Override
	public final boolean add(Object value) {
		Checks.requireNonNull(value, "object");
		appendItem((Integer) value);
		return true;
	}

	@Override
	public final void add(int index, Object value) {
		checkIndex(index, size());
		Checks.requireNonNull(value, "object");
		insertItem(index, (Integer) value);
	}

	@Override
	public final Integer remove(int index) {
		checkIndex(index, size() - 1);
		int oldValue = getItem(index);
		removeItems(index, 1);
		return oldValue;
	}

	/** Removes count items from start. */
	@Override
	public final void removeRange(int start, int count) {
		removeItems(start, count);
	}

	@Override
	public void clear() {
		removeItems(0, size());
	}

	@Override
	public final List subList(int fromIndex, int toIndex) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void copyRangeTo(int start, int count, Range range) {
		if (count <= 0) {
			return;
		}
		int min = getItem(start);
		int max = min;
		for (int i = start + 1; i < start + count; i++) {
			min = Math.min(min, getItem(i));
			max = Math.max(max, getItem(i));
		}
		range.setMinMax(min, max);
	}

	@Override
	public final void copyTo(Range range) {
		copyRangeTo(0, size(), range);
	}

	@Override
	public final Comparable getMinValue() {
		Integer min = null;
		for (int i = 0; i < size(); i++) {
			if (min == null || getItem(i) < min) {
				min = getItem(i);
			}
		}
		return min;
	}

	@Override
	public final Comparable getMaxValue() {
		Integer max = null;
		for (int i = 0; i < size(); i++) {
			if (max == null || getItem(i) > max) {
				max = getItem(i);
			}
		}
		return max;
	}

	/** Adds every value, with its index, to the two buffers. */
	@Override
	public final void fillValues(DoubleValues doubleValues, IntegerValues indexValues) {
		for (int i = 0; i < size(); i++) {
			doubleValues.add(getItem(i));
			indexValues.add(i);
		}
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	/** The parcel holds the size, the capacity and then the int array (getArray). */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		int[] array = getArray();
		dest.writeInt(size());
		dest.writeInt(array.length);
		dest.writeIntArray(array);
	}

	/** Valid indexes run from 0 to last. */
	private static void checkIndex(int index, int last) {
		if (index < 0 || index > last) {
			throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + index);
		}
	}
}
