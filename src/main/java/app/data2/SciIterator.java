package app.data2;

import java.util.Iterator;

/**
 * Iterator made by a ListFactory for the lists it makes.
 */
public interface SciIterator extends Iterator {
}
