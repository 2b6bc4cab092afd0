/*
 * Keeps an int list in a LinkedList of boxed Integers, and the getArray copy is the only array
 * form it has. Batch appends, inserts and removals raise modCount once per call rather than once
 * per value.
 */
package app.data2;

import java.util.LinkedList;

/**
 * An int list kept in linked nodes, so inserts and removals move no other values; getArray copies
 * the values into a new array.
 */
public final class LinkedIntList extends AbstractIntList {
	public final LinkedList<Integer> nodes = new LinkedList<Integer>();

	@Override
	public int size() {
		return nodes.size();
	}

	@Override
	public int[] getArray() {
		int[] array = new int[nodes.size()];
		int i = 0;
		for (Integer value : nodes) {
			array[i++] = value;
		}
		return array;
	}

	@Override
	public int getItem(int index) {
		return nodes.get(index);
	}

	@Override
	public int setItem(int index, int value) {
		return nodes.set(index, value);
	}

	@Override
	public void appendItem(int value) {
		nodes.add(value);
		modCount++;
	}

	@Override
	public void appendItems(int[] values, int count) {
		for (int i = 0; i < count; i++) {
			nodes.add(values[i]);
		}
		modCount++;
	}

	@Override
	public boolean insertItem(int index, int value) {
		nodes.add(index, value);
		modCount++;
		return true;
	}

	@Override
	public boolean insertItems(int[] values, int index, int count) {
		for (int i = 0; i < count; i++) {
			// Inserting at index + i keeps the values in their order. For example, values {7, 8}
			// at index 2 go to positions 2 and 3.
			nodes.add(index + i, values[i]);
		}
		modCount++;
		return true;
	}

	@Override
	public void removeItems(int index, int count) {
		for (int i = 0; i < count; i++) {
			// Each removal shifts the next value down to index, so removing at the same index
			// count times clears the whole run.
			nodes.remove(index);
		}
		modCount++;
	}
}
