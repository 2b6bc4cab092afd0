/*
 * Shows a single order in a compact row, along with the long name and market of the order's quote.
 * onExtraData receives an item code as a string, looks up the order, registers this fragment on
 * the order's columns and then resolves and attaches the matching quote through setQuote. Later
 * changes come back through onChanged, which routes each column to refreshOrderField or
 * refreshQuoteField. The bulk refreshers rerun every listed column and use a placeholder object
 * when nothing is attached. Language and theme changes refresh with allowAnimation switched off,
 * and L1 fades the view in over 400 ms before refreshing.
 */
package app.torlazo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;

import androidx.fragment.app.IntEnums;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.dispatch.DispatchTask;
import app.event.QuoteEvent;
import app.language.Language;
import app.quote3.Quote2;
import app.trade3.Order;
import app.types.ColumnType;
import app.types.FlowAction;
import app.types.Theme;
import app.ui2.ObserverRegistry;
import app.workspace.WorkspaceFragment;
import stocksearch.DelayedUpdateTask;

import java.util.ArrayList;
import java.util.Locale;

public class OrderMiniFragment extends WorkspaceFragment {

    // Constants
    public static final int DEFAULT_FLAGS = 0;

    // Member Data
    public final DetailRowViews views = new DetailRowViews();
    /**
     * Columns this fragment registers for on the current order; refreshOrderViews refreshes them
     * in this list order.
     */
    public final ArrayList<ColumnType> orderColumns = new ArrayList<>();
    /**
     * Only the long name is observed on the quote; the market text is derived from quote.code
     * while that column refreshes.
     */
    public final ArrayList<ColumnType> quoteColumns = new ArrayList<>();
    /**
     * The order being observed, or null when none is attached; onExtraData keeps its registration
     * in step with this field.
     */
    public Order order = null;
    public Quote2 quote = null;

    // Constructor
    public OrderMiniFragment() {
        mainType = FlowAction.OrderMini;

        orderColumns.clear();
        orderColumns.add(ColumnType.StockCode);
        orderColumns.add(ColumnType.IsAllowAmendOrCancel);
        orderColumns.add(ColumnType.Price);
        orderColumns.add(ColumnType.Qty);
        orderColumns.add(ColumnType.ExecQty);
        orderColumns.add(ColumnType.Status);
        orderColumns.add(ColumnType.SMF);
        orderColumns.add(ColumnType.ORN);

        quoteColumns.clear();
        quoteColumns.add(ColumnType.LongName);
    }

    @Override
    public final void onDataChanged(Language lang) {
        updateTitle();
        // Refreshes triggered by a language change run with animation disabled, and animation is
        // switched back on afterwards.
        allowAnimation = false;

        refreshOrderViews();
        refreshQuoteViews();

        allowAnimation = true;
    }

    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);

        allowAnimation = false;

        refreshOrderViews();
        refreshQuoteViews();

        allowAnimation = true;
    }

    @Override
    public final void K1() {
        super.K1();

        // Sets a 400 ms accelerating fade from opaque to transparent on createdView.
        final AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(400);
        createdView.setAnimation(anim);
    }

    @Override
    public final void L1() {
        super.L1();

        // Fades in from transparent to opaque, the reverse of the fade set in K1.
        final AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(400);
        createdView.setAnimation(anim);
        anim.setAnimationListener(new RepeatAnimationListener(this));

        // Update view
        refreshOrderViews();
        refreshQuoteViews();
    }

    public final void refreshOrderField(ColumnType column, Order order) {
        // Returns early for a null order or for ColumnType.None, so callers may pass either.
        if (views == null || order == null || column == ColumnType.None) return;

        String valText = "";
        // Cases are ColumnType ordinals
        switch (column.ordinal()) {
            case 486:
                // Shows "-" in place of orn when g_2.n(order.orn) returns true.
                valText = String.format(Locale.US, "%s: %s", MarketUtils.getStringRes(StringRes.LBL_ORN), (android.support.v4.media.session.g_2.n(order.orn) ? "-" : order.orn));
                showMessage(views.remarkText, valText);
                break;
            case 187:
                // A NaN price shows as blank and a price of exactly 0 shows the market-price
                // label; any other value goes through the table-price formatter.
                valText = Double.isNaN(order.price) ? "" : (order.price == 0) ? MarketUtils.getStringRes(StringRes.LBL_MARKET_PRICE) : PriceFormatter.format(QuoteField.TablePrice, Double.valueOf(order.price));
                showMessage(views.statusText, valText);
                break;
            case 504:
            case 511:
            case 528: {
                final long execQty = order.execQty;
                final long qty = order.qty;
                // Gray unless still partly open and amendable
                final boolean gray = !(execQty - qty < 0L && order.isAllowAmendOrCancel);
                final String qtyText = PriceFormatter.format(QuoteField.FormatQty, qty);
                final String execText = PriceFormatter.format(QuoteField.FormatQty, order.execQty);
                valText = String.format(Locale.US, "%s/%s", execText, qtyText);
                final int newColor = MarketUtils.getThemeColor(gray ? ColorKey.FGCOLOR_TEXT_DEF_DGRAY : ColorKey.FGCOLOR_TEXT_DEF_BLACK);
                showMessage(views.timeText, valText);
                // The new color is not applied here; it is passed to a DelayedUpdateTask that is
                // posted to the activity.
                MarketUtils.postToActivity(new DelayedUpdateTask(newColor, 6, this), activity);
                break;
            }
            case 499:
                postStyle(views.rowView, ViewStyle.OrderMini, order.bsType, false);
                // After restyling the row from order.bsType, reruns this same method for
                // ColumnType.Status.
                refreshOrderField(ColumnType.Status, order);
                break;
            case 521:
                valText = order.stockCode;
                showMessage(views.nameText, valText);
                break;
            case 491:
                valText = PriceFormatter.orderStatusName(order.status, false);
                showMessage(views.subtitleText, valText);
                // Besides setting the status text, posts a DispatchTask for this order to the
                // activity.
                MarketUtils.postToActivity(new DispatchTask(this, order, 9), activity);
                break;
        }
    }

    public final void refreshQuoteField(ColumnType column, Quote2 quote) {
        // Unlike refreshOrderField, this method does not check views for null.
        if (quote == null || column == ColumnType.None) return;

        String valText = "";
        // Cases are ColumnType ordinals
        switch (column.ordinal()) {
            case 189:
                valText = quote.longName.getText(appSettings.language);
                showMessage(views.codeText, valText);
                final String market = PriceFormatter.marketName(MarketUtils.getMarketType(quote.code), false);
                // The market name is computed now and captured as a final value, while setting the
                // text is posted to the activity.
                MarketUtils.postToActivity(new Runnable() {
                    @Override
                    public void run() {
                        showMessage(views.quantityText, market);
                    }
                }, activity);
                break;
        }
    }

    @Override
    public final void onExtraData(Object data) {
        // Check if string
        if (!(data instanceof String)) return;

        final String itemCode = (String)data;
        final Order found = accountState.getOrCreateOrder(itemCode, true, false, false);

        // Save the order and quote
        if (order != null) {
            setQuote(null);
            order.unregisterAll(this, orderColumns);
            order = null;
        }
        // When no order is found, order stays null and the refresh below shows the placeholder.
        if (found != null) {
            order = found;
            found.registerAll(this, orderColumns);
        }

        // Refresh the view
        refreshOrderViews();

        // Query the quote if found
        if (found != null) {
            // defaultText holds the symbol still awaiting its quote; onItemAction compares
            // incoming events against it and clears it once the quote arrives.
            defaultText = MarketUtils.normalizeSymbol(found.stockCode, found.market, isNetworkReady() ? 3 : 2);
            setQuote(priceCache.getOrCreateDetail(defaultText, false));
        }
    }

    @Override
    public final void D1(Context context) {
        super.D1(context);
    }

    @Override
    public final void E1(Bundle savedInstanceState) {
        super.E1(savedInstanceState);
    }

    @Override
    public final View F1(LayoutInflater inflater, ViewGroup container) {

        // The view is not attached here; the fragment framework adds the returned root.
        final View rootView = inflater.inflate(LayoutRes.ordermini_view_ctrl, container, false);

        // Field names differ from the ids they hold: nameText shows the symbol, codeText the
        // symbol name, quantityText the market, statusText the nominal price, timeText the
        // quantity, remarkText the orn and subtitleText the status.
        views.rowView = rootView.findViewById(ViewIds.view_bg_BuySell);

        views.nameText = rootView.findViewById(ViewIds.lblVal_Symbol);
        views.codeText = rootView.findViewById(ViewIds.lblVal_SymbolName);
        views.quantityText = rootView.findViewById(ViewIds.lblVal_Market);
        views.statusText = rootView.findViewById(ViewIds.lblVal_Nominal);
        views.timeText = rootView.findViewById(ViewIds.lblVal_Qty);
        views.remarkText = rootView.findViewById(ViewIds.lblVal_ORN);
        views.subtitleText = rootView.findViewById(ViewIds.lblVal_Status);

        return rootView;
    }

    @Override
    public final void G1() {
        super.G1();
    }

    @Override
    public final void H1() {
        super.H1();
    }

    @Override
    public final void I1() {
        super.I1();
    }

    @Override
    public final void N1() {
        super.N1();
    }

    @Override
    public final void O1() {
        super.O1();
    }

    // Setter for quote object
    public final void setQuote(Quote2 quote2) {
        // Unregisters from the previous quote before replacing it; passing null only detaches the
        // quote and refreshes with the placeholder.
        if (quote != null) {
            quote.unregisterAll(this, quoteColumns);
            quote = null;
        }

        if (quote2 != null) {
            quote = quote2;
            quote2.registerAll(this, quoteColumns);
        }

        // Finally update all views
        refreshQuoteViews();
    }

    public final void refreshOrderViews() {
        // Pass in placeholder order
        final Order dummyOrder = order != null ? order : new Order(null);

        // Refresh all
        for (ColumnType column : orderColumns) {
            refreshOrderField(column, dummyOrder);
        }
    }

    public final void refreshQuoteViews() {
        // Pass in placeholder quote
        final Quote2 dummyQuote = quote != null ? quote : new Quote2("");

        // Refresh all
        for (ColumnType column : quoteColumns) {
            refreshQuoteField(column, dummyQuote);
        }
    }

    @Override
    public final void onItemAction(QuoteEvent event, Quote2 item) {
        // Acts only when the event's level ordinal is 1 and its symbol matches the pending
        // defaultText; clearing defaultText afterwards ends the wait for that symbol.
        if (IntEnums.ordinal(event.level) == 1 && MarketUtils.isSameSymbol(defaultText, event.symbol)) {
            setQuote(item);
            defaultText = null;
        }
    }

    @Override
    public final void onChanged(ObserverRegistry registry, ColumnType column) {
        // The superclass is notified first; registries that are neither Order nor Quote2 reach
        // only the superclass.
        super.onChanged(registry, column);

        if (registry instanceof Order) {
            refreshOrderField(column, (Order)registry);
        } else if (registry instanceof Quote2) {
            refreshQuoteField(column, (Quote2)registry);
        }
    }
}
