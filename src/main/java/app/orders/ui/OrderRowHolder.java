/*
 * Shows one order as a list row and keeps it current. setOrder swaps the observed Order,
 * unregistering this holder from the previous one and registering it for the columns in fields;
 * refreshAll then pushes every column through updateField. Later changes arrive through onChanged,
 * which rebinds only the reported column. With no order attached, a freshly constructed
 * Order(null) is bound so the labels are overwritten rather than left showing an earlier order.
 * The fields list is guarded by its own lock in both initFields and refreshAll.
 */
package app.orders.ui;

import android.graphics.Color;
import android.support.v4.media.session.g_2;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.DeferredRefreshStep;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.cell.UiListTask;
import app.delegate.ColorKey;
import app.delegate.StringRes;
import resources.ViewIds;
import app.types.ColumnType;
import app.model.OrderSide;
import app.model.OrderStatus;
import app.types.Theme;
import app.language.Language;
import app.ui2.ObserverRegistry;
import stockview.OrderRowViews;
import app.table2.ThemedTextHolder;
import app.trade3.Order;

import java.util.ArrayList;

public final class OrderRowHolder extends ThemedTextHolder {
    public Order order = null;
    public final OrderRowViews views = new OrderRowViews(null);
    /**
     * Columns that the attached order is registered for and that refreshAll redraws; access is
     * synchronized on the list itself.
     */
    public final ArrayList<ColumnType> fields = new ArrayList<>();

    public static final int NO_OFFSET = 0;

    public OrderRowHolder(final View rowView) {
        super(rowView);

        views.lbl_Exchg = (TextView) rowView.findViewById(ViewIds.lbl_Exchg);
        views.lbl_Symbol = (TextView) rowView.findViewById(ViewIds.lbl_Symbol);
        views.lbl_Name = (TextView) rowView.findViewById(ViewIds.lbl_Name);
        views.lbl_Price = (TextView) rowView.findViewById(ViewIds.lbl_Price);
        views.lbl_Status = (TextView) rowView.findViewById(ViewIds.lbl_Status);
        views.lbl_Qty = (TextView) rowView.findViewById(ViewIds.lbl_Qty);
        views.lbl_BS = (TextView) rowView.findViewById(ViewIds.lbl_BS);
        views.lblDate = (TextView) rowView.findViewById(ViewIds.lblDate);
        views.lbl_Time = (TextView) rowView.findViewById(ViewIds.lbl_Time);
        views.viewSep = rowView.findViewById(ViewIds.viewSep);
        views.viewBG = rowView.findViewById(ViewIds.viewBG);
        views.viewStatus = (RelativeLayout) rowView.findViewById(ViewIds.viewStatus);

        g_2.setCornerRadius(views.viewBG, MarketUtils.getSettingIndex(15));
        initFields();
    }

    /**
     * Clears and re-adds the same nine columns, so calling it from both the constructor and
     * setOrder never leaves duplicate entries.
     */
    public final void initFields() {
        synchronized(fields) {
            if (fields.size() > 0)
                fields.clear();
            fields.add(ColumnType.SysOrderID);
            fields.add(ColumnType.StockCode);
            fields.add(ColumnType.Market);
            fields.add(ColumnType.LongName);
            fields.add(ColumnType.Price);
            fields.add(ColumnType.ExecQty);
            fields.add(ColumnType.Status);
            fields.add(ColumnType.BSType);
            fields.add(ColumnType.LastInstrTime);
        }
    }

    public final void setOrder(Order newOrder) {
        // Setting the same order again skips re-registration, but refreshAll below still runs, so
        // setOrder also works as a forced redraw.
        if (order != newOrder) {
            // Passing null detaches from the old order and leaves order null, which refreshAll
            // then renders from a new Order(null).
            if (order != null) {
                order.removeListener(this);
                order = null;
            }
            if (newOrder != null) {
                order = newOrder;
                initFields();
                order.registerAll(this, fields);
            }
        }

        refreshAll();
    }

    public final void updateField(final ColumnType columnType, final Order money) {
        // ColumnType.None and a null order are ignored; refreshAll and onData avoid the null case
        // by passing a new Order(null).
        if (columnType == ColumnType.None || money == null)
            return;

        String strTemp;
        QuoteField quoteField;

        switch (columnType) {
            case Status:
            case StatusDetail: {
                // StatusDetail reads statusDetail and Status reads status; in both cases the work,
                // together with the buy/sell side, is handed to the UI thread as a UiListTask of
                // kind 3.
                OrderStatus st = columnType == ColumnType.StatusDetail ? money.statusDetail : money.status;
                OrderSide bs = money.bsType;
                MarketUtils.postToUi(new UiListTask(this, st, bs, 3));
                break;
            }
            case BSType: {
                // Only Sell yields -1.0; every other side, including All, is bound with 1.0.
                boolean bBuy = true;
                if (money.bsType == OrderSide.Sell)
                    bBuy = false;
                strTemp = PriceFormatter.orderSideName(money.bsType, true);
                bindValue(views.lbl_BS, strTemp, ViewStyle.BuySellCap, bBuy ? 1.0 : -1.0);
                break;
            }

            case StockCode: {
                strTemp = PriceFormatter.formatText(QuoteField.FormatSymbol, money.stockCode);
                bindPlainText(views.lbl_Symbol ,strTemp);
                break;
            }
            case Market: {
                strTemp = PriceFormatter.marketName(money.market, true);
                bindValue(views.lbl_Exchg, strTemp, ViewStyle.Exchange, money.market);
                break;
            }
            case LongName:{
                Language language = defaultStyle.language;
                strTemp = money.longNames.getText(language);
                bindPlainText(views.lbl_Name, strTemp);
                break;
            }
            case Price:
                // A NaN price shows an empty cell and a price of exactly 0 shows the localized
                // market-price caption; any other value, such as 12.5, is formatted with Price
                // when enabledGlobally is set and with TablePrice otherwise.
                quoteField = enabledGlobally ? QuoteField.Price : QuoteField.TablePrice;

                if (Double.isNaN(money.price))
                    strTemp = "";
                else if (money.price == 0) {
                    strTemp = MarketUtils.getStringRes(StringRes.LBL_MARKET_PRICE);
                } else
                    strTemp = PriceFormatter.format(quoteField, money.price);

                bindPlainText(views.lbl_Price, strTemp);
                break;

            case ExecQty:
                strTemp = PriceFormatter.format(QuoteField.FormatQty, money.execQty);
                bindPlainText(views.lbl_Qty, strTemp);
                break;

            case LastInstrTime:
                // With enabledGlobally off, the input time goes into lbl_Time and lblDate is left
                // untouched; with it on, the date goes into lblDate and only the time goes into
                // lbl_Time.
                if (!ThemedTextHolder.enabledGlobally)
                    quoteField = QuoteField.InputTime;
                else {
                    quoteField = QuoteField.Time;
                    strTemp = PriceFormatter.formatDate(QuoteField.Date, money.lastInstrTime);
                    bindPlainText(views.lblDate, strTemp);
                }

                strTemp = PriceFormatter.formatDate(quoteField, money.lastInstrTime);
                bindPlainText(views.lbl_Time, strTemp);
                break;

            default:
                break;
        }
    }

    public final void refreshAll() {
        useAnimation = false;

        Order order = this.order;
        final boolean isEmptyOrder = order == null;
        // With no order attached, a new Order(null) is bound instead, so every column is rewritten
        // from it rather than keeping the previous text.
        if (isEmptyOrder) {
            order = new Order(null);
        }

        // Holding the list lock keeps initFields from clearing fields while this loop walks it.
        synchronized(fields) {
            for (ColumnType columnType : fields) {
                updateField(columnType, order);
            }
        }

        // After all columns are bound, a DeferredRefreshStep with code 29 is queued on the UI
        // thread.
        MarketUtils.postToUi(new DeferredRefreshStep(29, this));
    }

    @Override
    public final void onChanged(ObserverRegistry observable, ColumnType field) {
        // Notifications from anything other than an Order are ignored; for an Order, only the
        // reported column is redrawn.
        if (observable instanceof Order) {
            Order order = (Order) observable;
            updateField(field, order);
        }
    }

    @Override
    public final void onAction(Language locale) {
        // A language change redraws every column, since the long name and the market-price caption
        // are read for the current language.
        refreshAll();
    }

    @Override
    public final void onData(Theme theme) {
        // The row itself is made transparent; the visible fill comes from viewBG, which is colored
        // with the table-row theme color below.
        if (itemView != null)
            itemView.setBackgroundColor(Color.TRANSPARENT);

        int subColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB);
        int mainColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);

        if (views.lbl_Symbol != null) {
            views.lbl_Symbol.setTextColor(subColor);
        }

        if (views.lbl_Name != null) views.lbl_Name.setTextColor(mainColor);
        if (views.lbl_Price != null) views.lbl_Price.setTextColor(subColor);
        if (views.lbl_Qty != null) views.lbl_Qty.setTextColor(mainColor);
        if (views.lblDate != null) views.lblDate.setTextColor(mainColor);
        if (views.lbl_Time != null) views.lbl_Time.setTextColor(mainColor);

        if (views.viewBG != null) g_2.setFillColor(views.viewBG, MarketUtils.getThemeColor(ColorKey.BGCOLOR_TABLE_ROW));

        Order order = this.order;
        if (order == null)
            order = new Order(null);

        // Status is the only column rebound on a theme change; it again goes through the posted
        // UiListTask, using a new Order(null) when none is attached.
        updateField(ColumnType.Status, order);
    }
}
