package app.data2;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;

import java.util.Arrays;
import java.util.List;

/**
 * A double list kept in one array: values holds the list in its first count slots, and the array
 * grows to newCapacity when it fills up (to twice its size here).
 */
public class ArrayDoubleList extends AbstractDoubleList {

	public ArrayDoubleList() {
		this(16);
	}

	public ArrayDoubleList(final int capacity) {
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
	public boolean insertArray(final double[] array, final int index, final int n) {
		ensureCapacity(count + n);
		System.arraycopy(values, index, values, index + n, count - index);
		System.arraycopy(array, 0, values, index, n);
		count += n;
		modCount++;
		return true;
	}

	@Override
	public boolean insertValue(final int index, final double value) {
		ensureCapacity(count + 1);
		System.arraycopy(values, index, values, index + 1, count - index);
		values[index] = value;
		count++;
		modCount++;
		return true;
	}

	@Override
	public void appendValue(final double value) {
		ensureCapacity(count + 1);
		values[count++] = value;
		modCount++;
	}

	@Override
	public void appendArray(final double[] array, final int n) {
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
	public double setValue(final int index, final double value) {
		final double oldValue = values[index];
		values[index] = value;
		return oldValue;
	}

	@Override
	public double valueAt(final int index) {
		return values[index];
	}

	/** Empties the list; the capacity is kept. */
	@Override
	public void clear() {
		count = 0;
		modCount++;
	}

	@Override
	public List<Double> subList(final int fromIndex, final int toIndex) {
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
