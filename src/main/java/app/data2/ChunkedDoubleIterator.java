package app.data2;

/**
 * Walks a ChunkedDoubleList; it reads the list the same way as ArrayDoubleIterator.
 */
public final class ChunkedDoubleIterator extends ArrayDoubleIterator {
}
