package app.data2;

import android.os.Parcel;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;

import util.Checks;

/**
 * A long list kept in one array: data holds the list in its first size slots, and the array grows
 * to newCapacity when it fills up (to twice its size here).
 */
public class ArrayLongList extends AbstractList implements LongList {
	public long[] data;
	public int size;

	public ArrayLongList() {
		this(16);
	}

	public ArrayLongList(int capacity) {
		data = new long[capacity];
	}

	/** Makes room for at least minCapacity values. */
	public final void ensureCapacity(int minCapacity) {
		if (data.length < minCapacity) {
			data = Arrays.copyOf(data, newCapacity(minCapacity));
		}
	}

	/** The capacity to grow to when minCapacity values do not fit: double the current one, or more. */
	public int newCapacity(int minCapacity) {
		return Math.max(data.length * 2, minCapacity);
	}

	@Override
	public final int size() {
		return size;
	}

	@Override
	public final long[] getArray() {
		return data;
	}

	@Override
	public final Long get(int index) {
		checkIndex(index, size - 1);
		return data[index];
	}

	@Override
	public final Object set(int index, Object value) {
		checkIndex(index, size - 1);
		long oldValue = data[index];
		Checks.requireNonNull(value, "object");
		data[index] = (Long) value;
		return oldValue;
	}

	@Override
	public final void add(int index, Object value) {
		checkIndex(index, size);
		Checks.requireNonNull(value, "object");
		long item = (Long) value;
		ensureCapacity(size + 1);
		System.arraycopy(data, index, data, index + 1, size - index);
		data[index] = item;
		size++;
		modCount++;
	}

	@Override
	public final Long remove(int index) {
		checkIndex(index, size - 1);
		long oldValue = data[index];
		removeRange(index, 1);
		return oldValue;
	}

	/** Removes count items from start. */
	@Override
	public final void removeRange(int start, int count) {
		System.arraycopy(data, start + count, data, start, size - start - count);
		size -= count;
		modCount++;
	}

	/** Empties the list; the capacity is kept. */
	@Override
	public final void clear() {
		size = 0;
		modCount++;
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
		long min = data[start];
		long max = min;
		for (int i = start + 1; i < start + count; i++) {
			min = Math.min(min, data[i]);
			max = Math.max(max, data[i]);
		}
		range.setMinMax(min, max);
	}

	@Override
	public final void copyTo(Range range) {
		copyRangeTo(0, size, range);
	}

	@Override
	public final Comparable getMinValue() {
		Long min = null;
		for (int i = 0; i < size; i++) {
			if (min == null || data[i] < min) {
				min = data[i];
			}
		}
		return min;
	}

	@Override
	public final Comparable getMaxValue() {
		Long max = null;
		for (int i = 0; i < size; i++) {
			if (max == null || data[i] > max) {
				max = data[i];
			}
		}
		return max;
	}

	/** Adds every value, with its index, to the two buffers. */
	@Override
	public final void fillValues(DoubleValues doubleValues, IntegerValues indexValues) {
		for (int i = 0; i < size; i++) {
			doubleValues.add(data[i]);
			indexValues.add(i);
		}
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	/** The parcel holds the size, the capacity and then the long array. */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(size);
		dest.writeInt(data.length);
		dest.writeLongArray(data);
	}

	/** Valid indexes run from 0 to last. */
	private static void checkIndex(int index, int last) {
		if (index < 0 || index > last) {
			throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + index);
		}
	}
}
