package app.data2;

/**
 * Walks a LinkedIntList; it reads the list the same way as ArrayIntIterator.
 */
public final class LinkedIntIterator extends ArrayIntIterator {
}
