package app.data2;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;

import java.util.Arrays;
import java.util.List;

/**
 * A float list kept in one array: values holds the list in its first count slots, and the array
 * grows to newCapacity when it fills up (to twice its size here).
 */
public class ArrayFloatList extends AbstractFloatList {

	public ArrayFloatList() {
		this(16);
	}

	public ArrayFloatList(final int capacity) {
		super(capacity);
	}

	/** Makes room for at least minCapacity values. */
	public final void ensureCapacity(final int minCapacity) {
		if (values.length < minCapacity) {
			values = Arrays.copyOf(values, newCapacity(minCapacity));
		}
	}

	/** The capacity to grow to when minCapacity values do not fit: double the current one, or more. */
	public int newCapacity(final int minCapacity) {
		return Math.max(values.length * 2, minCapacity);
	}

	@Override
	public boolean insertArray(final float[] array, final int index, final int n) {
		ensureCapacity(count + n);
		System.arraycopy(values, index, values, index + n, count - index);
		System.arraycopy(array, 0, values, index, n);
		count += n;
		modCount++;
		return true;
	}

	@Override
	public boolean insertValue(final int index, final float value) {
		ensureCapacity(count + 1);
		System.arraycopy(values, index, values, index + 1, count - index);
		values[index] = value;
		count++;
		modCount++;
		return true;
	}

	@Override
	public void appendValue(final float value) {
		ensureCapacity(count + 1);
		values[count++] = value;
		modCount++;
	}

	@Override
	public void appendArray(final float[] array, final int n) {
		ensureCapacity(count + n);
		System.arraycopy(array, 0, values, count, n);
		count += n;
		modCount++;
	}

	@Override
	public void deleteRange(final int startIndex, final int counts) {
		System.arraycopy(values, startIndex + counts, values, startIndex, count - startIndex - counts);
		count -= counts;
		modCount++;
	}

	@Override
	public float setValue(final int index, final float value) {
		final float oldValue = values[index];
		values[index] = value;
		return oldValue;
	}

	@Override
	public float valueAt(final int index) {
		return values[index];
	}

	/** Empties the list; the capacity is kept. */
	@Override
	public void clear() {
		count = 0;
		modCount++;
	}

	@Override
	public List<Float> subList(final int fromIndex, final int toIndex) {
		throw new UnsupportedOperationException();
	}

	/** Sets range to the smallest and largest of the n values from start. */
	@Override
	public final void copyRangeTo(final int start, final int n, final Range range) {
		forEachRange(start, start + n, range);
	}

	@Override
	public final void copyTo(final Range range) {
		forEachValue(range);
	}

	@Override
	public final Comparable getMinValue() {
		return min();
	}

	@Override
	public final Comparable getMaxValue() {
		return max();
	}

	/** Adds every value, with its index, to the two buffers. */
	@Override
	public final void fillValues(final DoubleValues doubleValues, final IntegerValues indexValues) {
		for (int i = 0; i < count; i++) {
			doubleValues.add(values[i]);
			indexValues.add(i);
		}
	}
}
