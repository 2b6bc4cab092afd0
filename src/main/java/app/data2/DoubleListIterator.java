/*
 * Walks the list front to back by counting the items left, not by a stored index: next() reads
 * size() minus remaining, and remove() deletes the last item returned.
 */
package app.data2;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over an AbstractDoubleList. It fails fast when the list's modCount changes outside this
 * iterator.
 */
public final class DoubleListIterator implements Iterator<Double> {

	public final AbstractDoubleList list;

	public int remaining;
	public int expectedModCount;
	public int lastReturned;

	public DoubleListIterator(final AbstractDoubleList list) {
		this.list = list;

		expectedModCount = list.modCount;
		remaining = list.size();
		lastReturned = -1;
	}

	@Override
	public final boolean hasNext() {
		return remaining != 0;
	}

	@SuppressWarnings({"unchecked", "MethodDoesntCallSuperMethod"})
	@Override
	public final Double next() {
		final AbstractDoubleList list = this.list;

		if (list.modCount != expectedModCount) {
			throw new ConcurrentModificationException();
		}

		int remaining = this.remaining;
		if (remaining == 0) {
			throw new NoSuchElementException();
		}

		// With size 5 and 2 remaining this reads index 3; if remove() then deletes it, size 4
		// minus the 1 left gives 3 again, the item that slid down.
		final int index = lastReturned = list.size() - remaining;

		this.remaining = remaining - 1;
		return list.get(index);
	}

	@Override
	public final void remove() {
		final AbstractDoubleList list = this.list;

		if (list.modCount != expectedModCount) {
			throw new ConcurrentModificationException();
		}

		final int index = lastReturned;
		if (index < 0) {
			throw new IllegalStateException();
		}

		list.remove(index);
		// A second remove() without a next() between them now throws IllegalStateException.
		lastReturned = -1;
		expectedModCount = ++list.modCount;
	}
}
