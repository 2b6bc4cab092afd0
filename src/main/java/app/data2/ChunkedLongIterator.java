package app.data2;

/**
 * Walks a ChunkedLongList; it reads the list the same way as ArrayLongIterator.
 */
public final class ChunkedLongIterator extends ArrayLongIterator {
}
