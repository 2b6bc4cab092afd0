/*
 * Selects by kind: 0 gives the Array long list and iterator, any other value gives the Chunked
 * pair in both methods.
 */
package app.data2;

public final class LongListFactory implements ListFactory {
	public final int kind;

	public LongListFactory(final int kind) {
		this.kind = kind;
	}

	@Override
	public final SciList createList() {
		switch (kind) {
			case 0:
				return new ArrayLongList();
			default:
				return new ChunkedLongList();
		}
	}

	@Override
	public final SciIterator createIterator() {
		switch (kind) {
			case 0:
				return new ArrayLongIterator();
			default:
				return new ChunkedLongIterator();
		}
	}
}
