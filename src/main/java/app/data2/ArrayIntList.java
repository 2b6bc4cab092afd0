package app.data2;

import java.util.Arrays;

/**
 * An int list kept in one array: data holds the list in its first size slots, and the array grows
 * to newCapacity when it fills up (to twice its size here).
 */
public class ArrayIntList extends AbstractIntList {
	public int[] data;
	public int size;

	public ArrayIntList() {
		this(16);
	}

	public ArrayIntList(int capacity) {
		data = new int[capacity];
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
	public final int[] getArray() {
		return data;
	}

	@Override
	public final int getItem(int index) {
		return data[index];
	}

	@Override
	public int setItem(int index, int value) {
		int oldValue = data[index];
		data[index] = value;
		return oldValue;
	}

	@Override
	public void appendItem(int value) {
		ensureCapacity(size + 1);
		data[size++] = value;
		modCount++;
	}

	@Override
	public void appendItems(int[] values, int count) {
		ensureCapacity(size + count);
		System.arraycopy(values, 0, data, size, count);
		size += count;
		modCount++;
	}

	@Override
	public boolean insertItem(int index, int value) {
		ensureCapacity(size + 1);
		System.arraycopy(data, index, data, index + 1, size - index);
		data[index] = value;
		size++;
		modCount++;
		return true;
	}

	@Override
	public boolean insertItems(int[] values, int index, int count) {
		ensureCapacity(size + count);
		System.arraycopy(data, index, data, index + count, size - index);
		System.arraycopy(values, 0, data, index, count);
		size += count;
		modCount++;
		return true;
	}

	@Override
	public void removeItems(int index, int count) {
		System.arraycopy(data, index + count, data, index, size - index - count);
		size -= count;
		modCount++;
	}

	/** Empties the list; the capacity is kept. */
	@Override
	public void clear() {
		size = 0;
		modCount++;
	}
}
