package app.data2;

public final class IntListFactory implements ListFactory {
	public final int kind;

	public IntListFactory(final int kind) {
		this.kind = kind;
	}

	@Override
	public final SciList createList() {
		// Kind 0 gives the array list and kind 1 the linked list. Any other value gives the
		// chunked list.
		switch (kind) {
			case 0:
				return new ArrayIntList();
			case 1:
				return new LinkedIntList();
			default:
				return new ChunkedIntList();
		}
	}

	@Override
	public final SciIterator createIterator() {
		switch (kind) {
			case 0:
				return new ArrayIntIterator();
			case 1:
				return new LinkedIntIterator();
			default:
				// The chunked list is an array list, so the array iterator walks it.
				return new ArrayIntIterator();
		}
	}
}
