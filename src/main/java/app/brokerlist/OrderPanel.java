/*
 * One table row that shows a single order together with quote data for its stock. The row listens
 * to both objects for a fixed set of columns. setSources swaps the observed Order and Quote2.
 * refresh redraws every column, and onChanged redraws just the column that changed. createCell
 * saves each created cell into viewCache by its column, so that refreshField and applyQuoteField
 * can write text, styles and icons into those cells later. Some updates are posted to the activity
 * through MarketUtils.postToActivity rather than applied in place.
 */
package app.brokerlist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.cashtransfer.RowClickListener;
import app.solreno.TextUpdateTask;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.StringRes;
import app.language.Language;
import app.marketwatch.RowViewHolder;
import app.quote3.Quote2;
import app.trade3.Order;
import app.types.ColumnType;
import app.types.Market;
import app.model.OrderStatus;
import app.types.Theme;
import app.ui.tasks.UiTaskRunnable;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.ui4.ClickDispatcher;
import com.taltelin.mobilecore.customctrl.CustTextView;
import java.util.ArrayList;
import table.scroll.BaseRowView;
import table.scroll.CellStyle;

public final class OrderPanel extends BaseRowView implements DataObserver
{
    /**
     * Holds the cells found in createCell; a field refresh sent before its cell exists writes to a
     * null cache entry.
     */
    public final RowViewHolder viewCache = new RowViewHolder(1);
    /**
     * Order columns this row registers for and redraws on refresh.
     */
    public final ArrayList bsFields = new ArrayList();
    /**
     * Quote columns this row registers for, kept apart so they are handled by applyQuoteField.
     */
    public final ArrayList exchangeFields = new ArrayList();
    public Order orderSource = null;
    public Quote2 quoteSource = null;

    //----------------------------------------------------------------------
    //	Constructor
    //----------------------------------------------------------------------

    public OrderPanel(Activity activity, ViewGroup container)
    {
        super(activity, container);

        // For device type 3 the row is shortened to a 40-unit height and a single line.
        if (settings.deviceType == 3)
        {
            this.rowHeight = 40;
            this.lineCount = 1;
        }

        this.bsFields.clear();
        this.bsFields.add(ColumnType.BSType);
        this.bsFields.add(ColumnType.SMF);
        this.bsFields.add(ColumnType.StockCode);
        this.bsFields.add(ColumnType.Price);
        this.bsFields.add(ColumnType.Qty);
        this.bsFields.add(ColumnType.FlagAvgPrice);
        this.bsFields.add(ColumnType.AvgPrice);
        this.bsFields.add(ColumnType.ExecQty);
        this.bsFields.add(ColumnType.StatusDetail);
        this.bsFields.add(ColumnType.OrderType);
        this.bsFields.add(ColumnType.LastInstrTime);
        this.bsFields.add(ColumnType.Origin);
        this.bsFields.add(ColumnType.FlagAvgPrice);

        this.exchangeFields.clear();
        this.exchangeFields.add(ColumnType.IndexType);
        this.exchangeFields.add(ColumnType.Exchange);
    }


    //--------------------------------------------------------------------------
    //	BaseTableRow interface
    //--------------------------------------------------------------------------

    @Override
    public final void refresh()
    {
        Order order = this.orderSource;

        // An empty placeholder order is used when none is bound, so every column is still redrawn,
        // presumably with blank values.
        if (order == null)
        {
            order = new Order(null);
        }

        for (ColumnType field : (ArrayList<ColumnType>)this.bsFields)
        {
            this.refreshField(field, order);
        }

        Quote2 quote = this.quoteSource;

        if (quote == null)
        {
            // Likewise, an empty Quote2 stands in when no quote is bound.
            quote = new Quote2("");
        }

        for (ColumnType field : (ArrayList<ColumnType>)this.exchangeFields)
        {
            this.applyQuoteField(field, quote);
        }
    }

    @Override
    public final View createCell(int index, CellStyle style)
    {
        View cell = super.createCell(index, style);

        // Cases are ColumnType ordinals.
        switch (style.align.ordinal())
        {
            case 187:
                this.viewCache.rowBackground = (TextView)cell;
                break;

            case 234:
                this.viewCache.errorView = (TextView)cell;
                break;

            case 371:
                this.viewCache.icon = (ImageView)cell;
                break;

            case 492:
                this.viewCache.progressView = (CustTextView)cell;
                break;

            case 497:
                this.viewCache.footer = (TextView)cell;
                break;

            case 499:
                this.viewCache.subtitle = (TextView)cell;
                break;

            case 511:
                this.viewCache.chartArea = (TextView)cell;
                break;

            case 521:
                this.viewCache.title = (TextView)cell;
                break;

            case 524:
                this.viewCache.price = (TextView)cell;
                break;

            case 528:
                this.viewCache.expandArrow = (TextView)cell;
                break;

            case 567:
                // The detail button opens the row's detail through RowClickListener id 2.
                this.viewCache.favoriteButton = (ImageButton)cell;

                if (this.viewCache.favoriteButton != null)
                {
                    this.viewCache.favoriteButton.setImageResource(DrawableIds.btn_ob_detail);

                    this.viewCache.favoriteButton.setOnClickListener(new RowClickListener(this, 2));
                }
                break;

            case 570:
                this.viewCache.emptyView = (ImageButton)cell;

                if (this.viewCache.emptyView != null)
                {
                    ((ImageButton) this.viewCache.emptyView).setImageResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_BTN_OB_RETYPE));

                    // The retype button sends its clicks through ClickDispatcher with id 24,
                    // passing this row as the observer.
                    this.viewCache.emptyView.setOnClickListener(new ClickDispatcher(24, this));
                }
                break;
        }

        return cell;
    }

    @Override
    public final void finalize() throws Throwable
    {
        // Detaches from both sources, so a collected row is no longer registered as a listener.
        this.setSources(null, null, false);

        super.finalize();
    }


    //--------------------------------------------------------------------------
    //	DataObserver interface
    //--------------------------------------------------------------------------

    @Override
    public final void onChanged(ObserverRegistry sender, ColumnType type)
    {
        if (sender instanceof Order)
        {
            // The sender's type decides the path: order changes go to refreshField and quote
            // changes to applyQuoteField, each for just the one column named.
            this.refreshField(type, (Order)sender);
        }
        else if (sender instanceof Quote2)
        {
            this.applyQuoteField(type, (Quote2)sender);
        }
    }

    @Override
    public final void onLanguageChanged(Language language)
    {
        // These two columns are redrawn when the language changes; refreshField returns at once
        // when no order is bound.
        this.refreshField(ColumnType.SMF, this.orderSource);
        this.refreshField(ColumnType.StatusDetail, this.orderSource);
    }

    @Override
    public final void onThemeChanged(Theme appearance)
    {
        super.onThemeChanged(appearance);

        if (this.viewCache.emptyView != null)
        {
            ((ImageButton)this.viewCache.emptyView).setImageResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_BTN_OB_RETYPE));
        }
    }


    //--------------------------------------------------------------------------
    //	Data registration
    //--------------------------------------------------------------------------

    public final void setSources(Order order, Quote2 quote, boolean update)
    {
        // The old order is unregistered before the new one is registered. Passing the same order
        // again is therefore safe: it ends up registered once.
        if (this.orderSource != null)
        {
            this.orderSource.removeListener(this);

            this.orderSource = null;
        }

        if (order != null)
        {
            this.orderSource = order;

            // The row is notified only for the columns in bsFields.
            this.orderSource.registerAll(this, this.bsFields);
        }

        if (this.quoteSource != null)
        {
            this.quoteSource.removeListener(this);

            this.quoteSource = null;
        }

        if (quote != null)
        {
            this.quoteSource = quote;

            this.quoteSource.registerAll(this, this.exchangeFields);
        }

        // A refresh is requested only when the caller asks for one, so the views can keep old
        // values until the next refresh.
        if (update)
        {
            this.requestRefresh();
        }
    }


    //----------------------------------------------------------------------
    //	Updates
    //----------------------------------------------------------------------

    public final void refreshField(ColumnType field, Order source)
    {
        if (source == null) return;

        String data;

        if (field == ColumnType.None) return;

        Market region = settings.regionCode;
        boolean vn_region = region == Market.VN;
        boolean hk_region = region == Market.HK;

        // Cases are ColumnType ordinals.
        switch (field.ordinal())
        {
            default:
                break;

            case 491:
            case 492:
                // Both status columns share one path; the column itself decides whether the
                // summary status or the detailed status is shown, and the text is set by a posted
                // task.
                OrderStatus status = (field == ColumnType.StatusDetail) ? source.statusDetail : source.status;

                MarketUtils.postToActivity(new TextUpdateTask(this, status, source, 1), this.activity);
                break;

            case 524:
                this.setText(this.viewCache.price, PriceFormatter.formatText(QuoteField.Origin, source.origin));
                break;

            case 499:
                // An active row gets buy/sell text with its colour; an inactive row only tints the
                // background by the same side value.
                if (this.active)
                {
                    this.setChangeText(this.viewCache.subtitle, PriceFormatter.orderSideName(source.smf, true), ViewStyle.BuySell, source.smf);
                }
                else
                {
                    this.applyStyle(this.binding.background, ViewStyle.BuySell, source.smf);
                }

                // A change of side also redraws the status, using the detailed status in the VN
                // region and the plain status elsewhere.
                this.refreshField(vn_region ? ColumnType.StatusDetail : ColumnType.Status, source);
                break;

            case 187:
            case 522:
                data = "";

                // In the HK region the price is always numeric: NaN leaves the cell empty, and
                // zero shows the market-price label. In other regions the price is shown only for
                // a valid order type code. Otherwise the order type code for the quote's exchange
                // is shown, or the cell is left empty if no quote is bound.
                if (hk_region)
                {
                    if (!Double.isNaN(source.price))
                    {
                        data = (source.price == 0) ? MarketUtils.getStringRes(StringRes.LBL_MARKET_PRICE) : PriceFormatter.format(QuoteField.TablePrice, Double.valueOf(source.price));
                    }
                }
                else if (MarketUtils.isValidCode(source.orderType))
                {
                    data = PriceFormatter.format(QuoteField.TablePrice, source.price);
                }
                else if (this.quoteSource != null)
                {
                    data = PriceFormatter.orderTypeCode(source.orderType, this.quoteSource.tradeExchange);
                }

                this.setText((TextView)this.viewCache.rowBackground, data);
                break;

            case 497:
                this.setStyledText((TextView)this.viewCache.footer, PriceFormatter.formatDate(QuoteField.Date, source.lastInstrTime), ViewStyle.StyleVal);
                break;

            case 521:
                this.setText(this.viewCache.title, source.stockCode);
                break;

            case 511:
                this.setValueText((TextView)this.viewCache.chartArea, PriceFormatter.format(QuoteField.ExecQty, source.execQty), ViewStyle.StyleVal, true);
                break;

            case 528:
                this.setStyledText((TextView)this.viewCache.expandArrow, PriceFormatter.format(QuoteField.FormatQty, source.qty), ViewStyle.StyleVal);
                break;

            case 234:
            case 421:
                data = PriceFormatter.format(QuoteField.TablePrice, source.avgPrice);

                // The average-price flag is used only for a valid order type; otherwise a flag of
                // 0 is passed, so the price is shown without the flagged style.
                short flag = (MarketUtils.isValidCode(source.orderType)) ? source.flagAvgPrice : 0;

                this.setChangeText((TextView)this.viewCache.errorView, data, ViewStyle.FlagAvgPrice, flag);
                break;
        }
    }

    public final void applyQuoteField(ColumnType field, Quote2 source)
    {
        if (source == null || field == ColumnType.None) return;

        // Cases are ColumnType ordinals.
        switch (field.ordinal())
        {
            case 206:
                // This quote column changes the order type text, which depends on the quote's
                // exchange, so the order's OrderType column is redrawn.
                this.refreshField(ColumnType.OrderType, this.orderSource);
                break;

            case 371:
                // This quote column is handled by UiTaskRunnable task 15, posted to the activity.
                MarketUtils.postToActivity(new UiTaskRunnable(this, source, 15), this.activity);
                break;
        }
    }
}
