package app.data2;

import java.util.NoSuchElementException;

/**
 * Walks the int list it is given (list) from index on; with no list it has nothing to return.
 */
public class ArrayIntIterator implements SciIterator {
	public AbstractIntList list;
	public int index;

	@Override
	public final boolean hasNext() {
		return list != null && index < list.size();
	}

	@Override
	public final Integer next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return list.get(index++);
	}
}
