/*
 * Shows cash, margin and buying-power figures from a CurrencyPosition in text fields and keeps
 * them current. setDataContext unregisters from the previous position and rebuilds visibleFields
 * from a base pair plus an extended or a standard set. It registers for those columns and then
 * calls onRefresh, which rewrites every visible field. After that, onChanged applies single-column
 * updates through updateField, which formats amounts with amountFormat and, for AcctType, posts a
 * rotation to orientationView instead. onSizeReady sets the caption column width according to the
 * broker type.
 */
package com.taltelin.mobilecore.mxuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;

import app.ui.MilaVanViews;

import app.ui.tasks.PortfolioFragment;
import app.ui.tasks.ViewUpdateTask;

import app.delegate.UiActionRunnable;

import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;

import app.ui4.BaseView;

import app.trade3.CurrencyPosition;

import java.util.ArrayList;
import java.util.Iterator;

import app.types.BrokerType;
import app.types.ColumnType;

/**
 * Shows cash and margin figures of one CurrencyPosition and observes it, so only the columns listed in
 * visibleFields come back through onChanged.
 */
public class UCMilaVanView extends BaseView implements DataObserver {
    public static final int INITIAL_FLAG;

    static {
        INITIAL_FLAG = 0;
    }

    /**
     * Receives the rotation posted for AcctType; while it is null, that column updates nothing.
     */
    public PortfolioFragment orientationView;
    public final MilaVanViews viewHolder;
    /**
     * Must be set before setDataContext, because visibleFields is built there from this flag.
     */
    public boolean extendedMode;
    public CurrencyPosition dataContext;
    /**
     * Format used for every amount this view shows.
     */
    public QuoteField amountFormat;
    /**
     * Columns registered with the data context; the order is also the order in which onRefresh
     * updates them.
     */
    public final ArrayList visibleFields;

    public UCMilaVanView(final Context context, final AttributeSet set) {
        super(context, set);
        this.orientationView = null;
        this.viewHolder = new MilaVanViews();
        this.extendedMode = false;
        this.dataContext = null;
        this.amountFormat = QuoteField.FormatCashAmtKMBT;
        this.visibleFields = new ArrayList();
    }

    /**
     * Does nothing for ColumnType.None or a null position. Targets come from this switch rather
     * than from view names; UnrealizedPL writes into maintenanceMarginValue and RealizedPL into
     * balanceValue. Each write also passes the raw amount and a ViewStyle to setTextWithState.
     */
    public final void updateField(final ColumnType columnType, final CurrencyPosition position2) {
        if (columnType != ColumnType.None && position2 != null) {
            switch (columnType) {
                case UnrealizedPL: {
                    setTextWithState(this.viewHolder.maintenanceMarginValue, PriceFormatter.format(this.amountFormat, position2.unrealizedPl), ViewStyle.StyleUnrealizedPL, position2.unrealizedPl);
                    break;
                }
                case RealizedPL: {
                    setTextWithState(this.viewHolder.balanceValue, PriceFormatter.format(this.amountFormat, position2.realizedPl), ViewStyle.StyleRealizedPL, position2.realizedPl);
                    break;
                }
                case PurchasingPower: {
                    setTextWithState(this.viewHolder.purchasePowerValue, PriceFormatter.format(this.amountFormat, position2.purchasingPower), ViewStyle.StyleDownOnly, position2.purchasingPower);
                    // The max buying power is the purchasing power too (cash reply field 108).
                    setTextWithState(this.viewHolder.maxBuyingPowerValue, PriceFormatter.format(this.amountFormat, position2.purchasingPower), ViewStyle.StyleDownOnly, position2.purchasingPower);
                    break;
                }
                case AvailCashBalance: {
                    setTextWithState(this.viewHolder.cashValue, PriceFormatter.format(this.amountFormat, position2.availCashBalance), ViewStyle.StyleDownOnly, position2.availCashBalance);
                    break;
                }
                case AccruedInterest: {
                    setTextWithState(this.viewHolder.accruedInterestValue, PriceFormatter.format(this.amountFormat, position2.accruedInterest), ViewStyle.StyleDownOnly, position2.accruedInterest);
                    break;
                }
                case CashOnHold: {
                    setTextWithState(this.viewHolder.cashOnHoldValue, PriceFormatter.format(this.amountFormat, position2.cashOnHold), ViewStyle.StyleDownOnly, position2.cashOnHold);
                    break;
                }
                case BuySellConsideration: {
                    setTextWithState(this.viewHolder.withdrawableValue, PriceFormatter.format(this.amountFormat, position2.buySellConsideration), ViewStyle.StyleDownOnly, position2.buySellConsideration);
                    break;
                }
                case AvailBalance: {
                    setTextWithState(this.viewHolder.availCashValue, PriceFormatter.format(this.amountFormat, position2.availBalance), ViewStyle.StyleDownOnly, position2.availBalance);
                    break;
                }
                case PreviousBuyingPower: {
                    setTextWithState(this.viewHolder.previousBuyingPowerText, PriceFormatter.format(this.amountFormat, position2.previousBuyingPower), ViewStyle.StyleDownOnly, position2.previousBuyingPower);
                    break;
                }
                case InitialMargin: {
                    setTextWithState(this.viewHolder.initialMarginValue, PriceFormatter.format(this.amountFormat, position2.initialMargin), ViewStyle.StyleDownOnly, position2.initialMargin);
                    // InitialMargin also rewrites marginStockValueText from availStockMarketValue,
                    // so that view changes when InitialMargin is reported, not when
                    // AvailStockMarketValue is.
                    setTextWithState(this.viewHolder.marginStockValueText, PriceFormatter.format(this.amountFormat, position2.availStockMarketValue), ViewStyle.StyleDownOnly, position2.availStockMarketValue);
                    break;
                }
                case AvailStockMarketValue: {
                    setTextWithState(this.viewHolder.stockMktValValue, PriceFormatter.format(this.amountFormat, position2.availStockMarketValue), ViewStyle.StyleDownOnly, position2.availStockMarketValue);
                    break;
                }
                case AcctType: {
                    // Rotation depends on the account type
                    int rotation = 0;
                    // A multiplier of 2 gives 270; every other value gives 180.
                    if (position2.multiplier == 2) {
                        rotation = 270;
                    }
                    else {
                        rotation = 180;
                    }
                    if (this.orientationView != null) {
                        MarketUtils.postToUi(new ViewUpdateTask(this.orientationView, rotation, 0));
                        break;
                    }
                    break;
                }
            }
        }
    }

    /**
     * The old listener is removed before anything else, so the view is never registered with two
     * positions. Passing null leaves visibleFields as it was, and onRefresh then fills those
     * fields from a fresh default position.
     */
    public void setDataContext(final CurrencyPosition dataContext) {
        if (this.dataContext != null) {
            this.dataContext.removeListener(this);
            this.dataContext = null;
        }
        if (dataContext != null) {
            this.dataContext = dataContext;
            synchronized (this.visibleFields) {
                if (this.visibleFields.size() > 0) {
                    this.visibleFields.clear();
                }
                // AcctType and PurchasingPower are always present, giving 8 columns in extended
                // mode and 5 otherwise.
                this.visibleFields.add(ColumnType.AcctType);
                this.visibleFields.add(ColumnType.PurchasingPower);
                if (this.extendedMode) {
                    this.visibleFields.add(ColumnType.AccruedInterest);
                    this.visibleFields.add(ColumnType.CashOnHold);
                    this.visibleFields.add(ColumnType.AvailCashBalance);
                    this.visibleFields.add(ColumnType.BuySellConsideration);
                    this.visibleFields.add(ColumnType.AvailStockMarketValue);
                    this.visibleFields.add(ColumnType.AvailBalance);
                }
                else {
                    this.visibleFields.add(ColumnType.RealizedPL);
                    this.visibleFields.add(ColumnType.UnrealizedPL);
                    this.visibleFields.add(ColumnType.InitialMargin);
                }
            }
            // Registers only after the list is complete; later changes to extendedMode take effect
            // on the next setDataContext call.
            this.dataContext.registerAll(this, this.visibleFields);
        }
        this.onRefresh();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onSizeReady() {
        final boolean b = userSettings.brokerType == BrokerType.DA;
        final int width = this.getWidth();
        if (width > 0) {
            final int n = width / 2;
            final int n2 = width / 3;
            if (this.viewHolder.captionColumn != null) {
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.viewHolder.captionColumn.getLayoutParams();
                int width2;
                if (b) {
                    width2 = 0;
                }
                else {
                    width2 = n2;
                }
                // The caption column has zero width for the DA broker type and otherwise a third
                // of the view width; a 900-pixel view gives 300.
                layoutParams.width = width2;
                this.viewHolder.captionColumn.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public final void onRefresh() {
        CurrencyPosition position2;
        // With no data context, a new CurrencyPosition stands in, so every visible field is rewritten
        // from its initial values rather than left stale.
        if ((position2 = this.dataContext) == null) {
            // Uses a new position with null arguments and 1 as the third argument.
            position2 = new CurrencyPosition(null, null, 1);
        }
        this.animateText = false;
        final Iterator<ColumnType> iterator = this.visibleFields.iterator();
        while (iterator.hasNext()) {
            this.updateField(iterator.next(), position2);
        }
        MarketUtils.postToUi(new UiActionRunnable(2, this));
    }

    @Override
    public final void onChanged(final ObserverRegistry observerRegistry, final ColumnType columnType) {
        // Only changes from a CurrencyPosition are applied; other registries are ignored.
        if (observerRegistry instanceof CurrencyPosition) {
            this.updateField(columnType, (CurrencyPosition)observerRegistry);
        }
    }
}
