package app.types;

/**
 * Kind of search a search page runs. The code only names StockSearch.
 */
public enum SearchType {
	StockSearch;
}
