/*
 * Table cell that shows one execution (Trade) and keeps itself current by listening to that trade.
 * bindOrder swaps the observed trade, registers for a fixed column list and binds every column;
 * onChanged then rebinds single columns as the trade reports changes. bindColumn formats each
 * value into its own TextView, and onData applies theme colors. The columns list is guarded by its
 * own monitor.
 */
package app.orderdetail;

import android.view.View;
import android.widget.TextView;

import androidx.emoji2.text.DeferredRefreshStep;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.delegate.ColorKey;
import app.delegate.StringRes;
import resources.ViewIds;
import app.types.ColumnType;
import app.types.Theme;
import app.futures2.ViewHolder;
import app.language.Language;
import app.table2.ThemedTextHolder;
import app.trade3.Trade;
import app.ui2.ObserverRegistry;

import java.util.ArrayList;

public final class OrderExecRow extends ThemedTextHolder {

    /**
     * View slots filled in the constructor; the slot names are used as they stand.
     */
    public final ViewHolder cells = new ViewHolder(null);
    /**
     * The ColumnType values this row binds and registers for; read and rewritten only while
     * holding this list's lock.
     */
    public final ArrayList columns = new ArrayList();
    public static final int defaultKind;
    /**
     * The trade currently shown and listened to, or null after recycling.
     */
    public Trade order = null;

    @Override
    public final void onAction(Language
            lang) {
    }

    @Override
    public final void onData(Theme
            theme) {

        if (itemView != null) {
            itemView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
        }
        int themedTextColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
        if (cells.titleView != null) {
            cells.titleView.setTextColor(themedTextColor);
        }
        if (cells.panelView != null) {
            ((TextView) cells.panelView).setTextColor(themedTextColor);
        }
        if (cells.boxView != null) {
            ((TextView) cells.boxView).setTextColor(themedTextColor);
        }
        if (cells.compositeView != null) {
            ((TextView) cells.compositeView).setTextColor(themedTextColor);
        }
        if (cells.menuView != null) {
            ((TextView) cells.menuView).setTextColor(themedTextColor);
        }
        if (cells.loginMiniView != null) {
            ((TextView) cells.loginMiniView).setTextColor(themedTextColor);
        }

    }

    @Override
    public final void onChanged(ObserverRegistry
            obj, ColumnType col) {
        // Only notifications from the bound trade update the cell, so a late notification from a
        // previously bound trade is ignored.
        if (obj instanceof Trade) {
            Trade order = (Trade) obj;
            if (order.equals(this.order)) {
                bindColumn(col, order);
            }
        }
    }

    public OrderExecRow(View view) {
        super(view);
        View t = view.findViewById(ViewIds.lbl_MatchID);
        cells.titleView = (TextView) t;
        View p = view.findViewById(ViewIds.lbl_Qty);
        cells.panelView = (TextView) p;
        View b = view.findViewById(ViewIds.lbl_Price);
        cells.boxView = (TextView) b;
        View c = view.findViewById(ViewIds.lbl_BrokerID);
        cells.compositeView = (TextView) c;
        View m = view.findViewById(ViewIds.lbl_Date);
        cells.menuView = (TextView) m;
        View l = view.findViewById(ViewIds.lbl_Time);
        cells.loginMiniView = (TextView) l;
        // Filling columns here lets the first bindOrder iterate a populated list.
        loadColumns();
    }

    /**
     * Clears and refills the list under its lock, so repeated calls always leave exactly these
     * five entries.
     */
    public final void loadColumns() {
        ArrayList arrayList = columns;
        synchronized (arrayList) {
            int count = arrayList.size();
            if (count > 0) {
                arrayList.clear();
            }
            arrayList.add(ColumnType.MatchNum);
            arrayList.add(ColumnType.ExecQty);
            // The row binds Price, which bindColumn handles under its Price case.
            arrayList.add(ColumnType.Price);
            arrayList.add(ColumnType.ExecTime);
            arrayList.add(ColumnType.BrokerID);

        }
    }

    /**
     * Writes one column's value into its view. A None column or a null trade is skipped, and any
     * column without a case leaves the views unchanged.
     */
    public final void bindColumn(ColumnType column, Trade order) {
        if (column == ColumnType.None || order == null) {
            return;
        }
        // Columns are matched by their ordinal
        switch (column.ordinal())
        {
            case 511: // ExecQty
                TextView t = (TextView) cells.panelView;
                String s = PriceFormatter.format(QuoteField.ExecQty, order.execQty);
                bindPlainText(t, s);
                break;
            case 853: // MatchNum
                t = cells.titleView;
                s = order.tradeId;
                bindPlainText(t, s);
                break;
            case 24: // BrokerID
                t = (TextView) cells.compositeView;
                s = order.brokerId;
                bindPlainText(t, s);
                break;
            case 187: // Price
                t = (TextView) cells.boxView;
                // NaN shows as empty text, and 0.0 shows the market-price label. Any other value,
                // such as 12.5, is formatted with Price when enabledGlobally is set and with
                // TablePrice otherwise.
                if (Double.isNaN(order.price)) {
                    s = "";
                } else {
                    double p = order.price;
                    if (p == 0.0d) {
                        s = MarketUtils.getStringRes(StringRes.LBL_MARKET_PRICE);

                    } else {
                        s = PriceFormatter.format(
                                ThemedTextHolder.enabledGlobally ? QuoteField.Price : QuoteField.TablePrice, Double.valueOf(p));
                    }

                }
                bindPlainText(t, s);
                break;
            case 512: // ExecTime
                // ExecTime fills two views: the date in menuView, using DateWithTime when
                // enabledGlobally is off, and the time alone in loginMiniView.
                String date = PriceFormatter.formatDate(
                        ThemedTextHolder.enabledGlobally ? QuoteField.Date : QuoteField.DateWithTime, order.execTime);
                t = (TextView) cells.menuView;
                bindPlainText(t, date);
                String time = PriceFormatter.formatDate(QuoteField.Time, order.execTime);
                t = (TextView) cells.loginMiniView;
                bindPlainText(t, time);
                break;

        }
    }

    /**
     * Detaches from the old trade before attaching to a new one, so a recycled row never keeps a
     * listener on a stale trade. Binding to the same trade only rebinds the values. With no trade,
     * the columns are bound from a fresh Trade("") because bindColumn skips a null trade.
     */
    public final void bindOrder(Trade order) {


        if (this.order != order) {
            if (this.order != null) {
                this.order.removeListener(this);
                this.order = null;
            }
            if (order != null) {
                this.order = order;
                // The column list is reloaded before registerAll, so registration uses the fixed
                // five columns.
                loadColumns();
                this.order.registerAll(this, columns);
            }
        }
        Trade ord = this.order;
        if (ord == null) {
            ord = new Trade("");
        }
        this.animated = false;
        ArrayList columns = this.columns;
        synchronized (columns) {
            for (Object col : columns) {
                bindColumn((ColumnType) col, ord);
            }
        }
        // After binding, a DeferredRefreshStep holding this row is posted to the UI thread.
        MarketUtils.postToUi(new DeferredRefreshStep(27, this));
    }

    static {
        defaultKind = 0;
    }
}
