package app.data2;

import app.search.SearchMode;

/**
 * A SciList that finds the index of a value and knows whether its values are sorted and evenly
 * spaced.
 */
public interface SearchableSciList {
	int findIndex(Comparable value, SearchMode searchMode);

	boolean isEvenlySpaced();

	boolean isSortedAscending();
}
