/*
 * Applies one deferred UI change, chosen by kind, to a target whose class depends on that kind, so
 * a wrong pairing fails with ClassCastException. Kind 0 writes the search result count caption.
 * Kinds 1 and 3 fire a one-shot action. Kinds 2, 4 and 5 and the default set a view height, and
 * kind 6 sets a text colour. The value field is mutable: kinds 1 and 3 change it from 0 to 1, so
 * running the same task again does nothing.
 */
package stocksearch;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMTCView;

import java.util.Locale;

import app.api.MarketUtils;
import app.types.DisplayMode;
import app.delegate.StringRes;
import app.torlazo.OrderBookFragment;
import app.torlazo.OrderMiniFragment;
import app.quote4.QuoteVnFragment;
import app.rightsub.RightSubscriptionFragment;
import app.table.TableRow;

public final class DelayedUpdateTask implements Runnable {
    /**
     * Selects the switch branch in run and decides which class target must be.
     */
    public final int kind;
    public final Object target;
    public int value;

    /**
     * Constructor of a delayed update task.
     *
     * @param value The value to apply.
     * @param kind The operation to execute.
     * @param target The target object.
     */
    public DelayedUpdateTask(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
    	int operation = kind;
    	Object target2 = target;
    	
        switch (operation) {
        case 0: {
            StockSearchFragment h1 = (StockSearchFragment)target2;
            // Locale.US keeps the count in ASCII digits. With a count of 12 the caption is the
            // localized label followed by ": 12".
            String caption = String.format(Locale.US, "%s: %d",
                MarketUtils.getStringRes(StringRes.LBL_STOCK_SEARCH_RESULT),
                value);

            h1.views7.titleText.setText(caption);

            // The table is marked network-ready only when the search returned at least one result.
            if (value > 0) {
                h1.tableView.setNetworkReady(true);
            }

            break;
        }
        case 1: {
            TableRow h2 = (TableRow)target2;

            // Runs the scroll-state handling only on the first execution of this instance.
            if (value == 0) {
                value = 1;
                h2.handleScrollState(0);
            }

            break;
        }
        case 2: {
            UCBrokerQueueView h3 = (UCBrokerQueueView)target2;

            if (h3.viewHolder != null && h3.viewHolder.target != null) {
                ViewGroup.LayoutParams p = ((RelativeLayout)h3.viewHolder.target).getLayoutParams();
                p.height = value;

                ((RelativeLayout)h3.viewHolder.target).setLayoutParams(p);
            }

            break;
        }
        case 3: {
            UCChartMTCView h4 = (UCChartMTCView)target2;

            if (value == 0) {
                value = 1;
                Rect bounds = UCChartMTCView.BOUNDS;
                // Hands this same task to postRefresh; because value is now 1, any later run of it
                // skips this block.
                h4.postRefresh(0, this);
            }

            break;
        }
        case 4: {
            QuoteVnFragment h11 = (QuoteVnFragment)target2;

            // The header height is left unchanged in Popover and Full display modes.
            if (h11.displayMode != DisplayMode.Popover && h11.displayMode != DisplayMode.Full) {
                RelativeLayout.LayoutParams lp = null;

                if (h11.views.headerView != null) {
                    lp = (RelativeLayout.LayoutParams)h11.views.headerView.getLayoutParams();
                    lp.height = value;

                    h11.views.headerView.setLayoutParams(lp);
                }
            }

            break;
        }
        case 5: {
            OrderBookFragment h5 = (OrderBookFragment)target2;
            AbsListView.LayoutParams lp;

            if (h5.footerView != null) {
                ViewGroup.LayoutParams p = h5.footerView.getLayoutParams();
                // A new AbsListView.LayoutParams is built from the current width and height, and
                // its height becomes 0 whenever the fragment says the footer should not show.
                lp = new AbsListView.LayoutParams(p.width, p.height);
                lp.height = h5.shouldShowFooter() ? value : 0;

                h5.footerView.setLayoutParams(lp);
            }

            break;
        }
        case 6: {
            OrderMiniFragment h9 = (OrderMiniFragment)target2;
            // value is the colour of the filled/total quantity text (shown in timeText).
            h9.setTextColorOf(h9.views.timeText, value);
            break;
        }
        // Every kind other than 0 to 6 lands here and expects a RightSubscriptionFragment.
        default: {
            RightSubscriptionFragment h8 = (RightSubscriptionFragment)target2;
            AbsListView.LayoutParams lp;

            if (h8.footerView != null) {
                ViewGroup.LayoutParams p = h8.footerView.getLayoutParams();
                lp = new AbsListView.LayoutParams(p.width, p.height);
                lp.height = h8.shouldShowFooter() ? value : 0;

                h8.footerView.setLayoutParams(lp);
            }

            break;
        }
        }
    }
}
