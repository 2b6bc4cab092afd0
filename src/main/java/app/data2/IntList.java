/*
 * Adds to SciList a getArray method returning an int[].
 */
package app.data2;

public interface IntList extends SciList {
	int[] getArray();
}
