package app.data2;

/**
 * Walks a ChunkedFloatList; it reads the list the same way as ArrayFloatIterator.
 */
public final class ChunkedFloatIterator extends ArrayFloatIterator {
}
