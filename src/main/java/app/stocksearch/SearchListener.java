/*
 * Callbacks for a search page request, a picked symbol, or clearing.
 */
package app.stocksearch;

public interface SearchListener
{
    void onSearchResult(String keyword, int page);
    void onEntrySelected(String symbol);
    void onSearchCleared();
}
