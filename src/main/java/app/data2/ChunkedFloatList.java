package app.data2;

/**
 * A float list that grows by whole chunks of CHUNK_SIZE values instead of doubling, so a long list
 * never holds more than one chunk of spare capacity.
 */
public class ChunkedFloatList extends ArrayFloatList {
	public static final int CHUNK_SIZE = 1024;

	public ChunkedFloatList() {
		super(CHUNK_SIZE);
	}

	@Override
	public final int newCapacity(final int minCapacity) {
		return (minCapacity + CHUNK_SIZE - 1) / CHUNK_SIZE * CHUNK_SIZE;
	}
}
