/*
 * Applies quote-panel layout in two steps: kind 0 shows or hides sections from the panel's
 * compact, index, odd-lot and futures flags, then posts kind 1 on the trade log table 100 ms
 * later; kind 1 reads the table's measured size, fixes its height and sizes the adapter and row
 * count from it.
 */
package app.quote4;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.table.TableAdapter;

public final class DelayedUpdater implements Runnable {
    public final int kind;
    public final QuoteVnFragment panel;
    public DelayedUpdater(QuoteVnFragment panel, int action) {
            this.kind = action;
            this.panel = panel;
            }
    @Override
    public final void run() {
    final int action = kind;
    final QuoteVnFragment panel = this.panel;
    switch (action) {
        case 0: {
            // stockDataView1 shows only in compact layout for a quote that is none of index, odd
            // lot or futures.
            boolean showStockData = panel.compactLayout && !panel.isIndexQuote && !panel.isOddLotQuote && !panel.isFuturesQuote;
            if (panel.views51.viewGroup1 != null) {
                // viewGroup1 and viewGroup3 swap: an index quote shows viewGroup3 and hides
                // viewGroup1, any other quote the reverse.
                panel.views51.viewGroup1.setVisibility(panel.isIndexQuote ? View.GONE : View.VISIBLE);
                }
            if (panel.views51.viewGroup3 != null) {
                panel.views51.viewGroup3.setVisibility(panel.isIndexQuote ? View.VISIBLE : View.GONE);
            }
            if (panel.views51.viewGroup6 != null) {
                // viewGroup6, view1 and view10 are hidden together only for an index quote in
                // compact layout.
                panel.views51.viewGroup6.setVisibility(panel.compactLayout && panel.isIndexQuote ? View.GONE : View.VISIBLE);
            }
            if (panel.views51.view1 != null) {
                panel.views51.view1.setVisibility(panel.compactLayout && panel.isIndexQuote ? View.GONE : View.VISIBLE);
            }
            if (panel.views51.view10 != null) {
                panel.views51.view10.setVisibility(panel.compactLayout && panel.isIndexQuote ? View.GONE : View.VISIBLE);
            }
            if (panel.views51.stockDataView1 != null) {
                panel.views51.stockDataView1.setVisibility(showStockData ? View.VISIBLE : View.GONE);
            }
            if (panel.views51.tLogTableView != null) {
                panel.views51.tLogTableView.postDelayed(new DelayedUpdater(panel, 1), 100);
            }
            break;
        }
        default: {
            TableBaseView tableView = panel.views51.tLogTableView;
            if (tableView != null) {
                TableAdapter adapter = tableView.getAdapter();
                ViewGroup.LayoutParams layoutParams = panel.views51.tLogTableView.getLayoutParams();
                if (layoutParams != null) {
                    // The current measured height is written into the layout params, pinning the
                    // table at that height.
                    layoutParams.height = panel.views51.tLogTableView.getHeight();
                    }
                if (adapter != null) {
                    int width = panel.views51.tLogTableView.getWidth();
                    int height = panel.views51.tLogTableView.getHeight();
                    // Height in pixels over the pixels of one dp gives height in dp, e.g. 660 px
                    // at 3 px per dp gives 220.
                    int fontSizeFactor = (int) (height / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, panel.appSettings.metrics));
                    // Compact layout uses fixed counts: 8 for odd lot, 11 for futures, else 15;
                    // otherwise dp height over 22, truncated, so 220 dp and 230 dp both give 10
                    // rows.
                    int totalRow = panel.compactLayout ? panel.isOddLotQuote ? 8 : panel.isFuturesQuote ? 11 : 15 : fontSizeFactor / 22;
                    // The rows share the height in dp out among them, as each row takes its height in dp.
                    adapter.setTableSize(width, fontSizeFactor);
                    panel.views51.tLogTableView.setTotalRow(totalRow);
                    // The refresh comes after size and row count are set so it uses the new
                    // values.
                    panel.views51.tLogTableView.refreshAdapter();
                    }
            }
            break;
        }
    }
    }
}
