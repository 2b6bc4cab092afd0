/*
 * Binds one order, and optionally the portfolio quote it belongs to, to the text views of a table
 * row, and keeps those views current as either object changes. setOrderItem and setPortfolioItem
 * move the listener registration from the old object to the new one, using the column lists built
 * by resetOrderColumns and resetPortfolioColumns, then push each listed column through updateCell
 * or updateNameLabel. Later per-column changes arrive through onChanged, while onData repaints
 * theme colours and onAction re-renders the language-dependent cells. The isFuturesRow and
 * isDerivativeRow flags switch how type, price, quantity, side and exchange are formatted or
 * hidden, and the status cell is rendered by a task posted to the UI thread rather than inline.
 */
package app.portfolio.row;

import android.support.v4.media.session.g_2;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;

import app.delegate.ColorKey;
import app.delegate.StringRes;
import app.delegate.UiActionRunnable;
import resources.ViewIds;

import app.dispatch.RunnableDispatcher;

import app.equity.hk.UiUpdateTask;

import app.language.Language;

import app.ui2.ObserverRegistry;

import app.quote3.Quote2;

import app.table2.ThemedTextHolder;

import app.trade3.Order;

import java.util.ArrayList;
import java.util.Locale;

import app.types.ColumnType;
import app.types.Market2;
import app.model.OrderSide;
import app.model.OrderStatus;
import app.types.Theme;

/**
 * Row holder that shows one order of the orderbook.
 */
public final class OrderbookRowHolder extends ThemedTextHolder
{
    /** The view cells that pull data from an orderbook item */
    public final OrderbookRowViews cells;
    /**
     * Zero is the value of View.VISIBLE in the Android framework.
     */
    public static final int DEFAULT_VISIBILITY = 0;
    /** List columns from portfolio. */
    public final ArrayList<ColumnType> tableColumns;
    /** List of columns from order */
    public final ArrayList<ColumnType> orderColumns;
    /** Current portfolio item */
    public Quote2 portfolioItem;
    /** Current order item */
    public Order orderItem;
    /** Determines whether the current row displays futures data. */
    public boolean isFuturesRow;
    /** Determines whether the current row displays derivative data. */
    public boolean isDerivativeRow;

    /**
     * Constructor of {@link OrderbookRowHolder}.
     * @param convertView to be used for layout inflation.
     */
    public OrderbookRowHolder(final View convertView)
    {
        super(convertView);
        isFuturesRow = false;
        isDerivativeRow = false;

        this.cells = new OrderbookRowViews(0);
        this.tableColumns = new ArrayList<ColumnType>();
        this.orderColumns = new ArrayList<ColumnType>();
        // Both bound items start null, so the first setOrderItem or setPortfolioItem call with a
        // non-null item always counts as a change and registers this holder as a listener.
        this.portfolioItem = null;
        this.orderItem = null;

        // Find all child views
        this.cells.exchangeLabel = (TextView)convertView.findViewById(ViewIds.lbl_Exchg);
        this.cells.symbolLabel = (TextView)convertView.findViewById(ViewIds.lbl_Symbol);
        this.cells.nameLabel = (TextView)convertView.findViewById(ViewIds.lbl_Name);
        this.cells.orderTypeLabel = (TextView)convertView.findViewById(ViewIds.lbl_OrderType);
        this.cells.priceLabel = (TextView)convertView.findViewById(ViewIds.lbl_Price);
        this.cells.statusLabel = (TextView)convertView.findViewById(ViewIds.lbl_Status);
        this.cells.qtyLabel = (TextView)convertView.findViewById(ViewIds.lbl_Qty);
        this.cells.executedLabel = (TextView)convertView.findViewById(ViewIds.lbl_Executed);
        this.cells.bsLabel = (TextView)convertView.findViewById(ViewIds.lbl_BS);
        this.cells.bgView = convertView.findViewById(ViewIds.viewBG);
        this.cells.statusView = (RelativeLayout)convertView.findViewById(ViewIds.viewStatus);

        // Both flags were set false just above, so here the side and exchange labels end up
        // visible; the Market case of updateCell later hides or shows the exchange label for each
        // order.
        if (this.cells.bsLabel != null)
            this.cells.bsLabel.setVisibility((isFuturesRow || isDerivativeRow) ? View.GONE : View.VISIBLE);
        if (this.cells.exchangeLabel != null)
            this.cells.exchangeLabel.setVisibility((isFuturesRow || isDerivativeRow) ? View.GONE : View.VISIBLE);
        if (this.cells.symbolLabel != null && (isFuturesRow || isDerivativeRow))
        {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.cells.symbolLabel.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_LEFT, this.cells.nameLabel.getId());
            this.cells.symbolLabel.setLayoutParams(lp);
        }

        g_2.setCornerRadius(
                this.cells.bgView,
                MarketUtils.getSettingIndex(15));

        // The column lists are filled once here so they are non-empty before any item is bound or
        // registered.
        resetPortfolioColumns();
        resetOrderColumns();
    }

    @Override
    public void onData(final Theme data)
    {
        // Primary values (name, price, executed) take the main text colour; symbol and quantity
        // below take the secondary colour.
        int fgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);

        if (this.cells.nameLabel != null)
            this.cells.nameLabel.setTextColor(fgColor);
        if (this.cells.priceLabel != null)
            this.cells.priceLabel.setTextColor(fgColor);
        if (this.cells.executedLabel != null)
            this.cells.executedLabel.setTextColor(fgColor);

        fgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB);
        if (this.cells.symbolLabel != null)
            this.cells.symbolLabel.setTextColor(fgColor);
        if (this.cells.qtyLabel != null)
            this.cells.qtyLabel.setTextColor(fgColor);

        if (this.cells.bgView != null)
            g_2.setFillColor(this.cells.bgView, MarketUtils.getThemeColor(ColorKey.BGCOLOR_TABLE_ROW));
        // Status is rendered again after the colour change; with no order bound, updateCell
        // returns at once because of its null check.
        this.updateCell(ColumnType.Status, this.orderItem);
    }

    @Override
    public void onAction(final Language data)
    {
        // These five cells take text from language-aware labels or string resources, so they are
        // the ones rebuilt when the language changes.
        this.updateCell(ColumnType.BSType, this.orderItem);
        this.updateCell(ColumnType.Price, this.orderItem);
        this.updateCell(ColumnType.Status, this.orderItem);
        this.updateCell(ColumnType.LongName, this.orderItem);
        this.updateCell(ColumnType.OrderType, this.orderItem);
    }

    @Override
    public void onChanged(final ObserverRegistry type, final ColumnType arg)
    {
        super.onChanged(type, arg);
        // A quote change only matters for the name cell; every order change is routed column by
        // column into updateCell.
        if (type instanceof Quote2)
        {
            Quote2 item = (Quote2)type;
            if (arg != ColumnType.None && item != null)
            {
                switch (arg) { case LongName: this.updateNameLabel(); break; }
            }
        }
        else if (type instanceof Order)
        {
            this.updateCell(arg, (Order)type);
        }
    }

    /**
     * Updates the view cells mapped with order item.
     * @param type the type of view to update.
     * @param order to be bound to instantiated views to view data.
     */
    public void updateCell(final ColumnType type, final Order order)
    {
        // None and a null order are no-ops, so callers may pass orderItem even while no order is
        // bound.
        if (type == ColumnType.None || order == null) return;

        String value;
        String name = "";
        String orderType;
        boolean isHidden = false;
        final OrderSide side;

        switch (type)
        {
            // SysOrderID and IsAllowAmendOrCancel are registered as order columns but render
            // nothing.
            case SysOrderID: break;
            case StockCode:
                value = PriceFormatter.formatText(QuoteField.FormatSymbol, order.stockCode);
                this.bindPlainText(this.cells.symbolLabel, value);
                break;

            case LongName:
                this.updateNameLabel();
                break;

            case OrderType:
                orderType = order.orderType;

                // Equity rows try a short order-type code first and switch to the textStyle label
                // for any non-English language or when g_2.n accepts the code; futures and
                // derivative rows go straight to orderTypeLabel.
                if (!this.isFuturesRow && !this.isDerivativeRow)
                {
                    value = PriceFormatter.orderTypeCode(orderType, (short) -32768);
                    if (ThemedTextHolder.defaultStyle.language != Language.English
                            || g_2.n(value))
                        value = textStyle.getLabel(defaultStyle.language, orderType);
                }
                else value = PriceFormatter.orderTypeLabel(orderType);

                // When g_2.n accepts the result, the LBL_OT_LO string resource is shown instead.
                if (g_2.n(value))
                    value = MarketUtils.getStringRes(StringRes.LBL_OT_LO);

                this.bindPlainText(this.cells.orderTypeLabel, value);
                break;

            case Price:
                value = "";
                // A NaN price leaves the label blank, a price of exactly 0 shows the market-price
                // text, and any other price is formatted; for example 0.0 gives LBL_MARKET_PRICE,
                // not a number.
                if (!Double.isNaN(order.price))
                {
                    QuoteField format = (enabledGlobally ?
                            QuoteField.Price : QuoteField.TablePrice);
                    double nominal = order.price;

                    if (nominal == 0D)
                        value = MarketUtils.getStringRes(StringRes.LBL_MARKET_PRICE);
                    else
                    {
                        // The futures nominal format takes precedence over both the Price and
                        // TablePrice choices for futures and derivative rows.
                        if (this.isFuturesRow || this.isDerivativeRow)
                            format = QuoteField.FuturesNominal;
                        value = PriceFormatter.format(format, order.price);
                    }
                }
                this.bindPlainText(this.cells.priceLabel, value);
                break;

            case Status:
            case StatusDetail:

                OrderStatus status;

                // StatusDetail reads statusDetail and Status reads status; both go to the same
                // task.
                if (type == ColumnType.StatusDetail)
                    status = order.statusDetail;
                else
                    status = order.status;


                // The status is drawn later on the UI thread, so the label can lag behind the
                // order's current state.
                MarketUtils.postToUi(new UiUpdateTask(
                        this, status, order, 2));
                break;

            case Market:
                Market2 exchg = order.market;
                // Futures rows show the Local market when enabledGlobally is set; without it,
                // futures and derivative rows hide the exchange label altogether.
                if (enabledGlobally && isFuturesRow) { exchg = Market2.Local; }
                if (!enabledGlobally && (isFuturesRow || isDerivativeRow))
                { isHidden = true; }
                if (this.cells.exchangeLabel != null)
                {
                    final int visibility = (!isHidden ? View.VISIBLE : View.GONE);
                    this.cells.exchangeLabel.setVisibility(visibility);

                    if (this.cells.symbolLabel != null)
                    {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.cells.symbolLabel.getLayoutParams();
                        // With the exchange label shown, the symbol's left alignment is cleared
                        // (an anchor of 0 means no rule) and the symbol is placed right of the
                        // exchange label; when it is hidden, the symbol lines up with the name
                        // label's left edge.
                        if (!isHidden && this.cells.exchangeLabel != null)
                        {
                            lp.addRule(RelativeLayout.ALIGN_LEFT, 0);
                            lp.addRule(RelativeLayout.RIGHT_OF, this.cells.exchangeLabel.getId());
                        }
                        else if (this.cells.nameLabel != null)
                            lp.addRule(RelativeLayout.ALIGN_LEFT, this.cells.nameLabel.getId());
                        this.cells.symbolLabel.setLayoutParams(lp);
                    }
                    this.bindValue(this.cells.exchangeLabel, PriceFormatter.marketName(exchg, true), ViewStyle.Exchange, exchg);
                }
                break;

            case Qty:

                value = PriceFormatter.format(QuoteField.FormatQty, order.qty);
                side = order.bsType;
                // Futures and derivative rows carry the sign of the side; for example a sell whose
                // formatted quantity is 10 shows as -10 and a buy as +10, while equity rows show
                // the bare quantity.
                final String sign = (side == OrderSide.Sell ? "-" : "+");

                if ((this.isFuturesRow || this.isDerivativeRow) && !g_2.n(value))
                    name = sign;

                // Locale.US keeps the concatenation independent of the device locale.
                String qty = String.format(Locale.US, "%s%s", name, value);
                this.bindPlainText(this.cells.qtyLabel, qty);
                break;

            case ExecQty:
                value = PriceFormatter.format(QuoteField.FormatQty, order.execQty);
                this.bindPlainText(this.cells.executedLabel, value);
                break;

            case IsAllowAmendOrCancel: break;
            case BSType:
                side = order.bsType;
                // The multiplier, -1 for sells and 1 otherwise, is handed to bindValue with the
                // BuySellCap style alongside the text.
                double sideMultiplier = (side == OrderSide.Sell ? -1D : 1D);
                // For futures and derivative rows the text is name, which in this case is still
                // the empty string it was initialised to, since only the Qty case assigns it.
                if (!this.isFuturesRow && !this.isDerivativeRow)
                    value = PriceFormatter.orderSideName(side, true);
                else
                    value = name;
                this.bindValue(this.cells.bsLabel, value, ViewStyle.BuySellCap, sideMultiplier);
                break;

            default: break;
        }
    }

    /**
     * Updates name label associated to portfolioItem item.
     */
    public void updateNameLabel()
    {
        // Precedence: the portfolio quote's long name in the current language, then the order's
        // stock name, then a name looked up by code according to the row kind, and finally the
        // empty string.
        String eqName = null;
        String name = null;
        Language lang = defaultStyle.language;

        if (portfolioItem != null)
        {
            eqName = portfolioItem.longName.getText(lang);
            // The code-based name is chosen by row kind: holding name for futures, extra holding
            // name for derivatives, security name otherwise.
            if (this.isFuturesRow)
                name = textStyle.getHoldingName(lang, portfolioItem.code);
            else if (this.isDerivativeRow)
                name = textStyle.getExtraHoldingName(lang, portfolioItem.code);
            else
                name = textStyle.getSecurityName(portfolioItem.code, lang, false);
        }

        // The order's stock name is used only when g_2.n accepts the quote's long name, or when no
        // quote is bound so eqName is still null.
        if (orderItem != null && g_2.n(eqName))
            eqName = orderItem.stockName.getText(lang);
        if (!g_2.n(eqName))
            name = eqName;
        else
            name = (name != null ? name : "");

        this.bindPlainText(this.cells.nameLabel, name);
    }

    /**
     * Sets the order item to display in the views.
     * @param newItem represents the order item to bind with display views.
     */
    public void setOrderItem(final Order newItem)
    {
        // Items are compared by identity; passing the same order again skips re-registration but
        // still rebinds every cell below.
        if (this.orderItem != newItem)
        {
            if (this.orderItem != null)
            {
                // The old order stops notifying this holder before the reference is dropped, so a
                // recycled row never receives updates meant for its previous order.
                this.orderItem.removeListener(this);
                this.orderItem = null;
            }

            if (newItem != null)
            {
                this.orderItem = newItem;
                // The column list is rebuilt before registerAll so that registration covers the
                // full set of order columns.
                resetOrderColumns();
                this.orderItem.registerAll(this, this.orderColumns);
            }
        }
        this.useAnimation = false;
        // With no order bound, a newly constructed Order is rendered instead, so the null check in
        // updateCell does not skip the cells and old values are overwritten.
        final Order data = (this.orderItem != null ? this.orderItem : new Order(""));

        // The same lock as resetOrderColumns, so iteration never overlaps a concurrent clear and
        // refill of the list.
        synchronized (this.orderColumns)
        {//Loop through all items.

            for (ColumnType type : this.orderColumns)
            {
                this.updateCell(type, data);
            }
        }
        // A follow-up task for this holder is queued on the UI thread after all cells are bound.
        MarketUtils.postToUi(new RunnableDispatcher(23, this));
    }

    /**
     * Updates this item and binds data from given newItem portfolioItem.
     * @param newItem represents the new portfolioItem.
     */
    public void setPortfolioItem(final Quote2 newItem)
    {
        // Same swap as setOrderItem: unregister from the old quote, then register for the reset
        // portfolio columns on the new one.
        if (this.portfolioItem != newItem)
        {
            if (this.portfolioItem != null)
            {
                this.portfolioItem.removeListener(this);
                this.portfolioItem = null;
            }

            if (newItem != null)
            {
                this.portfolioItem = newItem;
                resetPortfolioColumns();
                this.portfolioItem.registerAll(this, this.tableColumns);
            }
        }
        this.useAnimation = false;
        final Quote2 data = (this.portfolioItem != null ? this.portfolioItem : new Quote2(""));

        synchronized (this.tableColumns)
        {//Loop through all items.
            for (ColumnType type : this.tableColumns)
            {
                // Of the portfolio columns, only LongName leads to an update here; Symbol and
                // Nominal are registered but not rendered by this holder.
                if (type == ColumnType.None)
                    continue;

                switch (type)
                {
                    case LongName:
                        this.updateNameLabel();
                        break;
                }
            }
        }
        MarketUtils.postToUi(new UiActionRunnable(23, this));
    }

    /** Initializes the portfolio columns shown in the row. */
    public void resetPortfolioColumns()
    {
        synchronized (this.tableColumns)
        {
            // Clearing before re-adding makes repeated calls leave exactly three columns rather
            // than accumulating duplicates.
            if (this.tableColumns.size() > 0)
                this.tableColumns.clear();

            this.tableColumns.add(ColumnType.Symbol);
            this.tableColumns.add(ColumnType.LongName);
            this.tableColumns.add(ColumnType.Nominal);
        }
    }

    /** Initializes table columns from orders. */
    public void resetOrderColumns()
    {
        synchronized (this.orderColumns)
        {
            if (this.orderColumns.size() > 0)
                this.orderColumns.clear();

            // The list order is the order in which setOrderItem renders the cells.
            this.orderColumns.add(ColumnType.SysOrderID);
            this.orderColumns.add(ColumnType.StockCode);
            this.orderColumns.add(ColumnType.Market);
            this.orderColumns.add(ColumnType.LongName);
            this.orderColumns.add(ColumnType.Price);
            this.orderColumns.add(ColumnType.Qty);
            this.orderColumns.add(ColumnType.ExecQty);
            this.orderColumns.add(ColumnType.Status);
            this.orderColumns.add(ColumnType.IsAllowAmendOrCancel);
            this.orderColumns.add(ColumnType.BSType);
            this.orderColumns.add(ColumnType.OrderType);
        }
    }
}
