/*
 * Growable array of ComparableHolder slots whose size is set directly; clear only resets the size
 * and keeps the array and its references.
 */
package app.util.collections;

import app.property.Clearable;

public final class ObjectArrayList implements Clearable {
	public ComparableHolder[] items = new ComparableHolder[0];
	public int size;

	// grows the backing array when needed, then sets the size
	public final void ensureCapacity(int capacity) {
		// Growth starts at 4 slots, then doubles, or jumps to the request if that is larger:
		// length 0 with a request of 3 gives 4 slots, and length 4 with a request of 9 gives 9
		// slots.
		if (this.items.length < capacity) {
			int newCapacity;
			if (this.items.length == 0) {
				newCapacity = 4;
			} else {
				newCapacity = this.items.length * 2;
			}

			if (newCapacity < capacity) {
				newCapacity = capacity;
			}

			setCapacity(newCapacity);
		}

		this.size = capacity;
	}

	private void setCapacity(int capacity) {
		// Only the first size entries are copied, and a capacity below size throws.
		if (capacity != this.size) {
			if (capacity >= this.size) {
				final ComparableHolder[] array;
				if (capacity > 0) {
					array = new ComparableHolder[capacity];
					if (this.size > 0) {
						System.arraycopy(this.items, 0, array, 0, this.size);
					}
				} else {
					array = new ComparableHolder[0];
				}

				this.items = array;
			} else {
				throw new IllegalArgumentException("capacity");
			}
		}
	}

	@Override
	public final void clear() {
		this.size = 0;
	}
}
