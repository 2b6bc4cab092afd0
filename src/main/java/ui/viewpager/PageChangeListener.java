/*
 * Callbacks for page scrolling, page selection, and all pages being reset.
 */
package ui.viewpager;

public interface PageChangeListener {

	void onPageScrolled(int position, int positionOffset);

	void onPageSelected(int position);

	void onPagesReset();
}
