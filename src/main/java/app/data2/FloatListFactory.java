/*
 * Picks implementations by kind, with 0 giving the Array float list and iterator and any other
 * value giving the Chunked pair in both methods.
 */
package app.data2;

public final class FloatListFactory implements ListFactory {
	public final int kind;

	public FloatListFactory(final int kind) {
		this.kind = kind;
	}

	@Override
	public final SciList createList() {
		switch (kind) {
			case 0:
				return new ArrayFloatList();
			default:
				return new ChunkedFloatList();
		}
	}

	@Override
	public final SciIterator createIterator() {
		switch (kind) {
			case 0:
				return new ArrayFloatIterator();
			default:
				return new ChunkedFloatIterator();
		}
	}
}
