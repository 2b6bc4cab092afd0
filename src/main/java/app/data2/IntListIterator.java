/*
 * Traverses an AbstractIntList forward by keeping a countdown of elements not yet returned and
 * deriving each index as size() - remaining, which stays correct after its own remove shrinks the
 * list. The list's modCount is checked on next and remove, and remove increments it and copies the
 * new value back so only this iterator stays valid.
 */
package app.data2;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntListIterator implements Iterator<Integer> {

	public final AbstractIntList list;

	public int remaining;
	public int expectedModCount;
	/**
	 * -1 means nothing may be removed until next is called again, so two removes in a row throw
	 * IllegalStateException.
	 */
	public int lastReturned;

	public IntListIterator(final AbstractIntList list) {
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
	public final Integer next() {
		final AbstractIntList list = this.list;;

		if (list.modCount != expectedModCount) {
			throw new ConcurrentModificationException();
		}

		int remaining = this.remaining;
		if (remaining == 0) {
			throw new NoSuchElementException();
		}

		final int index = lastReturned = list.size() - remaining;

		this.remaining = remaining - 1;
		return list.get(index);
	}

	@Override
	public final void remove() {
		final AbstractIntList list = this.list;

		if (list.modCount != expectedModCount) {
			throw new ConcurrentModificationException();
		}

		final int index = lastReturned;
		if (index < 0) {
			throw new IllegalStateException();
		}

		list.remove(index);
		lastReturned = -1;
		expectedModCount = ++list.modCount;
	}
}
