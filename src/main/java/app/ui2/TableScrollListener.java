/*
 * Handles the table's list scroll events and writes its results back into shared CustTableBaseView
 * fields: lastRow, dataCount, selectedPosition, loadState and touchLocked. When scrolling stops,
 * it may request the next page, keeps a dummy footer only while few rows are visible, and hides
 * the footer spinner. While scrolling, it drags and fades the latest button by the vertical
 * movement, updates the section header and its offset through tasks run on the UI thread, and
 * refreshes the footer state. touchLocked is set when a page is requested; it blocks further
 * requests and the footer updates here.
 */
package app.ui2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.TableViewHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.api.MarketUtils;
import app.delegate.UiUpdateTask;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;

/**
 * Scroll listener of CustTableBaseView: moves and fades the refresh button while scrolling,
 * keeps the section header in place and updates the footer load state.
 */
public final class TableScrollListener implements ListScrollListener {

    public final CustTableBaseView table;

    public float lastTouchY;
    /**
     * Alpha change per pixel of movement: a 10 px move changes alpha by 0.1.
     */
    private static final float SCROLL_STEP = 0.01F;

    public TableScrollListener(CustTableBaseView table) {
        this.table = table;
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        // lastRow holds the scroll state; only a state of 0 with no lock takes the else branch
        // below.
        table.lastRow = scrollState;
        TableViewHolder vh = table.viewHolder;
        int first = ((CustListView) vh.listView).getFirstVisiblePosition();
        int last = ((CustListView) vh.listView).getLastVisiblePosition();
        int footerCount = ((CustListView) vh.listView).getFooterViewsCount();

        // While locked or not in state 0, the refresh footer stays visible.
        if (table.touchLocked || table.lastRow != 0) {
            ((ViewGroup) vh.refreshFooter).setVisibility(View.VISIBLE);
        } else {
            if (first < 2 || last > 2 && last == table.dataCount - 1) {
                int currentFirst = ((CustListView) vh.listView).getFirstVisiblePosition();
                int currentLast = ((CustListView) vh.listView).getLastVisiblePosition();
                int currentFooterCount = ((CustListView) vh.listView).getFooterViewsCount();
                // Reached the bottom: request the next page
                if (currentFirst != 0 && currentFirst >= 2 && currentLast > 2
                        && currentLast == table.dataCount - 1 && currentFooterCount == 1
                        && table.pending && !table.touchLocked) {
                    // Worked case: first 5, last 19, dataCount 20 and one footer lock the table,
                    // set loadState and the footer to 2 and call requestNews(false). Locking first
                    // keeps later idle states and scrolls from sending a second request.
                    table.touchLocked = true;
                    table.loadState = 2;
                    table.setFooterState(2);
                    if (table.pageListener != null) {
                        table.pageListener.requestNews(false);
                    }
                }
            }

            // At or below minRowOf, a dummy footer is added as a second footer; once more rows are
            // visible it is removed. A footerCount of 2 means the dummy footer is attached.
            if (last > CustTableBaseView.minRowOf(table)) {
                if (footerCount == 2) {
                    ((CustListView) vh.listView).removeFooterView((ViewGroup) vh.dummyFooter);
                }
            } else if (footerCount == 1) {
                table.addFooter((ViewGroup) vh.dummyFooter);
            }

            ((ImageView) vh.footerProgress).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int ty) {
        // Runs only when the list holds more items than fit on screen; a fully visible list
        // changes nothing, not even dataCount.
        if (visibleItemCount != totalItemCount) {
            TableViewHolder vh = table.viewHolder;
            if (((Button) vh.latestButton).isEnabled()) {
                // A lastTouchY of 0 means there is no previous value, so the first event only
                // records ty.
                if (this.lastTouchY != 0) {
                    float delta = ty - this.lastTouchY;
                    // At the end of the list, or when touchHandled is set, the button goes back to
                    // the table's own position instead of following the scroll.
                    if (((CustListView) vh.listView).getLastVisiblePosition() == ((CustListView) vh.listView).getCount() - 1
                            || table.touchHandled) {
                        table.positionRefreshButton();
                    } else {
                        float top = MarketUtils.getSettingIndex(20); // 上极限
                        float bottom = MarketUtils.getSettingIndex(-10) - ((Button) vh.latestButton).getMeasuredHeight(); // 下极限
                        // Alpha falls as ty grows, and the button moves by half the delta: with
                        // lastTouchY 100 and ty 110, delta is 10, alpha drops by 0.1 and y
                        // decreases by 5.
                        float alpha = ((Button) vh.latestButton).getAlpha() - SCROLL_STEP * delta;
                        float y = ((Button) vh.latestButton).getY() - delta / 2.0F;
                        // The result, kept in top, is y limited to the two bounds: above top it
                        // becomes top, below bottom it becomes bottom, otherwise it stays y.
                        if (!(y > top)) {
                            if (y < bottom) {
                                top = bottom;
                            } else {
                                top = y;
                            }
                        }

                        float newAlpha;
                        // Alpha stays between 0 and 0.8, and a ty of 0 or less hides the button.
                        // For example, alpha 0.75 with delta -10 gives 0.85, which is capped to
                        // 0.8.
                        if (ty > 0.0F) {
                            float clamped = alpha > 0.0F ? alpha : 0.0F;
                            if (delta > 0.0F) {
                                newAlpha = Math.max(clamped, 0.0F);
                            } else {
                                newAlpha = Math.min(clamped, 0.8F);
                            }
                        } else {
                            newAlpha = 0.0F;
                        }
                        ((Button) vh.latestButton).setY(top);
                        ((Button) vh.latestButton).setAlpha(newAlpha);
                    }
                }
                // Recorded while the button is enabled, including on the first event, so the next
                // event measures from here.
                this.lastTouchY = ty;
            }

            if (table.isShown()) {
                // offset is nonzero once the first visible row differs from the stored
                // selectedPosition, and that is what triggers a header rebind.
                int offset = firstVisibleItem - table.selectedPosition;
                Adapter adapter = view.getAdapter();
                SectionAdapter newsAdapter;
                // Once a list has header or footer views, its adapter is a HeaderViewListAdapter
                // wrapper, so the section adapter is taken from inside it.
                if (adapter instanceof HeaderViewListAdapter) {
                    newsAdapter = (SectionAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                } else {
                    newsAdapter = (SectionAdapter) adapter;
                }

                int curSectionIndex = newsAdapter.getSectionIndex(firstVisibleItem);
                int nextSectionIndex = newsAdapter.getSectionIndex(firstVisibleItem + 1);
                // A negative section index skips all header work and leaves selectedPosition
                // unchanged.
                if (curSectionIndex >= 0 && nextSectionIndex >= 0) {
                    if (offset != 0 || (View) vh.sectionHeader == null) {
                        // While a layout is pending, the header update is posted to the main
                        // looper; otherwise it is applied at once.
                        if (table.isLayoutRequested()) {
                            new Handler(Looper.getMainLooper()).post(new SectionHeaderUpdateTask(curSectionIndex, 0, this, newsAdapter));
                        } else {
                            CustTableBaseView.updateHeaderView(table, newsAdapter, curSectionIndex);
                        }
                    }

                    // When the first two visible rows share a section, the step is queued only if
                    // the header container is off y 0, so it is not queued on every scroll event.
                    if (curSectionIndex == nextSectionIndex) {
                        if (((RelativeLayout) vh.headerContainer).getY() != 0.0F) {
                            table.activity.runOnUiThread(new androidx.emoji2.text.DeferredRefreshStep(2, this));
                        }
                    } else {
                        // At a section boundary, the second visible child's y decides the task.
                        // With height 40 and child y 25, PanelOffsetTask gets 25 and 40; at y 40
                        // or more, UiUpdateTask kind 3 runs instead.
                        float childY = view.getChildAt(1).getY();
                        int height;
                        // getHeight is 0 before the container is laid out, so the measured height
                        // is used then; if both are 0, nothing is queued.
                        if (((RelativeLayout) vh.headerContainer).getHeight() != 0) {
                            height = ((RelativeLayout) vh.headerContainer).getHeight();
                        } else {
                            height = ((RelativeLayout) vh.headerContainer).getMeasuredHeight();
                        }
                        if (height != 0) {
                            if (childY < height) {
                                table.activity.runOnUiThread(new PanelOffsetTask(this, childY, height));
                            } else {
                                Activity activity = table.activity;
                                UiUpdateTask showTask = new UiUpdateTask(3, this);
                                activity.runOnUiThread(showTask);
                            }
                        }
                    }

                    table.selectedPosition = firstVisibleItem;
                }
            }

            // dataCount must be set before the footer check below, which compares the last visible
            // row with dataCount - 1.
            table.dataCount = totalItemCount;

            if (!table.touchLocked) {
                int first = ((CustListView) vh.listView).getFirstVisiblePosition();
                int last = ((CustListView) vh.listView).getLastVisiblePosition();
                int footerCount = ((CustListView) vh.listView).getFooterViewsCount();
                // loadState changes only when row 2 or later is first visible; otherwise the
                // previous state is applied again. For example, last 19 with dataCount 20 and one
                // footer gives 1, and any other case gives 3.
                if (first != 0 && first >= 2) {
                    table.loadState = last == table.dataCount - 1 && footerCount == 1 ? 1 : 3;
                }

                table.setFooterState(table.loadState);
            }
        }
    }
}
