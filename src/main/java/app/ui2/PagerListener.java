/*
 * Callbacks from a custom pager; CallbackDispatcher calls onPageScrolled with the previous and new
 * settled positions.
 */
package app.ui2;

public interface PagerListener {

    void onPageScrolled(int position, int state);

    void onPageReady();

    void onPageIdle();

    void onPageReset();
}
