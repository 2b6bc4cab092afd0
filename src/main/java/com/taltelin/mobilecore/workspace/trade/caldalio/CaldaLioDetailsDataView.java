/*
 * Shows one Position as a fixed set of label/value rows and keeps those rows current.
 * setDataContext detaches the previous position, reloads the rows from getPairs, derives the
 * distinct column kinds into visibleColumns, subscribes to the new position for those kinds, and
 * then binds every kind once through onValuesApplied. Later per-field changes from the position
 * arrive through onChanged, and bindField rebinds each one. bindField formats the field and writes
 * it into the main or secondary slot of its row. The ready flag separates the bulk pass from these
 * later single updates.
 */
package com.taltelin.mobilecore.workspace.trade.caldalio;

import android.content.Context;
import android.util.AttributeSet;

import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.solreno.ChartKey;
import app.solreno.PairDataView;
import app.delegate.StringRes;
import app.trade3.Position;
import app.ui2.ObserverRegistry;
import app.types.ColumnType;

import java.util.ArrayList;

public class CaldaLioDetailsDataView extends PairDataView
{
    /**
     * Distinct non-None column kinds taken from rows, in row order. Both the subscription and the
     * bulk binding pass iterate this list, so it must be rebuilt whenever rows change.
     */
    public final ArrayList<ColumnType> visibleColumns = new ArrayList<ColumnType>();
    /**
     * The Position currently shown and subscribed to. It stays null until setDataContext receives
     * a non-null one.
     */
    public Position dataContext = null;
    /**
     * False before the first bulk pass and during each one. bindField force-attaches a hidden row
     * only while this is true, so only updates arriving after a bulk pass do so.
     */
    public boolean ready = false;

    public CaldaLioDetailsDataView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.margin = 5;
    }

    public void setDataContext(Position ctx)
    {

        // Detaching first matters because onChanged rebinds from any Position that notifies this
        // view. A position left subscribed would keep overwriting the new one's rows.
        if (this.dataContext != null)
        {
            this.dataContext.removeListener(this);
            this.dataContext = null;
        }

        // Rows are replaced wholesale under the rows lock. rebuildVisibleColumns reads them next,
        // so this step must run before it.
        ArrayList<ChartKey> pairs = getPairs();
        synchronized (this.rows)
        {
            this.rows.clear();
            if (pairs != null && pairs.size() > 0)
                this.rows.addAll(pairs);
        }

        super.resetIndex();
        // Visible columns must be rebuilt before registerAll and onValuesApplied, since both take
        // their field list from them.
        this.rebuildVisibleColumns();
        this.rebuildRows();
        // begin relay data prop changes and bind inner views
        if (ctx != null)
        {
            this.dataContext = ctx;
            this.dataContext.registerAll(this, this.visibleColumns);
        }

        // This runs for a null ctx too, so the rows are rebound from an empty placeholder instead
        // of keeping the previous position's text.
        this.onValuesApplied();
    }

    /**
     * Builds the fixed row layout, where each key pairs a label resource with the column kind it
     * shows and a row index. There are nineteen keys spread over the eighteen indexes 0 to 17.
     */
    private ArrayList<ChartKey> getPairs()
    {
        ArrayList<ChartKey> ret = new ArrayList<>();
        ret.add(new ChartKey(StringRes.LBL_SELLABLE_QTY, ColumnType.AvailQty, 0, false));
        ret.add(new ChartKey(StringRes.LBL_RECEIVING_QTY, ColumnType.ReceivingQty, 1, false));
        ret.add(new ChartKey(StringRes.LBL_ONHOLD_QTY, ColumnType.OnHoldQty, 2, false));
        ret.add(new ChartKey(StringRes.LBL_MARKET_PRICE, ColumnType.MarketPrice, 3, false));
        // This key has no label and reuses index 3, so the price-change flag sits on the market
        // price row. bindField handles both kinds through the same case.
        ret.add(new ChartKey(ColumnType.PriceChgFlag, 3, false));
        ret.add(new ChartKey(StringRes.LBL_MARKET_VALUE, ColumnType.MarketValue, 4, false));
        ret.add(new ChartKey(StringRes.LBL_UNREALIZED_PL, ColumnType.UnrealizedPL, 5, false));
        ret.add(new ChartKey(StringRes.LBL_UNREALIZED_PL_PCT, ColumnType.UnrealizedPLPct, 6, false));
        ret.add(new ChartKey(StringRes.LBL_WEIGHT, ColumnType.Weight, 7, false));

        ret.add(new ChartKey(StringRes.LBL_AVG_BOUGHT_PRICE, ColumnType.AvgBoughtPrice, 8, false));
        ret.add(new ChartKey(StringRes.LBL_TOTAL_BOUGHT_QTY, ColumnType.TotalBoughtQty, 9, false));
        ret.add(new ChartKey(StringRes.LBL_TOTAL_BOUGHT_CONSIDERATION, ColumnType.TotalBoughtConsideration, 10, false));
        ret.add(new ChartKey(StringRes.LBL_BOUGHT_FEE, ColumnType.BoughtFee, 11, false));
        ret.add(new ChartKey(StringRes.LBL_TOTAL_SOLD_QTY, ColumnType.TotalSoldQty, 12, false));
        ret.add(new ChartKey(StringRes.LBL_TOTAL_SOLD_CONSIDERATION, ColumnType.TotalSoldConsideration, 13, false));
        ret.add(new ChartKey(StringRes.LBL_AVG_SOLD_PRICE, ColumnType.AvgSoldPrice, 14, false));
        ret.add(new ChartKey(StringRes.LBL_SOLD_FEE, ColumnType.SoldFee, 15, false));
        ret.add(new ChartKey(StringRes.LBL_CASH_DIVIDEND, ColumnType.CashDividend, 16, false));
        ret.add(new ChartKey(StringRes.LBL_REALIZED_PL, ColumnType.RealizedPL, 17, false));

        return ret;
    }

    /**
     * Accepts notifications from any Position, without checking that it is the current
     * dataContext.
     */
    @Override
    public final void onChanged(ObserverRegistry observable, ColumnType prop)
    {
        if (observable instanceof Position)
            this.bindField(prop, (Position) observable);
    }

    /**
     * Binds every visible column in one pass. With no context it binds from a placeholder Position
     * built from two nulls, so each row is still written.
     */
    @Override
    public final void onValuesApplied()
    {
        Position ctx = this.dataContext;
        if (ctx == null)
            ctx = new Position(null,null);

        // Held false through the loop so that no hidden row is force-attached during the bulk
        // pass.
        this.ready = false;
        // apply visible states
        for (ColumnType prop : this.visibleColumns)
            this.bindField(prop, ctx);
        this.ready = true;
    }

    public final void rebuildVisibleColumns()
    {
        // cache visible fields from the rows
        synchronized (this.visibleColumns)
        {
            this.visibleColumns.clear();
            if (this.rows.size() > 0)
            {
                for (ChartKey itm : (ArrayList<ChartKey>) this.rows)
                {
                    // Skips None kinds and repeats, so a kind listed on several rows is bound and
                    // subscribed only once.
                    if (itm.kind != ColumnType.None && !this.visibleColumns.contains(itm.kind))
                        this.visibleColumns.add(itm.kind);
                }
            }
        }
    }

    /**
     * Formats one field of owner into text and picks a display style, plus a numeric value for
     * some fields. It then writes them to the row found for prop. Nothing is written when owner is
     * null, prop is None, or no row has that kind.
     */
    public final void bindField(ColumnType prop, Position owner)
    {
        if (owner == null || prop == ColumnType.None)
            return;

        // Stays null for plain fields, which keep StyleVal. Fields that set it also switch style,
        // to StyleDownOnly or, for the price row, StyleUpDown.
        Number value = null;
        String valueText = "";
        ViewStyle style = ViewStyle.StyleVal;
        switch (prop)
        {
            case ReceivingQty:
                valueText = PriceFormatter.format(QuoteField.ReceivingQty, owner.receivingQty);
                break;
            case OnHoldQty:
                valueText = PriceFormatter.format(QuoteField.OnHoldQty, owner.onHoldQty);
                break;
            case AvailQty:
                valueText = PriceFormatter.format(QuoteField.FormatSellableQty, owner.availQty);
                break;
            // The text is the market price, but value is then replaced by priceChgFlag. The
            // StyleUpDown styling therefore receives the change flag, not the price.
            case MarketPrice:
            case PriceChgFlag:
                value = owner.marketPrice;
                valueText = PriceFormatter.format(QuoteField.MarketPrice, value);
                value = owner.priceChgFlag;
                style = ViewStyle.StyleUpDown;
                break;
            case MarketValue:
                value = owner.marketValue;
                // Market value is formatted with the Turnover field format.
                valueText = PriceFormatter.format(QuoteField.Turnover, value);
                style = ViewStyle.StyleDownOnly;
                break;
            case UnrealizedPLPct:
                valueText = PriceFormatter.format(QuoteField.UnrealizedPLPct, owner.unrealizedPLPct);
                break;
            case Weight:
                valueText = PriceFormatter.format(QuoteField.Weight, owner.weight);
                break;
            case UnrealizedPL:
                value = owner.unrealizedPL;
                valueText = PriceFormatter.format(QuoteField.UnrealizedPL, value);
                style = ViewStyle.StyleDownOnly;
                break;
            case AvgBoughtPrice:
                valueText = PriceFormatter.format(QuoteField.AvgBoughtPrice, owner.avgBoughtPrice);
                break;
            case TotalBoughtQty:
                valueText = PriceFormatter.format(QuoteField.TotalBoughtQty, owner.totalBoughtQty);
                break;
            case TotalBoughtConsideration:
                value = owner.totalBoughtConsideration;
                valueText = PriceFormatter.format(QuoteField.TotalBoughtConsideration, value);
                style = ViewStyle.StyleDownOnly;
                break;
            case BoughtFee:
                value = owner.boughtFee;
                valueText = PriceFormatter.format(QuoteField.BoughtFee, value);
                style = ViewStyle.StyleDownOnly;
                break;
            case TotalSoldQty:
                valueText = PriceFormatter.format(QuoteField.TotalSoldQty, owner.totalSoldQty);
                break;
            case TotalSoldConsideration:
                value = owner.totalSoldConsideration;
                valueText = PriceFormatter.format(QuoteField.TotalSoldConsideration, value);
                style = ViewStyle.StyleDownOnly;
                break;
            case AvgSoldPrice:
                valueText = PriceFormatter.format(QuoteField.AvgSoldPrice, owner.avgSoldPrice);
                break;
            case SoldFee:
                value = owner.soldFee;
                valueText = PriceFormatter.format(QuoteField.SoldFee, value);
                style = ViewStyle.StyleDownOnly;
                break;
            case CashDividend:
                value = owner.cashDividend;
                valueText = PriceFormatter.format(QuoteField.CashDividend, value);
                style = ViewStyle.StyleDownOnly;
                break;
            case RealizedPL:
                value = owner.realizedPL;
                valueText = PriceFormatter.format(QuoteField.RealizedPL, value);
                style = ViewStyle.StyleDownOnly;
                break;
            // Kinds not handled above get empty text, a null value and StyleDef.
            default:
                style = ViewStyle.StyleDef;
                break;
        }

        ChartKey itm = this.findRow(prop);
        if (itm != null)
        {
            // For example, a hidden row updated through onChanged after the bulk pass gets true
            // here. The same row during onValuesApplied gets false.
            boolean forceAttach = itm.hidden && this.ready;
            // Rows whose locked flag is set are written through setSecondaryValue instead of
            // setValue.
            if (!itm.locked)
                this.setValue(prop, valueText, style, value, forceAttach);
            else
                this.setSecondaryValue(prop, valueText, style, value, forceAttach);
        }
    }
}
