package app.data2;

import java.util.NoSuchElementException;

/**
 * Walks the float list it is given (list) from index on; with no list it has nothing to return.
 */
public class ArrayFloatIterator implements SciIterator {
	public ArrayFloatList list;
	public int index;

	@Override
	public final boolean hasNext() {
		return list != null && index < list.size();
	}

	@Override
	public final Float next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return list.get(index++);
	}
}
