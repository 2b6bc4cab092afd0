/*
 * Shows one RightSubscription as a fixed list of label/value rows and keeps them current. Like the
 * position details view, it detaches the old subscription, reloads rows, derives visible columns,
 * subscribes, and binds them all in one pass. Later single-field changes come through onChanged
 * and are rebound by bindField. bindField formats dates, quantities, prices and the subscription
 * ratio as text only and never passes a numeric value. After each setDataContext it also posts an
 * update task for the label view whose key follows the Description row's code.
 */
package com.taltelin.mobilecore.workspace.trade.rightsubscription;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.solreno.ChartKey;
import app.solreno.PairDataView;
import app.delegate.StringRes;
import app.orders.ui.UiUpdateTask;
import app.trade3.RightSubscription;
import app.ui2.ObserverRegistry;
import app.types.ColumnType;

import java.util.ArrayList;
import java.util.Locale;

public class RightSubscriptionDetailsDataView extends PairDataView
{

    public final ArrayList<ColumnType> visibleColumns = new ArrayList<ColumnType>();
    public RightSubscription dataContext = null;
    public boolean ready = false;

    public RightSubscriptionDetailsDataView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.margin = 5;
    }

    public void setDataContext(RightSubscription ctx)
    {

        // Detaching first matters because onChanged rebinds from any RightSubscription that
        // notifies this view. Otherwise stale updates would overwrite the new rows.
        if (this.dataContext != null)
        {
            this.dataContext.removeListener(this);
            this.dataContext = null;
        }

        // Rows are replaced before rebuildVisibleColumns, which derives its kinds from them.
        ArrayList<ChartKey> pairs = getPairs();
        synchronized (this.rows)
        {
            this.rows.clear();
            if (pairs != null && pairs.size() > 0)
                this.rows.addAll(pairs);
        }

        super.resetIndex();
        this.rebuildVisibleColumns();
        this.rebuildRows();
        // begin relay data prop changes and bind inner views
        if (ctx != null)
        {
            this.dataContext = ctx;
            this.dataContext.registerAll(this, this.visibleColumns);
        }

        // This runs for a null ctx too, binding from a placeholder so the old values are replaced.
        this.onValuesApplied();

        TextView tView = null;

        // post an update for the label view keyed right after the description row
        ChartKey ps = this.findRow(ColumnType.Description);
        // A task is posted only when the Description row exists and labelViews holds a TextView
        // under code + 1. The task is posted to this view's activity.
        if (ps != null)
        {
            Integer key = ps.code + 1;
            if (this.labelViews.containsKey(key))
                tView = (TextView) this.labelViews.get(key);
            if (tView != null)
                MarketUtils.postToActivity(new UiUpdateTask(2, tView), this.activity);
        }
    }

    /**
     * Ten rows, one for each index 0 to 9. The Description key takes an extra int argument that
     * the others lack.
     */
    private ArrayList<ChartKey> getPairs()
    {
        ArrayList<ChartKey> ret = new ArrayList<>();

        ret.add(new ChartKey(StringRes.LBL_FROM, ColumnType.DateFrom, 0, false));
        ret.add(new ChartKey(StringRes.LBL_TO, ColumnType.DateTo, 1, false));
        ret.add(new ChartKey(StringRes.LBL_ENTITLEMENT_ID_S, ColumnType.EntID, 2, false));
        ret.add(new ChartKey(StringRes.LBL_DESCRIPTION, ColumnType.Description, 3,4, false));
        ret.add(new ChartKey(StringRes.LBL_MARKET, ColumnType.Exchange, 4, false));
        ret.add(new ChartKey(StringRes.LBL_STOCK, ColumnType.Symbol, 5, false));
        ret.add(new ChartKey(StringRes.LBL_SUB_RATE, ColumnType.Rate, 6, false));
        ret.add(new ChartKey(StringRes.LBL_SUB_PRICE, ColumnType.Price, 7, false));
        ret.add(new ChartKey(StringRes.LBL_EXERCISABLE_QTY, ColumnType.ExercisableQty, 8, false));
        ret.add(new ChartKey(StringRes.LBL_EXERCISED_QTY, ColumnType.ExercisedQty, 9, false));

        return ret;
    }

    // listens to individual prop changes, here we chose where bindings
    // land onto corresponding views
    @Override
    public final void onChanged(ObserverRegistry observable, ColumnType prop)
    {
        // Accepts notifications from any RightSubscription, not only the current dataContext.
        if (observable instanceof RightSubscription)
            this.bindField(prop, (RightSubscription) observable);
    }

    @Override
    public final void onValuesApplied()
    {
        // Uses a placeholder built from two nulls when there is no context, so every visible row
        // is still written.
        RightSubscription ctx = this.dataContext;
        if (ctx == null)
            ctx = new RightSubscription(null,null);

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
                    // Skips None kinds and repeats, so each kind is subscribed and bound once per
                    // pass.
                    if (itm.kind != ColumnType.None && !this.visibleColumns.contains(itm.kind))
                        this.visibleColumns.add(itm.kind);
                }
            }
        }
    }

    /**
     * Formats one field of owner into text and writes it, always with a null value, to the row for
     * prop. Nothing is written when owner is null, prop is None, or no row has that kind.
     */
    public final void bindField(ColumnType prop, RightSubscription owner)
    {
        if (owner == null || prop == ColumnType.None)
            return;

        String valueText = "";
        ViewStyle style = ViewStyle.StyleVal;
        switch (prop)
        {
            case ExercisableQty:
                valueText = PriceFormatter.format(QuoteField.FormatQty, owner.exercisableQty);
                break;
            case ExercisedQty:
                valueText = PriceFormatter.format(QuoteField.FormatQty, owner.exercisedQty);
                break;
            case DateFrom:
                valueText = PriceFormatter.formatDate(QuoteField.Date, owner.dateFrom);
                break;
            case DateTo:
                valueText = PriceFormatter.formatDate(QuoteField.Date, owner.dateTo);
                break;
            case Description:
                // The description text depends on this view's mode field.
                valueText = owner.remarks.getText(this.mode);
                break;
            case Exchange:
                valueText = PriceFormatter.exchangeName(owner.exchange);
                break;
            // The stock code and, below, the entitlement id are shown as stored, without
            // formatting.
            case Symbol:
                valueText = owner.stockCode;
                break;
            case EntID:
                valueText = owner.minor;
                break;
            case Price:
                valueText = PriceFormatter.format(QuoteField.Nominal, owner.price);
                break;
            case Rate:
                // Both sides use the ratio format, but the text is set only for an active
                // subscription. For example, sides formatted as 1 and 5 give "1:5", while an
                // inactive subscription leaves the text empty.
                String rateFrom = PriceFormatter.format(QuoteField.FormatSubRatio, owner.rateFrom);
                String rateTo = PriceFormatter.format(QuoteField.FormatSubRatio, owner.rateTo);
                if (owner.active)
                    valueText = String.format(Locale.US, "%s:%s", rateFrom, rateTo);
                break;
            default:
                // Kinds not handled above get empty text and StyleDef.
                style = ViewStyle.StyleDef;
                break;
        }

        ChartKey itm = this.findRow(prop);
        if (itm != null)
        {
            // This is true only for a hidden row updated after the bulk pass, since ready is false
            // during onValuesApplied.
            boolean forceAttach = itm.hidden && this.ready;
            if (!itm.locked)
                this.setValue(prop, valueText, style, null, forceAttach);
            else
                this.setSecondaryValue(prop, valueText, style, null, forceAttach);
        }
    }
}
