package app.data2;

/**
 * A long list that grows by whole chunks of CHUNK_SIZE values instead of doubling, so a long list
 * never holds more than one chunk of spare capacity.
 */
public final class ChunkedLongList extends ArrayLongList {
	public static final int CHUNK_SIZE = 1024;

	public ChunkedLongList() {
		super(CHUNK_SIZE);
	}

	@Override
	public int newCapacity(int minCapacity) {
		return (minCapacity + CHUNK_SIZE - 1) / CHUNK_SIZE * CHUNK_SIZE;
	}
}
