/*
 * Callback for a list's scroll state changes and for scroll position updates that carry an extra
 * offset.
 */
package app.ui2;

import android.widget.AbsListView;

public interface ListScrollListener {

    void onScrollStateChanged(final int scrollState);

    void onScroll(final AbsListView listView, final int firstItem, final int itemCount, final int totalCount, final int offset);

}
