/*
 * A row of a buy or sell order queue. setMode inflates one of several cell layouts into the row
 * and caches its labels in columns, and the row fills and colours them through runnables handed to
 * MarketUtils.postToUi. A Quote bound by setDataContext is observed for the columns in columnList,
 * and onChanged re-formats only the column that changed. refresh pushes every column at once,
 * using an empty Quote(-1, isBid) when nothing is bound. CellStyleUpdater reads columns, which
 * setMode fills.
 */
package app.orderqueue;

import android.content.Context;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.cell.UiActionTask;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import app.delegate.UiActionRunnable;
import resources.ViewIds;
import app.types.ColumnType;
import app.quote.equity.UiUpdateTask;
import app.quote.list.RowViews;
import app.quote3.Quote;
import app.quotebook.QuoteTextTask;
import app.ui.tasks.UiTaskRunnable;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;

import java.util.ArrayList;
import java.util.Locale;

public final class OrderQueueRowView extends RelativeLayout implements DataObserver {

    /**
     * These are shared by every row and read by setMode and CellStyleUpdater. Changing them does
     * not re-inflate existing rows until setMode is called again.
     */
    public static boolean isTcMode = false;
    public static boolean isMxMode = false;

    public final RowViews columns = new RowViews((Object) null);
    /**
     * This is filled at construction with Price, Volume, NumOfTrade and IsAuction. The same list
     * drives refresh and the observer registration in setDataContext.
     */
    public final ArrayList columnList = new ArrayList();

    public boolean isFutures = false;
    public boolean showFull = true;
    public Quote data = null;
    public int rowIndex = 0;
    public boolean isBid = false; // false: sell order queue; true: buy order queue
    public boolean isAuction = false;
    /**
     * refresh clears this, and within this class it is set true only at construction.
     */
    public boolean needsRefresh = true;

    public OrderQueueRowView(Context context) {
        super(context);

        synchronized (this.columnList) {
            if (this.columnList.size() > 0) {
                this.columnList.clear();
            }
            this.columnList.add(ColumnType.Price);
            this.columnList.add(ColumnType.Volume);
            this.columnList.add(ColumnType.NumOfTrade);
            this.columnList.add(ColumnType.IsAuction);
        }
    }

    public final void setMode(boolean isFutures, boolean showFull) {
        this.isFutures = isFutures;
        this.showFull = showFull;

        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService("layout_inflater");

        // Futures takes precedence over showFull. For example, isFutures true with showFull true
        // still picks the futures cell.
        int tc_layout = this.isFutures?
                  LayoutRes.uc_tc_order_queue_futures_cell
                :this.showFull?
                  LayoutRes.uc_tc_order_queue_full_cell
                 :LayoutRes.uc_tc_order_queue_cell;

        // In MX mode isFutures is ignored: showFull true gives the MX full cell and false gives
        // the plain TC cell. Outside MX mode tc_layout is used.
        int layout_id = OrderQueueRowView.isMxMode?
                  this.showFull?
                   LayoutRes.uc_mx_order_queue_full_cell
                  :LayoutRes.uc_tc_order_queue_cell
                 :tc_layout;

        // inflate below attaches to this row, so clearing first makes a repeated setMode replace
        // the previous layout instead of stacking a second one.
        this.removeAllViews();

        // With attachToRoot true, inflate returns this row. An id missing from the chosen layout
        // leaves the matching columns field null.
        View view = inflater.inflate(layout_id, this, true);
        TextView cell_0 = (TextView) view.findViewById(ViewIds.lblPrice);
        TextView cell_1 = (TextView) view.findViewById(ViewIds.lblVol);
        TextView cell_2 = (TextView) view.findViewById(ViewIds.lblTrade);
        TextView cell_3 = (TextView) view.findViewById(ViewIds.lblNum);

        RowViews columns = this.columns;
        // CellStyleUpdater colours nameView's text and modeButton's state through columns, so
        // these assignments decide which labels it touches.
        columns.nameView = cell_0;
        columns.priceView = cell_1;
        columns.otherView = cell_2;
        columns.modeButton = cell_3;
        columns.separatorView = view.findViewById(ViewIds.viewSep);

        this.setBackgroundResource(DrawableIds.btn_dummy);

        // modeButton is null when the chosen layout has no lblNum, and then the corner radius is
        // skipped.
        if (columns.modeButton != null) {
            g_2.setCornerRadius((TextView) columns.modeButton, 100.0F);
        }

    }

    /**
     * ColumnType.None and a null quote are ignored. Any ordinal other than the three cases below
     * falls through the switch and posts nothing.
     */
    public final void updateColumn(ColumnType cellId, Quote quoteData) {
        if (cellId != ColumnType.None && quoteData != null) {
            int cellIdInt = cellId.ordinal();

            String formattedPrice;
            Runnable runnable0;
            String formattedVolume;

            // only these column ordinals are shown by this cell
            switch (cellIdInt) {
                // Each case formats on the calling thread and posts only the finished string, so
                // the task sees the value as it was at this call.
                case 268:
                    formattedPrice = String.format(java.util.Locale.US, "%s)", PriceFormatter.format(
                            QuoteField.BOQty, quoteData.seq));
                    runnable0 = new UiUpdateTask(this, formattedPrice, quoteData, 2);
                    MarketUtils.postToUi(runnable0);
                    break;
                case 187:
                    formattedPrice = isFutures?
                             PriceFormatter.format(QuoteField.FuturesNominal, quoteData.price)
                            :PriceFormatter.format(QuoteField.Nominal, quoteData.price);
                    runnable0 = new UiTaskRunnable(this, formattedPrice, 9);
                    MarketUtils.postToUi(runnable0);
                    break;
                // Futures rows get an empty volume, so the posted text is just " (". Otherwise, if
                // the formatter returns "1,000", the text becomes "1,000 (".
                case 246:
                    formattedVolume = isFutures?
                            "" : PriceFormatter.format(QuoteField.BOVol, quoteData.volume);
                    formattedPrice = String.format(java.util.Locale.US, "%s (", formattedVolume);
                    runnable0 = new QuoteTextTask(this, formattedPrice, quoteData, 3);
                    MarketUtils.postToUi(runnable0);
                    break;
            }
        }
    }

    /**
     * Without bound data, the placeholder Quote(-1, isBid) still formats every column, so the
     * labels are overwritten rather than left with stale text.
     */
    public final void refresh() {
        this.needsRefresh = false;
        Quote data = this.data;
        if (data == null) {
            data = new Quote(-1, this.isBid);
        }

        for (ColumnType cellId : (ArrayList<ColumnType>) this.columnList) {
            this.updateColumn(cellId, data);
        }

        MarketUtils.postToUi(new UiActionRunnable(29, this));
    }

    /**
     * The colours are read from the theme now and captured in CellStyleUpdater, so a theme change
     * after this call needs another updateColors.
     */
    public final void updateColors() {
        boolean isOddRow = false;
        // A non-zero remainder also catches negative odd indexes, since -1 % 2 is -1.
        if (this.rowIndex % 2 != 0) {
            isOddRow = true;
        }

        // Worked example: row 0, not in auction, gives false == false, so isAlternate is true and
        // altColor is used. Row 1 gives lightColor, and isAuction flips both.
        boolean isAlternate = isOddRow == this.isAuction;

        int DefColor = MarketUtils.getThemeColor(this.isBid ? ColorKey.BGCOLOR_ROW_BID : ColorKey.BGCOLOR_ROW_ASK);
        int LightColor = MarketUtils.getThemeColor(this.isBid ? ColorKey.BGCOLOR_ROW_BID_LIGHT : ColorKey.BGCOLOR_ROW_ASK_LIGHT);
        int AltColor = MarketUtils.getThemeColor(this.isBid ? ColorKey.BGCOLOR_ROW_BID_ALT : ColorKey.BGCOLOR_ROW_ASK_ALT);
        int highlightColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_ROW_HIGHLIGHT);
        int textColor = MarketUtils.getThemeColor(this.isBid ? ColorKey.FGCOLOR_TEXT_BID : ColorKey.FGCOLOR_TEXT_ASK);

        MarketUtils.postToUi(new CellStyleUpdater(this, textColor, highlightColor, isAlternate, AltColor, LightColor, DefColor));
    }

    public final void updateIndex() {
        // The display index is one-based: rowIndex 0 shows "1". Locale.US keeps the digits ASCII.
        String formattedIndex = String.format(Locale.US, "%d", rowIndex+1);
        MarketUtils.postToUi(new UiActionTask(this, formattedIndex, 9));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        this.updateIndex();
        this.updateColors();

        this.refresh();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onChanged(ObserverRegistry source, ColumnType cellId) {
        if (source instanceof Quote) {
            Quote quoteData = (Quote)source;
            this.updateColumn(cellId, quoteData);
        }

    }

    /**
     * The old quote is unregistered before the new one registers, so the row never listens to two
     * quotes. Passing the same quote removes and re-adds it. Passing null only detaches, and
     * refresh then shows the placeholder.
     */
    public void setDataContext(Quote dataContext) {
        if (this.data != null) {
            ObserverRegistry previous = this.data;
            previous.removeListener((DataObserver)this);
            this.data = null;
        }

        if (dataContext != null) {
            this.data = dataContext;
            this.data.registerAll(this, this.columnList);
        }

        this.refresh();
    }

}
