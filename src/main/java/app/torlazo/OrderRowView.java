/*
 * Shows one order as a table row. The constructor picks the order columns and two summary columns,
 * and createCell keeps each created cell in views under its column. bindData subscribes the row to
 * an Order and a Quote2, so onChanged redraws only the column that changed, while refresh redraws
 * every column and also runs after theme or language changes. bindField writes order columns and
 * bindSummary writes quote columns, and some columns chain into others that depend on them.
 */
package app.torlazo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.language.Language;
import app.types.ColumnType;
import app.types.Market;
import app.model.OrderStatus;
import app.types.Theme;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.quote3.Quote2;
import app.bratalia.StockNameView;
import app.delegate.ColorKey;
import app.delegate.StringRes;
import table.scroll.BaseRowView;
import table.scroll.CellStyle;
import app.trade3.Order;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;

public final class OrderRowView extends BaseRowView implements DataObserver {

    /**
     * These are the Order columns the row subscribes to and redraws, in this order. summaryColumns
     * are the ones taken from the Quote2.
     */
    public final ArrayList<ColumnType> columns = new ArrayList<ColumnType>();
    public final ArrayList<ColumnType> summaryColumns = new ArrayList<ColumnType>();

    /**
     * Holds the cell views captured in createCell, and the bind methods write through it. A view
     * stays null until its cell is created.
     */
    public final BankAccount views = new BankAccount();
    public Order orderData = null;
    public Quote2 tradeData = null;

    public OrderRowView(Activity activity, ViewGroup rowHolder) {
        super(activity, rowHolder);

        // Device type 3 gets single-line rows 40 high.
        if(settings.deviceType == 3){
            rowHeight = 40;
            lineCount = 1;
        }

        columns.clear();
        columns.add(ColumnType.SMF);
        columns.add(ColumnType.ORN);
        columns.add(ColumnType.ClientID);
        columns.add(ColumnType.StockCode);
        columns.add(ColumnType.Price);
        columns.add(ColumnType.Qty);

        // HK shows Status and other regions show StatusDetail. The SMF case picks the same column
        // by the same test.
        columns.add(settings.regionCode == Market.HK ? ColumnType.Status : ColumnType.StatusDetail);

        columns.add(ColumnType.OrderType);
        columns.add(ColumnType.Outstanding);

        columns.add(ColumnType.Validity);

        columns.add(ColumnType.IsAllowAmendOrCancel);

        summaryColumns.clear();
        summaryColumns.add(ColumnType.IndexType);
        summaryColumns.add(ColumnType.Exchange);
    }

    @Override
    public View createCell(int colIndex, CellStyle style) {
        final View cell = super.createCell(colIndex, style);

        // The column a cell belongs to is read from style.align.
        switch (style.align) {
            case Price:
                views.priceView = (TextView) cell;
                break;
            case IndexType:
                views.icon = (ImageView) cell;
                break;
            case ORN:
                views.orderNoView = (TextView) cell;
                break;
            case ClientID:
                views.clientIdView = (TextView) cell;
                break;
            case Qty:
                views.qtyView = (TextView) cell;
                break;
            case StockCode:
                // A StockCode cell spanning 8 columns is swapped for a StockNameView, which is
                // returned in place of the base cell. Its currentPoints view then receives the
                // stock code in bindField.
                if (style.colSpan != 8) {
                    views.stockCodeView = (TextView) cell;
                } else {
                    views.stockNameView = new StockNameView(activity);
                    return views.stockNameView;
                }
                break;
            case Outstanding:
                views.outstandingView = (TextView) cell;
                break;
            case Status:
            case StatusDetail:
                views.statusView = (TextView) cell;
                break;
            case Validity:
                views.dateView = (TextView) cell;
                break;
            case SMF:
                views.sideView = (TextView) cell;
                break;
            default:
                break;
        }

        return cell;
    }

    @Override
    public void finalize() throws Throwable {
        // Drops both subscriptions without a refresh.
        bindData(null, null, false);
        super.finalize();
    }

    @Override
    public void refresh() {
        // A missing order or quote is replaced by an empty one, so each column is still written.
        final Order order = this.orderData != null ? this.orderData : new Order(null);
        // animateUpdates stays false while each batch of cells is written and is set back to true after.
        this.animateUpdates = false;
        for (ColumnType colType : columns) {
            bindField(colType, order);
        }
        this.animateUpdates = true;
        final Quote2 q = tradeData != null ? tradeData : new Quote2("");
        this.animateUpdates = false;
        for (ColumnType colType : summaryColumns) {
            bindSummary(colType, q);
        }
        this.animateUpdates = true;
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        // The name view's previousPoints border takes the new theme's drawable before refresh
        // redraws the cells.
        if (views.stockNameView != null) {
            ((TextView) views.stockNameView.nameViews.previousPoints).setBackgroundResource (
                MarketUtils.getThemeResourceId(ColorKey.DRAW_BORDER_VAL)
            );
        }
        refresh();
    }

    @Override
    public void onLanguageChanged(Language lang) {
        refresh();
    }

    @Override
    public void onChanged(ObserverRegistry source, ColumnType colType) {
        // The source's type picks the binder, and the changed column id is passed through
        // unchanged.
        if (source instanceof Order) {
            bindField(colType, (Order) source);
        } else if (source instanceof Quote2) {
            bindSummary(colType, (Quote2) source);
        }
    }

    public void bindData(Order order, Quote2 tradeData, boolean autoUpdate) {
        // Old subscriptions are removed before new ones are added, so the row never hears from a
        // replaced order or quote. Passing null only unsubscribes.
        if (orderData != null) {
            orderData.removeListener(this);
            orderData = null;
        }
        if (order != null) {
            this.orderData = order;
            orderData.registerAll(this, columns);
        }

        if (this.tradeData != null) {
            this.tradeData.removeListener(this);
            this.tradeData = null;
        }
        if (tradeData != null) {
            this.tradeData = tradeData;
            tradeData.registerAll(this, summaryColumns);
        }

        // With autoUpdate false, the cells keep their old text until the next change or refresh.
        if (autoUpdate) refresh();
    }

    public void bindSummary(ColumnType colType, Quote2 quote) {
        if (quote == null || colType == ColumnType.None) {
            return;
        }
        final boolean editable = orderData != null && orderData.isAllowAmendOrCancel;
        switch (colType) {
            case IndexType:
                applyStyle(views.icon, ViewStyle.IndexType, quote.indexValue);
                break;

            case Exchange:
                // the order type text depends on the quote's type code
                bindField(ColumnType.OrderType, orderData);
                break;

            default:
                break;
        }
    }

    public void bindField(ColumnType colType, Order order) {
        if (order == null || colType == ColumnType.None) {
            return;
        }

        final boolean vn = settings.regionCode == Market.VN;
        final boolean hk = settings.regionCode == Market.HK;

        // Value cells use StyleVal only while the order can be amended or cancelled, and the
        // caption style otherwise. This is why the IsAllowAmendOrCancel case redraws them.
        final boolean editable = order.isAllowAmendOrCancel;
        final ViewStyle valSty = editable ? ViewStyle.StyleVal : ViewStyle.StyleDefCap;
        final ViewStyle capSty = ViewStyle.StyleDefCap;

        final String priceStr;
        String qtyStr;

        switch (colType) {
            case ClientID:
                setStyledText(views.clientIdView, order.clientId, valSty);
                break;

            case ORN:
                setStyledText(views.orderNoView, order.orn, valSty);
                break;

            case IsAllowAmendOrCancel:
                // the cell styles follow this flag, so the styled cells are drawn again
                bindField(ColumnType.ORN, order);
                bindField(ColumnType.ClientID, order);
                bindField(ColumnType.StockCode, order);
                bindField(ColumnType.Price, order);
                bindField(ColumnType.Qty, order);
                bindField(ColumnType.Outstanding, order);
                bindField(ColumnType.Validity, order);
                break;

            case SMF:
                // Depending on active, the side is shown as text or as an icon.
                if (active) {
                    setChangeText(views.sideView,
                            PriceFormatter.orderSideName(order.smf, true), ViewStyle.BuySell, order.smf);
                } else {
                    applyStyle(binding.background, ViewStyle.BuySell, order.smf);
                }
                // A change of side also rewrites the status cell.
                bindField(hk ? ColumnType.Status : ColumnType.StatusDetail, order);
                break;

            case Status:
            case StatusDetail: {
                final Date date = order.lastInstrTime;
                // dir is negative when the last instruction time is before now, and that test is
                // passed to orderStatusName.
                final int dir = date.compareTo(DateUtils.now());
                final OrderStatus status = colType == ColumnType.StatusDetail ? order.statusDetail : order.status;
                setText(views.statusView, PriceFormatter.orderStatusName(status, dir < 0));
                // Posts a task to the activity carrying this row, the status, the order and 2.
                MarketUtils.postToActivity(new androidx.fragment.app.DeferredPairTask(this, status, order, 2), activity);
                break;
            }

            case StockCode:
                // The code goes into the StockNameView when one exists, and otherwise into the
                // plain code cell. VN follows the editable style, and other regions always use the
                // caption style.
                setStyledText(views.stockNameView != null ? (TextView) views.stockNameView.nameViews.currentPoints
                                : views.stockCodeView, order.stockCode,
                        vn ? valSty : capSty);
                break;

            case Outstanding:
                qtyStr = PriceFormatter.format(QuoteField.FormatQty, order.outstanding);
                setStyledText(views.outstandingView, qtyStr, valSty);
                break;

            case Qty:
                qtyStr = PriceFormatter.format(QuoteField.FormatQty, order.qty);
                setStyledText(views.qtyView, qtyStr, valSty);
                break;

            // Price and OrderType share the single price cell, so either change rewrites it.
            case Price:
            case OrderType:
                if (hk) {
                    // In HK a NaN price gives empty text and 0.0 gives the market-price label. Any
                    // other price, such as 12.5, goes through the TablePrice format.
                    if (!Double.isNaN(order.price)) {
                        priceStr = order.price == 0.0 ?
                                MarketUtils.getStringRes(StringRes.LBL_MARKET_PRICE) :
                                PriceFormatter.format(QuoteField.TablePrice, Double.valueOf(order.price));
                    } else {
                        priceStr = "";
                    }
                } else {
                    // Outside HK a valid order type code shows the formatted price. Otherwise the
                    // type code is formatted against the quote's exchange, or left empty when no
                    // quote is bound.
                    if (MarketUtils.isValidCode(order.orderType)) {
                        priceStr = PriceFormatter.format(QuoteField.TablePrice, order.price);
                    } else {
                        priceStr = tradeData != null ? PriceFormatter.orderTypeCode(order.orderType,
                                tradeData.tradeExchange) : "";
                    }
                }
                setStyledText(views.priceView, priceStr, valSty);
                break;

            case Validity:
                // The Validity cell shows the last instruction time in the Date format.
                setStyledText(views.dateView,
                        PriceFormatter.formatDate(QuoteField.Date, order.lastInstrTime), valSty);
                break;

            default:
                break;
        }
    }
}
