/*
 * Renders one table row for a portfolio position plus an index quote, and keeps the row current as
 * they change. The constructor fixes which columns each source supplies. bindData swaps the bound
 * Position and Quote2 and moves this row's listener registration to them, and onChanged then
 * routes each field change to refreshStock or refreshIndex. createCell stores each created view in
 * viewHolder under the same numeric key that the refresh methods switch on, so a cell is only
 * updated once createCell has produced it.
 */
package app.caldalio;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.delegate.ClickAction;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.StringRes;
import app.language.Language;
import app.model3.MarketInfo;
import app.quote3.Quote2;
import app.trade3.Position;
import app.types.ColumnType;
import app.types.Theme;
import app.ui.tasks.UiTaskRunnable;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.ui4.ClickDispatcher;
import app.ui5.ClickHandler;
import table.scroll.BaseRowView;
import table.scroll.CellStyle;

import java.util.ArrayList;

public final class PortfolioRow extends BaseRowView implements DataObserver {
    /**
     * Views captured by createCell; a slot stays null until its cell is built, so onThemeChanged
     * and onLanguageChanged test the buttons before touching them.
     */
    public final PortfolioRowViews viewHolder = new PortfolioRowViews();
    /**
     * Columns read from the bound Position: refresh redraws exactly these in this order, and
     * bindData registers the row for them.
     */
    public final ArrayList stockFields = new ArrayList();
    /**
     * The single column taken from the bound Quote2, used the same way as stockFields.
     */
    public final ArrayList indexFields = new ArrayList();
    /**
     * Currently bound sources, replaced only through bindData so that listener registration stays
     * paired with them.
     */
    public Position stockData = null;
    public Quote2 indexData = null;

    public PortfolioRow(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
        // With deviceType 3 the row becomes a single line of height 40 instead of the base
        // defaults.
        if (settings.deviceType == 3) {
            rowHeight = 40;
            lineCount = 1;
        }
        this.stockFields.clear();
        this.stockFields.add(ColumnType.StockCode);
        this.stockFields.add(ColumnType.AvailQty);
        this.stockFields.add(ColumnType.ReceivingQty);
        this.stockFields.add(ColumnType.OnHoldQty);
        this.stockFields.add(ColumnType.MarketPrice);
        this.stockFields.add(ColumnType.MarketValue);
        this.stockFields.add(ColumnType.PriceChgFlag);
        this.stockFields.add(ColumnType.UnrealizedPL);
        this.stockFields.add(ColumnType.UnrealizedPLPct);
        this.stockFields.add(ColumnType.Weight);
        this.stockFields.add(ColumnType.AvgBoughtPrice);
        this.indexFields.clear();
        this.indexFields.add(ColumnType.IndexType);
    }

    @Override
    public final void refresh() {
        // Without bound data, empty placeholders are used so every cell gets cleared
        Position position = this.stockData;
        if (position == null) {
            position = new Position("", "");
        }
        // Each column goes through the same refreshStock path used by change notifications, so a
        // full redraw and a single-field update render identically.
        for (ColumnType field : (ArrayList<ColumnType>) this.stockFields) {
            refreshStock(field, position);
        }
        Quote2 quote2 = this.indexData;
        if (quote2 == null) {
            quote2 = new Quote2("");
        }
        for (ColumnType field : (ArrayList<ColumnType>) this.indexFields) {
            refreshIndex(field, quote2);
        }
    }

    @Override
    public final void finalize() throws Throwable {
        // Unbinding detaches this row's listener from both sources, and passing false skips the
        // redraw.
        bindData(null, null, false);
        super.finalize();
    }

    @Override
    public final void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        PortfolioRowViews rowViews = this.viewHolder;
        if (rowViews.confirmButton != null) {
            rowViews.confirmButton.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_BTN_BUY));
        }
        PortfolioRowViews rowViews2 = this.viewHolder;
        if (rowViews2.cancelButton != null) {
            rowViews2.cancelButton.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_BTN_SELL));
        }
        // Re-renders these two position cells after the theme change; with no Position bound,
        // refreshStock returns without touching them.
        refreshStock(ColumnType.PriceChgFlag, this.stockData);
        refreshStock(ColumnType.UnrealizedPL, this.stockData);
    }

    @Override
    public final void onLanguageChanged(Language language) {
        PortfolioRowViews rowViews = this.viewHolder;
        if (rowViews.confirmButton != null) {
            rowViews.confirmButton.setText(StringRes.BTN_BUY);
        }
        PortfolioRowViews rowViews2 = this.viewHolder;
        if (rowViews2.cancelButton != null) {
            rowViews2.cancelButton.setText(StringRes.BTN_SELL);
        }
    }

    /**
     * Old listeners are removed before new ones are added, so rebinding the same Position detaches
     * it and then re-registers it rather than registering it twice. A null argument simply leaves
     * that source unbound, and z only decides whether requestRefresh is called afterwards.
     */
    public final void bindData(Position position, Quote2 quote2, boolean z) {
        if (this.stockData != null) {
            this.stockData.removeListener(this);
            this.stockData = null;
        }
        if (position != null) {
            this.stockData = position;
            this.stockData.registerAll(this, this.stockFields);
        }
        if (this.indexData != null) {
            this.indexData.removeListener(this);
            this.indexData = null;
        }
        if (quote2 != null) {
            this.indexData = quote2;
            this.indexData.registerAll(this, this.indexFields);
        }
        if (z) {
            requestRefresh();
        }
    }

    @Override // table.scroll.BaseRowView
    public final View createCell(int i, CellStyle cellStyle) {
        // The base class builds the view, and the switch records it in viewHolder. Its keys are
        // the same numbers that refreshStock and refreshIndex switch on: for example, the view
        // stored for 537 becomes numPadRoot, which refreshStock case 537 later fills. The three
        // buttons also get text, colors and a click handler that carries a numeric action code and
        // this row.
        View viewB = super.createCell(i, cellStyle);
        switch (cellStyle.align.ordinal()) {
            case 371:
                this.viewHolder.panel = (ImageView)viewB;
                break;
            case 255:
                this.viewHolder.hintLabel = (TextView)viewB;
                break;
            case 256:
                this.viewHolder.errorLabel = (TextView)viewB;
                break;
            case 539:
                this.viewHolder.priceLabel =(TextView) viewB;
                break;
            case 542:
                this.viewHolder.qtyLabel = (TextView)viewB;
                break;
            case 531:
                this.viewHolder.container = (TextView)viewB;
                break;
            case 565:
                Button buttonView = (Button) viewB;
                buttonView.setText(StringRes.BTN_BUY);
                buttonView.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_BTN_BUY));
                buttonView.setBackgroundResource(DrawableIds.btn_table_buy);
                buttonView.setOnClickListener(new ClickDispatcher(20, this));
                this.viewHolder.confirmButton = buttonView;
                break;
            case 566:
                Button buttonView2 = (Button) viewB;
                buttonView2.setText(StringRes.BTN_SELL);
                buttonView2.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_BTN_SELL));
                buttonView2.setBackgroundResource(DrawableIds.btn_table_sell);
                buttonView2.setOnClickListener(new ClickHandler(25, this));
                this.viewHolder.cancelButton = buttonView2;
                break;
            case 865:
                this.viewHolder.titleLabel = (TextView) viewB;
                break;
            case 534:
                this.viewHolder.headerView = (TextView) viewB;
                break;
            case 533:
                this.viewHolder.inputField = (TextView) viewB;
                break;
            case 538:
                this.viewHolder.clearButton = (TextView) viewB;
                break;
            case 537:
                this.viewHolder.numPadRoot = (TextView) viewB;
                break;
            case 535:
                this.viewHolder.moreButton = (TextView) viewB;
                break;
            case 521:
                this.viewHolder.buttonRow = (TextView) viewB;
                break;
            case 567:
                this.viewHolder.iconButton = (ImageButton)viewB;
                if (this.viewHolder.iconButton != null) {
                    this.viewHolder.iconButton.setImageResource(DrawableIds.btn_ob_detail);
                    this.viewHolder.iconButton.setOnClickListener(new ClickAction(28, this));
                    break;
                }
                break;
        }
        // A view whose key matches no case is still returned, but this row never updates it.
        return viewB;
    }

    @Override // app.ui2.DataObserver
    public final void onChanged(ObserverRegistry observableInstance, ColumnType field) {
        if (observableInstance instanceof Position) {
            refreshStock(field, (Position) observableInstance);
            return;
        }
        if (observableInstance instanceof Quote2) {
            refreshIndex(field, (Quote2) observableInstance);
        } else {
            // A MarketInfo change counts only when a quote is bound and its marketCode equals the
            // info's code. The bid and ask auction-flag columns are then redrawn, because their
            // text can come from the market's auction label.
            if (!(observableInstance instanceof MarketInfo) || this.indexData == null || this.indexData.marketCode != ((MarketInfo) observableInstance).code) {
                return;
            }
            refreshIndex(ColumnType.ATFlagBid, this.indexData);
            refreshIndex(ColumnType.ATFlagAsk, this.indexData);
        }
    }

    public final void refreshIndex(ColumnType columnType, Quote2 simpleQuote) {
        String auctionLabel;
        TextView targetView;
        // A null quote or ColumnType.None is ignored.
        if (simpleQuote == null || columnType == ColumnType.None) {
            return;
        }
        switch (columnType.ordinal()) {
            case 371:
                // The work for this key is posted to the activity as a UiTaskRunnable with task
                // code 14 instead of being done here.
                MarketUtils.postToActivity(new UiTaskRunnable(this, simpleQuote, 14), activity);
                break;
            case 255:
            case 396:
                // When atFlagBid is set, the cell shows the market's auction label instead of a
                // price. Otherwise bidPrice is formatted as a table price; for example, atFlagBid
                // false with bidPrice 12.5 shows the TablePrice rendering of 12.5. The ask branch
                // below mirrors this with atFlagAsk and askPrice.
                auctionLabel = simpleQuote.atFlagBid ? PriceFormatter.getAuctionLabel(simpleQuote.marketCode) : PriceFormatter.format(QuoteField.TablePrice, Double.valueOf(simpleQuote.bidPrice));
                targetView = this.viewHolder.hintLabel;
                setValueText(targetView, auctionLabel, ViewStyle.StyleVal, animateUpdates);
                break;
            case 256:
            case 397:
                auctionLabel = simpleQuote.atFlagAsk ? PriceFormatter.getAuctionLabel(simpleQuote.marketCode) : PriceFormatter.format(QuoteField.TablePrice, Double.valueOf(simpleQuote.askPrice));
                targetView = this.viewHolder.errorLabel;
                setValueText(targetView, auctionLabel, ViewStyle.StyleVal, animateUpdates);
                break;
            case 189:
                setText(this.viewHolder.submitButton, simpleQuote.code.toString());
                break;
        }
    }

    public final void refreshStock(ColumnType columnType, Position position) {
        String value;
        TextView targetView;
        // A null position or ColumnType.None returns at once, and keys with no case fall to
        // default, so both leave every cell unchanged.
        if (position == null || columnType == ColumnType.None) {
            return;
        }
        switch (columnType.ordinal()) {
        case 537:
            // The raw amount and a style are passed to setChangeText along with the formatted
            // text.
            setChangeText(this.viewHolder.numPadRoot, PriceFormatter.format(QuoteField.UnrealizedPL, position.unrealizedPL), ViewStyle.StyleDownOnly, position.unrealizedPL);
            return;

        case 538:
            setText(this.viewHolder.clearButton, PriceFormatter.format(QuoteField.UnrealizedPLPct, position.unrealizedPLPct));
            return;

        case 534:
            // Quantities are boxed to Long and formatted with FormatQty; three keys each write one
            // quantity into a different view.
            setText(this.viewHolder.headerView, PriceFormatter.format(QuoteField.FormatQty, Long.valueOf(position.onHoldQty)));
            return;

        case 539:
            setText(this.viewHolder.priceLabel, PriceFormatter.format(QuoteField.Weight, position.weight));
            return;

        case 535:
        // Keys 535 and 536 both render the market price into the same view, styled from
        // priceChgFlag rather than from the price itself.
        case 536:
            value = PriceFormatter.format(QuoteField.MarketPrice, position.marketPrice);
            targetView = this.viewHolder.moreButton;
            setChangeText(targetView, value, ViewStyle.StyleUpDown, position.priceChgFlag);
            return;

        case 533:
            setText(this.viewHolder.inputField, PriceFormatter.format(QuoteField.FormatQty, Long.valueOf(position.receivingQty)));
            return;

        case 531:
            setText(this.viewHolder.container, PriceFormatter.format(QuoteField.FormatQty, Long.valueOf(position.availQty)));
            return;

        case 542:
            setText(this.viewHolder.qtyLabel, PriceFormatter.format(QuoteField.AvgBoughtPrice, position.avgBoughtPrice));
            return;

        case 521:
            setText(this.viewHolder.buttonRow, position.exchangeCode);
            return;

        case 865:
            // Market value is formatted with the Turnover format, and its own amount is passed for
            // the StyleDownOnly styling.
            value = PriceFormatter.format(QuoteField.Turnover, position.marketValue);
            targetView = this.viewHolder.titleLabel;
            setChangeText(targetView, value, ViewStyle.StyleDownOnly, position.marketValue);
            return;

        default:
            return;
        }
    }
}
