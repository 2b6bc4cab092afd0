/*
 * Carries a target, a payload, an extra object and an integer kind. On run it casts all three to
 * the types that kind expects and performs one list or row update. Any kind other than 0 to 4 runs
 * the portfolio-list branch.
 */
package app.cell;

import android.support.v4.media.session.g_2;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import app.caldalio.PortfolioListAdapter;
import app.api.ColorStyler;
import app.api.PriceFormatter;
import app.model.OrderSide;
import app.model.OrderStatus;
import app.types.Period;
import app.message.TradeMessage;
import app.model7.BaseRecord;
import app.orders.ui.OrderRowHolder;
import app.ui.price.PriceCellHolder;
import app.quote3.Quote2;
import app.futures.QuoteListAdapter;
import app.stockview.OrderRowViews;

import java.util.AbstractMap;
import java.util.ArrayList;

public final class UiListTask implements Runnable {

    public final Object target;
    public final Object payload;
    public final Object extra;
    public final int kind;

    public UiListTask(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                QuoteRequester sub = (QuoteRequester) target;
                TradeMessage msg = (TradeMessage) payload;
                BaseRecord ev = (BaseRecord) extra;
                sub.submitMessage(msg, ev);
                break;
            }
            case 1: {
                PriceCellHolder self = (PriceCellHolder) target;
                String text = (String) payload;
                Quote2 q = (Quote2) extra;
                TextView r = (TextView) self.views.nameLabel;
                // When g_2.n(text) is true, the label shows the quote's code instead of the text,
                // so the extra quote must be non-null in that case.
                if (r != null) r.setText(g_2.n(text) ? q.code : text);
                break;
            }
            case 2: {
                Period range = (Period) payload;
                ArrayList points = (ArrayList) extra;
                UCChartMiniView.applyBars((UCChartMiniView) target, range, points);
                break;
            }
            case 3: {
                OrderRowHolder self = (OrderRowHolder) target;
                OrderStatus status = (OrderStatus) payload;
                OrderSide side = (OrderSide) extra;
                stockview.OrderRowViews v = self.views;
                if (v.lbl_Status != null) {
                    // The status name is looked up with false, and the label is then coloured by
                    // both the status and the side.
                    String name = PriceFormatter.orderStatusName(status, false);
                    v.lbl_Status.setText(name);
                    ColorStyler.applyOrderStatusColors(status, v.lbl_Status, side, false);
                }
                break;
            }
            case 4: {
                QuoteListAdapter self = (QuoteListAdapter) target;
                Quote2 head = (Quote2) payload;
                ArrayList pool = (ArrayList) extra;
                ArrayList flat = self.items;
                ArrayList ranges = self.sectionRanges;
                flat.clear();
                ranges.clear();
                // With an empty pool, the list becomes [null, head, null, null, null] and the
                // ranges (0,1), (2,0), (3,0), (4,0).
                int n = pool.size();
                // the flat list holds four sections, each led by a null header slot
                flat.add(null);
                flat.add(head);
                ranges.add(new AbstractMap.SimpleEntry<Integer, Integer>(0, 1));
                flat.add(null);
                // The same pool fills sections two, three and four, so each quote appears three
                // times in the flat list.
                int i = 0;
                while (i < n) {
                    flat.add((Quote2) pool.get(i));
                    i++;
                }
                ranges.add(new AbstractMap.SimpleEntry<Integer, Integer>(2, n));
                flat.add(null);
                i = 0;
                while (i < n) {
                    flat.add((Quote2) pool.get(i));
                    i++;
                }
                // Despite its name, prevCount is the key of the previous entry, which is that
                // section's header index. Each key is a header position and each value an item
                // count. For n = 2, the flat list has 11 slots and the ranges are (0,1), (2,2),
                // (5,2), (8,2).
                int prevCount = ((Integer) ((AbstractMap.SimpleEntry) ranges.get(1)).getKey()).intValue();
                ranges.add(new AbstractMap.SimpleEntry<Integer, Integer>(prevCount + n + 1, n));
                flat.add(null);
                i = 0;
                while (i < n) {
                    flat.add((Quote2) pool.get(i));
                    i++;
                }
                int prevCount2 = ((Integer) ((AbstractMap.SimpleEntry) ranges.get(2)).getKey()).intValue();
                ranges.add(new AbstractMap.SimpleEntry<Integer, Integer>(prevCount2 + n + 1, n));
                self.notifyDataSetChanged();
                break;
            }
            default: { /* case 5 */
                PortfolioListAdapter self = (PortfolioListAdapter) target;
                ArrayList records = (ArrayList) payload;
                ArrayList cols = (ArrayList) extra;
                // Each list is locked only while it is cleared and refilled, and the two locks are
                // taken one after the other, never nested. A null or empty input leaves that list
                // empty.
                synchronized (self.items) {
                    self.items.clear();
                    if (records != null && records.size() > 0) {
                        self.items.addAll(records);
                    }
                }
                synchronized (self.columns) {
                    self.columns.clear();
                    if (cols != null && cols.size() > 0) {
                        self.columns.addAll(cols);
                    }
                }
                // refresh runs only after both lists have been replaced.
                self.refresh();
                break;
            }
        }
    }
}
