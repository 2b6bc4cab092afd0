/*
 * Declares two creation methods, one for a raw SciList and one for a SciIterator.
 */
package app.data2;

public interface ListFactory {
	SciList createList();
	SciIterator createIterator();
}
