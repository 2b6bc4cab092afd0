/*
 * Adds to raw SciList a getArray method returning a long[].
 */
package app.data2;

public interface LongList extends SciList {
	long[] getArray();
}
