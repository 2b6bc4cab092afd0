/*
 * Chooses list and iterator classes from kind: 0 selects the Array variants and every other value,
 * negatives included, selects the Chunked ones, so both methods agree for one kind.
 */
package app.data2;

public final class DoubleListFactory implements ListFactory {
	public final int kind;

	public DoubleListFactory(final int kind) {
		this.kind = kind;
	}

	@Override
	public final SciList createList() {
		switch (kind) {
			case 0:
				return new ArrayDoubleList();
			default:
				return new ChunkedDoubleList();
		}
	}

	@Override
	public final SciIterator createIterator() {
		switch (kind) {
			case 0:
				return new ArrayDoubleIterator();
			default:
				return new ChunkedDoubleIterator();
		}
	}
}
