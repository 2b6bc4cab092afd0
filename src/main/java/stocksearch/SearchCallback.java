/*
 * Lets a search panel report entered text and closing.
 */
package stocksearch;

public interface SearchCallback {
	public void onSearch(String text);

	public void onClose();
}
