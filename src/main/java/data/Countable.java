package data;

/**
 * Something that holds a number of items.
 */
public interface Countable {
    int getCount();
}
