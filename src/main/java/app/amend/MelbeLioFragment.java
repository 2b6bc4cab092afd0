/*
 * Screen for editing the price, trigger price, stop price and quantity of an existing order, fed
 * by an Order and the matching Quote2 that it observes through ObserverRegistry. setOrder and
 * setStock swap the observed objects, push every watched field through updateOrderField and
 * updateStockField, and then onChanged keeps the views current as fields change. Typing goes
 * through a shared number pad: inputMode picks the field being edited, setInputValue moves between
 * fields, and commitInput turns the typed text into the numeric fields. The refresh methods turn
 * those numbers back into view text. Most view writes are posted to the UI thread through
 * MarketUtils.postToUi or setTextLater.
 */
package app.amend;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import app.dialog.DispatchTask;

import app.workspace.WorkspaceFragment;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.RequestFactory;
import app.api.ViewStyle;

import app.util.NumberUtils;

import app.ui5.BaseActivity;

import app.ui4.InputMode;
import app.ui4.NumPadCallback;
import app.ui4.OrderField;

import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiActionRunnable;
import resources.ViewIds;

import app.ui2.ObserverRegistry;

import app.language.Language;

import app.cache.DisplaySettings;
import app.cache.SessionState;

import app.model4.Holding;

import app.trade3.Order;

import app.quote3.Quote2;

import app.text.LocalizedText;

import app.navigation.ViewStateTask;

import app.quote2.ColorUpdateTask;

import app.common.ToggleTask;
import app.config2.DialogUtils;

import app.model7.BaseRecord;

import app.message.AccountEnum;
import app.message.TradeMessage;

import app.request.RequestType;

import app.push.OutboundPushRequest;
import app.event.QuoteEvent;

import app.types.AccountType;
import app.types.ColumnType;
import app.types.FlowAction;
import app.types.Market;
import app.types.Market2;
import app.model.OrderSide;
import app.model.OrderStatus;
import app.types.Theme;

import app.util.DateUtils;

import ui.chart.UiUpdateTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Acts as the number pad's callback, so onTextEntered, onValueConfirmed, onItemSelected and
 * onInputClosed are the entry points for typed input. onChanged is the entry point for quote and
 * order updates.
 */
public class MelbeLioFragment extends WorkspaceFragment implements NumPadCallback {
    /**
     * Same value as the price entry mode in inputMode, where 0 selects the ticket price field.
     */
    public static final int INPUT_PRICE;
    public TCUCNumPadView numPad;
    /**
     * Holder for every view looked up in onCreateView. Any entry can be null when the inflated
     * layout lacks that id, which is why each use is null-checked.
     */
    public final MelbeLioViews orderViews = new MelbeLioViews();
    /**
     * ColumnType list registered on the current Quote2. It is filled by initStockFields and
     * iterated under its own monitor in setStock.
     */
    public final ArrayList stockFields = new ArrayList<>();
    /**
     * ColumnType list registered on the current Order. It is filled by initOrderFields and
     * iterated under its own monitor in setOrder.
     */
    public final ArrayList orderFields = new ArrayList<>();
    /**
     * Committed quantity; 0 or less is shown as blank by refreshQty and qtyToText.
     */
    public long qty;
    /**
     * Quantity step, taken from the quote's lot size; updateStockField never lets it go below 1,
     * so the divisions by it in commitInput and onQtyStep stay defined.
     */
    public long qtyStep;
    /**
     * Format handed to rateTable.roundRate for every price rounding. updateStockField sets it from
     * the quote or holding data, and it stays null until then.
     */
    public String priceFormat;
    /**
     * Gates the three price stepper handlers; setEditable writes it, and it is false after
     * construction until the order type check in updateOrderField passes.
     */
    public boolean canEditPrice;
    public boolean canEditQty;
    /**
     * The four text fields hold what the number pad shows for price, trigger, stop and quantity.
     * resetInputState seeds them from the numeric fields, and commitInput parses them back.
     */
    public String priceText;
    public String triggerText;
    public String stopText;
    public String qtyText;
    /**
     * Order code received through onExtraDataWithFlag without loading; onResume loads the order
     * from it when no order is set.
     */
    public String pendingCode;
    public Quote2 stock;
    public Order order;
    /**
     * Prices are kept unscaled; stepping and rounding multiply by the quote's priceScale first and
     * divide the result back.
     */
    public double price;
    public double triggerPrice;
    public double stopPrice;
    // 0 price, 1 trigger price, 2 stop price, 3 quantity, 4 no field being edited
    public int inputMode;

    static {
        INPUT_PRICE = 0;
    }

    /**
     * Fields are assigned twice; the later block wins, so qty starts at 1 for derivatives and
     * stock-option accounts and at 0 otherwise, with empty input texts and no field in edit.
     */
    public MelbeLioFragment() {
        long zero = 0L;
        qty = 0L;
        qtyStep = 1L;
        priceFormat = null;
        canEditPrice = true;
        canEditQty = true;
        priceText = null;
        triggerText = null;
        stopText = null;
        qtyText = null;
        pendingCode = null;
        stock = null;
        order = null;
        price = 0.0;
        triggerPrice = 0.0;
        stopPrice = 0.0;
        inputMode = 4;
        qty = isDerivatives() || isStockOptions() ? 1L : zero;
        priceFormat = null;
        qtyStep = 1L;
        priceText = "";
        triggerText = "";
        stopText = "";
        qtyText = "";
        canEditQty = true;
        // Posts UI action 22 for this fragment to the UI thread instead of running it during
        // construction.
        MarketUtils.postToUi(new UiActionRunnable(22, this));
        // Price editing starts disabled; updateOrderField enables it once the order has a valid
        // type code and a positive price.
        setEditable(false);
        mainType = FlowAction.MelbeLio;
        // Both field lists must be filled before setOrder or setStock registers them on an
        // observed object.
        initStockFields();
        initOrderFields();
    }

    /**
     * Reapplies the localized title and captions when the language changes; captions missing from
     * the current layout are skipped.
     */
    @Override
    public final void onDataChanged(Language language) {
        super.onDataChanged(language);
        MelbeLioViews views = orderViews;
        TextView titleLabel = views.titleLabel;
        if (titleLabel != null) {
            titleLabel.setText(MarketUtils.getStringRes(StringRes.TT_AMEND_ORDER));
        }
        TextView orderTypeCaption = views.orderTypeCaption;
        if (orderTypeCaption != null) {
            orderTypeCaption.setText(MarketUtils.getStringRes(StringRes.LBL_ORDER_TYPE));
        }
        TextView validityCaption = views.validityCaption;
        if (validityCaption != null) {
            validityCaption.setText(MarketUtils.getStringRes(StringRes.LBL_VALIDITY));
        }
        TextView statusCaption = views.statusCaption;
        if (statusCaption != null) {
            statusCaption.setText(MarketUtils.getStringRes(StringRes.LBL_STATUS));
        }
        TextView ornCaption = views.ornCaption;
        if (ornCaption != null) {
            ornCaption.setText(MarketUtils.getStringRes(StringRes.LBL_ORN));
        }
    }

    /**
     * The pad comes from the host activity, so only this fragment's callback is detached and the
     * reference dropped. The pad itself stays with the activity, and later keystrokes no longer
     * reach a fragment without views.
     */
    @Override
    public final void onDestroyView() {
        TCUCNumPadView view = numPad;
        if (view != null) {
            view.callback = null;
            numPad = null;
        }
        super.onDestroyView();
    }

    /**
     * Turns the text of the field being edited into its numeric value and redraws that field with
     * showInput false, so the rounded committed value is displayed. Mode 4, or any other value,
     * changes nothing.
     */
    public final void commitInput() {
        int mode = this.inputMode;
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2) {
                    if (mode == 3) {
                        // Quantities of at least one step are rounded down to whole steps: typed
                        // 250 with step 100 gives 2 lots, so 200. A value below one step, such as
                        // 40, is kept as typed.
                        long typed = NumberUtils.parseLong(0L, qtyText, false);
                        long step = this.qtyStep;
                        long lots = typed / step;
                        if (typed >= step) {
                            typed = lots * step;
                        }
                        qty = typed;
                        qtyText = qtyToText(typed);
                        refreshQty(false);
                    }
                } else {
                    // The parsed value is rounded with priceFormat and written back as text, so
                    // the field shows the value actually stored.
                    stopText = priceToText(stopPrice = parsePrice(stopText, true));
                    refreshStopPrice(false);
                }
            } else {
                triggerText = priceToText(triggerPrice = parsePrice(triggerText, true));
                refreshTriggerPrice(false);
            }
        } else {
            price = isNoOrderType() ? 0.0 : parsePrice(priceText, true);
            priceText = isNoOrderType() ? "" : priceToText(price);
            refreshTicketPrice(false);
        }
    }

    /**
     * Wires the stepper and input buttons, borrows the host's number pad and sizes button corners.
     * Listener class and index together select the action, and the same class is used with
     * different indexes on different buttons, so each pair must stay matched to its button.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        MelbeLioViews views = orderViews;
        View priceDown1 = views.priceDown1;
        if (priceDown1 != null) {
            priceDown1.setOnClickListener(new ModeToggleClickListener(this, 0));
        }
        View priceUp1 = views.priceUp1;
        if (priceUp1 != null) {
            priceUp1.setOnClickListener(new StateZeroClickListener(this, 0));
        }
        View priceDown2 = views.priceDown2;
        if (priceDown2 != null) {
            priceDown2.setOnClickListener(new StateOneClickListener(this, 0));
        }
        View priceUp2 = views.priceUp2;
        if (priceUp2 != null) {
            priceUp2.setOnClickListener(new ModeToggleClickListener(this, 1));
        }
        View priceDown3 = views.priceDown3;
        if (priceDown3 != null) {
            priceDown3.setOnClickListener(new StateTwoClickListener(this, 1));
        }
        View priceUp3 = views.priceUp3;
        if (priceUp3 != null) {
            priceUp3.setOnClickListener(new StateThreeClickListener(this, 1));
        }
        View qtyDown = views.qtyDown;
        if (qtyDown != null) {
            qtyDown.setOnClickListener(new QueryClickListener(this, 1));
        }
        View qtyUp = views.qtyUp;
        if (qtyUp != null) {
            qtyUp.setOnClickListener(new MelbeLioClickListener(this, 1));
        }
        View price1Button = views.price1Button;
        if (price1Button != null) {
            price1Button.setOnClickListener(new StateZeroClickListener(this, 1));
        }
        View price2Button = views.price2Button;
        if (price2Button != null) {
            price2Button.setOnClickListener(new StateOneClickListener(this, 1));
        }
        View price3Button = views.price3Button;
        if (price3Button != null) {
            price3Button.setOnClickListener(new StateTwoClickListener(this, 0));
        }
        View qtyButton = views.qtyButton;
        if (qtyButton != null) {
            qtyButton.setOnClickListener(new StateThreeClickListener(this, 0));
        }
        View backButton = views.backButton;
        if (backButton != null) {
            backButton.setOnClickListener(new QueryClickListener(this, 0));
        }
        View confirmButton = views.confirmButton;
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new MelbeLioClickListener(this, 0));
        }
        // The pad is borrowed only once per view lifetime; onDestroyView clears it so a new view
        // borrows it again.
        if (numPad == null) {
            BaseActivity host = this.host.baseActivity;
            TCUCNumPadView padView;
            if (host != null) {
                padView = host.getNumPadView();
            } else {
                padView = null;
            }
            numPad = padView;
            if (padView != null) {
                // Restricts the pad to plain numeric entry and keeps it hidden until showNumPad is
                // called.
                padView.setAvailableModes(new ArrayList<>(Arrays.asList(new InputMode[]{InputMode.NumPad})));
                numPad.setVisibility(View.INVISIBLE);
            }
        }
        boolean popup = WorkspaceFragment.sUsePopupNavigation;
        int defaultSize = 5;
        // Corner size comes from setting index 3 in popup navigation and 5 otherwise. The input
        // buttons get their own size only in popup mode, and the confirm button uses index 100 or
        // 5.
        int size = MarketUtils.getSettingIndex(popup ? 3 : 5);
        Button stepButton = views.priceUp1;
        float textSize = size;
        android.support.v4.media.session.g_2.setCornerRadius(stepButton, textSize);
        android.support.v4.media.session.g_2.setCornerRadius(views.priceUp2, textSize);
        android.support.v4.media.session.g_2.setCornerRadius(views.priceUp3, textSize);
        android.support.v4.media.session.g_2.setCornerRadius(views.priceDown1, textSize);
        android.support.v4.media.session.g_2.setCornerRadius(views.priceDown2, textSize);
        android.support.v4.media.session.g_2.setCornerRadius(views.priceDown3, textSize);
        android.support.v4.media.session.g_2.setCornerRadius(views.qtyUp, textSize);
        android.support.v4.media.session.g_2.setCornerRadius(views.qtyDown, textSize);
        if (WorkspaceFragment.sUsePopupNavigation) {
            int inputSize = MarketUtils.getSettingIndex(5);
            Button inputButton = views.price1Button;
            float inputTextSize = inputSize;
            android.support.v4.media.session.g_2.setCornerRadius(inputButton, inputTextSize);
            android.support.v4.media.session.g_2.setCornerRadius(views.price2Button, inputTextSize);
            android.support.v4.media.session.g_2.setCornerRadius(views.price3Button, inputTextSize);
            android.support.v4.media.session.g_2.setCornerRadius(views.qtyButton, inputTextSize);
        }
        if (views.confirmButton != null) {
            int confirmSize = MarketUtils.getSettingIndex(WorkspaceFragment.sUsePopupNavigation ? 100 : defaultSize);
            android.support.v4.media.session.g_2.setCornerRadius(views.confirmButton, confirmSize);
        }
    }

    /**
     * Returns the next price one tick up or down, working on the scaled value the caller passes.
     * With no quote it returns NaN, which the step handlers then store divided by the scale.
     */
    public final double adjustPrice(double value, boolean up) {
        Quote2 stock = this.stock;
        if (stock == null) {
            return Double.NaN;
        }
        boolean useBase = false;
        // A zero price is seeded from the quote instead of being stepped: nominal if positive,
        // else previous close, times priceScale. For example, nominal 10.2 with scale 1 makes the
        // first tap return 10.2.
        if (value == 0.0) {
            double factor;
            double base;
            if (stock != null) {
                factor = stock.priceScale;
                if (!Double.isNaN(stock.nominal) && stock.nominal > 0.0) {
                    base = stock.nominal;
                } else if (!Double.isNaN(stock.prevClose) && stock.prevClose > 0.0) {
                    base = stock.prevClose;
                } else {
                    base = 0.0;
                }
            } else {
                factor = 1.0;
                base = 0.0;
            }
            value = factor * base;
            // A positive seed is returned as is. When neither nominal nor previous close is
            // usable, the seed stays 0 and is stepped from zero by the rate table.
            if (value > 0.0) {
                useBase = true;
            }
        }
        // The tick size depends on the quote's tradeSpreadCode, so the same price can step by
        // different amounts for different instruments.
        if (!useBase) {
            if (up) {
                value = host.rateTable.getAugmentedRate(this.stock.tradeSpreadCode, value);
            } else {
                value = host.rateTable.getDeductedRate(this.stock.tradeSpreadCode, value);
            }
        }
        return value;
    }

    public final boolean isNoOrderType() {
        Order order;
        String orderType;
        if (inputMode != 0 && (order = this.order) != null) {
            orderType = order.orderType;
        } else {
            orderType = null;
        }
        return !MarketUtils.isValidCode(orderType);
    }

    /**
     * Steps the quantity by one lot from a button whose tag "1" means up and anything else means
     * down. Pending typed input is committed first and editing is ended, so the step applies to
     * the committed value.
     */
    public final void onQtyStep(View view) {
        if (canEditQty && view != null && view instanceof Button) {
            Object tag = ((Button) view).getTag();
            boolean up = tag != null && tag.equals("1");
            commitInput();
            inputMode = 4;
            resetInputState();
            long current = this.qty;
            long step = this.qtyStep;
            // Example with step 100: 300 down gives 200, 250 up gives 350 and is then floored to
            // 300, and 50 down gives -50, which is clamped to 0.
            this.qty = up ? current + step : current - step;
            long stepped = this.qty;
            if (stepped < 0L) {
                this.qty = 0L;
            } else {
                long lotSize = this.qtyStep;
                this.qty = stepped / lotSize * lotSize;
            }
            refreshQty(true);
            refreshQtyLabel(true);
        }
    }

    /**
     * Replaces the observed order, copies its price and quantity into the editable fields,
     * refreshes every label and value, and then resolves the matching quote through setStock.
     * Passing null clears the views by feeding a blank Order through the field updates.
     */
    public final void setOrder(Order order) {
        String code = null;
        pendingCode = null;
        // The old order is unregistered before the new one is registered, so change notifications
        // from a previous order never reach this screen.
        ObserverRegistry previous = this.order;
        if (previous != null) {
            previous.removeListener(this);
            this.order = null;
        }
        if (order != null) {
            this.order = order;
            initOrderFields();
            this.order.registerAll(this, orderFields);
        }
        // With no order, a blank Order(null) is fed through updateOrderField so that each field
        // case can write its empty value.
        Order current = this.order;
        if (current == null) {
            current = new Order(null);
        }
        synchronized (orderFields) {
            for (ColumnType field : (ArrayList<ColumnType>) orderFields) {
                updateOrderField(field, current);
            }
        }
        Order active = this.order;
        if (active != null) {
            double orderPrice = active.price;
            long orderQty = active.qty;
            int mode = this.inputMode;
            // Pending typed text is committed before the order's values are copied in, so it
            // cannot overwrite them afterwards.
            if (mode == 0 || mode == 1 || mode == 2 || mode == 3) {
                commitInput();
            }
            boolean trigger = isTriggerOrder();
            boolean hasTrigger = trigger || isStopOrder();
            boolean stop = isStopOrder();
            double factor = this.order.factor;
            if (!Double.isNaN(orderPrice)) {
                price = host.rateTable.roundRate(priceFormat, orderPrice * factor / factor);
            }
            if (!Double.isNaN(Double.NaN) && hasTrigger) {
                triggerPrice = host.rateTable.roundRate(priceFormat, factor * Double.NaN / factor);
            }
            if (!Double.isNaN(Double.NaN) && stop) {
                stopPrice = host.rateTable.roundRate(priceFormat, Double.NaN * factor / factor);
            }
            // A negative order quantity leaves the current qty unchanged; zero is accepted.
            if (orderQty >= 0L) {
                this.qty = orderQty;
            }
            refreshQtyLabel(true);
            refreshPriceLabel(true);
            refreshStopLabel(true);
            refreshLowerLabel(true);
            refreshTicketPrice(true);
            refreshTriggerPrice(true);
            refreshStopPrice(true);
            refreshQty(true);
            boolean showTrigger = isTriggerOrder() || isStopOrder();
            boolean showStop = isStopOrder();
            // The content layout posted here shows the trigger row for trigger and stop orders and
            // the stop row only for stop orders.
            MarketUtils.postToUi(new ContentLayoutRunnable(this, showTrigger, showStop));
        }
        // Cash orders look up their quote by the symbol normalized with the order's market.
        // Derivatives and stock options use the raw stock code, and no order means a null code.
        if (this.order != null) {
            if (!isDerivatives() && !isStockOptions()) {
                Order selected = this.order;
                code = MarketUtils.normalizeSymbol(selected.stockCode, selected.market, 2);
            } else {
                code = this.order.stockCode;
            }
        }
        setStock(priceCache.getOrCreateDetail(code, true));
    }

    /**
     * Swaps the observed quote and pushes its watched fields into the views. For cash accounts it
     * also sends an instrument information request while the overlay is shown.
     */
    public final void setStock(Quote2 quote) {
        ObserverRegistry previous = this.stock;
        if (previous != null) {
            previous.removeListener(this);
            this.stock = null;
        }
        if (quote != null) {
            this.stock = quote;
            initStockFields();
            this.stock.registerAll(this, stockFields);
            if (!isDerivatives() && !isStockOptions()) {
                boolean sent = true;
                setOverlayVisible(true);
                Order order = this.order;
                TradeMessage request;
                // The overlay stays up only when a request could be built for the order;
                // onItemChosen hides it when the matching reply arrives. When there is no order,
                // or the factory returns null, it is hidden again at once.
                if (order != null
                        && (request = RequestFactory.buildInstrumentInfoRequest(order.stockCode, order.market,
                        appSettings.regionCode)) != null) {
                    BaseRecord record = new BaseRecord(this.order.clientId);
                    Order current = this.order;
                    record.caption = current.stockCode;
                    record.mode = current.market;
                    openDialog(request, record);
                } else {
                    sent = false;
                }
                if (!sent) {
                    setOverlayVisible(false);
                }
            }
        }
        // As in setOrder, a blank Quote2(null) stands in when there is no quote, so each field
        // update still runs.
        Quote2 current = this.stock;
        if (current == null) {
            current = new Quote2(null);
        }
        synchronized (stockFields) {
            for (ColumnType field : (ArrayList<ColumnType>) stockFields) {
                updateStockField(field, current);
            }
        }
    }

    /**
     * Writes one order field into its view. The switch works on the ColumnType ordinal, so the
     * case numbers depend on that enum's declaration order and must change if the enum is
     * reordered.
     */
    public final void updateOrderField(ColumnType field, Order order) {
        if (order != null && !field.equals(ColumnType.None)) {
            int ordinal = field.ordinal();
            MelbeLioViews views = orderViews;
            String text;
            switch (ordinal) {
                // The exchange label is filled from the order only while no quote is set. In popup
                // navigation, derivatives and stock options are shown under Market2.Local.
                case 205:
                    if (stock == null) {
                        Market2 market = order.market;
                        if (WorkspaceFragment.sUsePopupNavigation && (isDerivatives() || isStockOptions())) {
                            market = Market2.Local;
                        }
                        setTextStyled(views.exchangeLabel, PriceFormatter.marketName(market, true), ViewStyle.Exchange,
                                market);
                    }
                    return;
                case 486:
                    text = order.orn;
                    // The order type decides whether prices can be edited: a valid type code and a
                    // positive, non-NaN order price are both needed. Cash orders get their label
                    // from the session state, while other accounts use PriceFormatter, with the
                    // limit order caption as the fallback.
                    if (!WorkspaceFragment.sUsePopupNavigation) {
                        text = String.format("%s:\r\n%s", MarketUtils.getStringRes(StringRes.LBL_ORN), order.orn);
                    }
                    setTextLater(views.orderNameLabel, text);
                    return;
                case 488:
                    // Only the buy or not-buy flag is passed on; the posted ViewStateTask applies
                    // it on the UI thread.
                    boolean isBuy = order.bsType == OrderSide.Buy;
                    MarketUtils.postToUi(new ViewStateTask(this, isBuy, 2));
                    return;
                case 498:
                case 870:
                    Date validity = order.validity;
                    String dateText = DateUtils.isToday(validity) ? MarketUtils.getStringRes(StringRes.LBL_TODAY)
                            : PriceFormatter.formatDate(QuoteField.Date, validity);
                    // The "(T+1)" suffix is added only for derivatives or stock-option accounts
                    // whose order is flagged isOrderT1; validity dated today shows the localized
                    // today label instead of a date.
                    String t1Text = !isDerivatives() && !isStockOptions() || !order.isOrderT1 ? "" : "(T+1)";
                    setTextLater(views.validityValue, String.format(Locale.US, "%s%s", dateText, t1Text));
                    return;
                case 504:
                    boolean allow = order.isAllowAmendOrCancel;
                    MarketUtils.postToUi(new ToggleTask(this, allow, 4));
                    return;
                case 491:
                case 492:
                    // Both status ordinals share one case; StatusDetail reads statusDetail, and
                    // the other reads status.
                    OrderStatus status = field == ColumnType.StatusDetail ? order.statusDetail : order.status;
                    String statusText = PriceFormatter.orderStatusName(status, false);
                    MarketUtils.postToUi(new TextUpdateRunnable(this, statusText, status, order, 0));
                    return;
                case 521:
                    setTextLater(views.symbolLabel, PriceFormatter.formatText(QuoteField.FormatSymbol, order.stockCode));
                    return;
                case 522:
                    setEditable(MarketUtils.isValidCode(order.orderType) && !Double.isNaN(order.price)
                            && order.price > 0.0);
                    String orderType = order.orderType;
                    if (!isDerivatives() && !isStockOptions()) {
                        Language language = appSettings.language;
                        text = connectionState.getLabel(language, orderType);
                    } else {
                        text = PriceFormatter.orderTypeLabel(orderType);
                    }
                    if (android.support.v4.media.session.g_2.n(text)) {
                        text = MarketUtils.getStringRes(StringRes.LBL_OT_LO);
                    }
                    setTextLater(views.orderTypeValue, text);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Applies one quote field. The name case fills the name label, the lot size case sets qtyStep,
     * and the two spread code cases rebuild priceFormat and re-round all three prices. As in
     * updateOrderField, the case numbers are ColumnType ordinals.
     */
    public final void updateStockField(ColumnType field, Quote2 quote) {
        if (!field.equals(ColumnType.None) && quote != null) {
            int ordinal = field.ordinal();
            SessionState cache = this.connectionState;
            String code = quote.code;
            if (ordinal != 189) {
                if (ordinal != 220 && ordinal != 388) {
                    if (ordinal == 390) {
                        long lotSize = quote.lotSize;
                        // A lot size of 0 or less becomes a step of 1, so quantity math never
                        // divides by zero.
                        qtyStep = lotSize <= 0L ? 1L : lotSize;
                        refreshQty(true);
                    }
                } else {
                    String format;
                    // Format sources are tried in order: tradeSpreadCode, then spreadCode unless
                    // it is Integer.MIN_VALUE, and then the holding spec for derivatives or stock
                    // options.
                    if (!android.support.v4.media.session.g_2.n(quote.tradeSpreadCode)) {
                        format = quote.tradeSpreadCode;
                        priceFormat = format;
                    } else {
                        int decimals = quote.spreadCode;
                        if (decimals != Integer.MIN_VALUE) {
                            format = String.format(Locale.US, "%d", Integer.valueOf(decimals));
                            priceFormat = format;
                        } else {
                            boolean derivatives = isDerivatives();
                            format = null;
                            if (derivatives) {
                                if (!android.support.v4.media.session.g_2.n(code)) {
                                    HashMap map = cache.holdings;
                                    Holding spec;
                                    if (map.containsKey(code)) {
                                        spec = (Holding) map.get(code);
                                    } else {
                                        spec = null;
                                    }
                                    if (spec != null) {
                                        Locale locale = Locale.US;
                                        // The inner format builds a pattern from the holding's
                                        // count, and the outer one fills in its factor. For
                                        // example, count 2 gives "F2_%.2f", and factor 0.05 then
                                        // gives "F2_0.05". When that result fails the same check
                                        // applied to tradeSpreadCode, "F0_1" is used; an unusable
                                        // code gives an empty format.
                                        format = String.format(locale,
                                                String.format(locale, "F%d_%%.%df", Integer.valueOf(spec.count),
                                                        Integer.valueOf(spec.count)), spec.factor);
                                    }
                                    if (android.support.v4.media.session.g_2.n(format)) {
                                        format = "F0_1";
                                    }
                                } else {
                                    format = "";
                                }
                                // For cash accounts with neither spread code, format stays null
                                // here and priceFormat keeps its earlier value.
                                priceFormat = format;
                            } else if (isStockOptions()) {
                                if (!android.support.v4.media.session.g_2.n(code)) {
                                    HashMap map = cache.extraHoldings;
                                    Holding spec;
                                    if (map.containsKey(code)) {
                                        spec = (Holding) map.get(code);
                                    } else {
                                        spec = null;
                                    }
                                    if (spec != null) {
                                        Locale locale = Locale.US;
                                        format = String.format(locale,
                                                String.format(locale, "F%d_%%.%df", Integer.valueOf(spec.count),
                                                        Integer.valueOf(spec.count)), spec.factor);
                                    }
                                    if (android.support.v4.media.session.g_2.n(format)) {
                                        format = "F0_1";
                                    }
                                } else {
                                    format = "";
                                }
                                priceFormat = format;
                            }
                        }
                    }
                    // All three prices are re-rounded under the new format so that they match the
                    // instrument's tick rules before they are redrawn.
                    double factor = quote.priceScale;
                    price = host.rateTable.roundRate(priceFormat, price * factor / factor);
                    triggerPrice = host.rateTable.roundRate(priceFormat, triggerPrice * factor / factor);
                    this.stopPrice = host.rateTable.roundRate(priceFormat, this.stopPrice * factor / factor);
                    refreshTicketPrice(true);
                    refreshTriggerPrice(true);
                    refreshStopPrice(true);
                }
            } else {
                // When the quote has no long name in the current language, the name comes from the
                // session state's holding, extra holding or security tables, according to the
                // account type.
                LocalizedText longName = quote.longName;
                DisplaySettings appSettings = this.appSettings;
                String name = longName.getText(appSettings.language);
                if (android.support.v4.media.session.g_2.n(name)) {
                    if (isDerivatives()) {
                        name = cache.getHoldingName(appSettings.language, code);
                    } else if (isStockOptions()) {
                        name = cache.getExtraHoldingName(appSettings.language, code);
                    } else {
                        name = cache.getSecurityName(code, appSettings.language, false);
                    }
                }
                setTextLater(orderViews.nameLabel, name);
            }
        }
    }

    /**
     * Draws the ticket price. A positive price is formatted with grouping; while price entry is
     * active and showInput is true, the typed text is shown instead. When the order type is not
     * valid, a blank value and the market price label are shown.
     */
    public final void refreshTicketPrice(boolean showInput) {
        boolean noOrderType = isNoOrderType();
        boolean priceMissing = Double.isNaN(this.price);
        String marketPriceLabel = "";
        double currentPrice;
        String formatted;
        if (!priceMissing && (currentPrice = this.price) > 0.0) {
            formatted = PriceFormatter.format(QuoteField.TicketPrice, currentPrice);
        } else {
            formatted = "";
        }
        String display = !android.support.v4.media.session.g_2.n(formatted) ? formatAmount(formatted) : "";
        String input = formatAmount(priceText);
        Order order;
        String orderType;
        if (inputMode != 0 && (order = this.order) != null) {
            orderType = order.orderType;
        } else {
            orderType = null;
        }
        if (!MarketUtils.isValidCode(orderType)) {
            marketPriceLabel = MarketUtils.getStringRes(StringRes.LBL_MARKET_PRICE);
        }
        // A single space rather than an empty string is written, so the value view is set to blank
        // text while the market price label shows.
        if (noOrderType) {
            display = " ";
        } else if (showInput && inputMode == 0) {
            display = input;
        }
        boolean showLabel = noOrderType && !android.support.v4.media.session.g_2.n(marketPriceLabel);
        MarketUtils.postToUi(new UiUpdateTask(this, showLabel, 1));
        MelbeLioViews views = orderViews;
        setTextLater(views.specialPrice1Value, marketPriceLabel);
        setTextLater(views.price1Value, display);
    }

    /**
     * Draws the quantity: the committed qty if positive, else blank. While quantity entry is
     * active and showInput is true, the typed text is shown instead, and typed values of 0 or less
     * are shown blank.
     */
    public final void refreshQty(boolean showInput) {
        long currentQty = this.qty;
        String empty = "";
        String text;
        if (currentQty > 0L) {
            long step = this.qtyStep;
            if (step > 0L && currentQty > 0L) {
                long lots = currentQty / step;
                // the lot count text is built but not shown
                String.format(Locale.US, "(%s)", PriceFormatter.format(QuoteField.FormatQty, Long.valueOf(lots)));
            }
            text = PriceFormatter.format(QuoteField.FormatQty, this.qty);
        } else {
            text = "";
        }
        if (showInput && inputMode == 3) {
            long typed = NumberUtils.parseLong(0L, qtyText, false);
            text = typed > 0L ? PriceFormatter.format(QuoteField.FormatQty, Long.valueOf(typed)) : empty;
        }
        setTextLater(orderViews.qtyValue, text);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; other context types leave activity as it was.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Recolors the screen for a theme change. Each stepper button gets three state colors: normal
     * as state 1, highlighted as state 2 and disabled as state 3. Popup navigation also sets
     * stepper text and border colors and the input button background.
     */
    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);
        View root = orderViews.root;
        if (root != null) {
            root.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
        }
        MelbeLioViews views = orderViews;
        View titleView = views.titleView;
        if (titleView != null) {
            if (WorkspaceFragment.sUsePopupNavigation) {
                titleView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOP));
            } else {
                titleView.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE));
            }
        }
        ImageView titleTopImage = views.titleTopImage;
        if (titleTopImage != null) {
            titleTopImage.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE_TOP));
        }
        ImageView backButton = views.backButton;
        if (backButton != null) {
            backButton.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK));
        }
        TextView titleLabel = views.titleLabel;
        if (titleLabel != null) {
            titleLabel.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_TOP));
        }
        int normalColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_ADJUST_N);
        int highlightColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_ADJUST_H);
        int disabledColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_ADJUST_D);
        Button qtyUp = views.qtyUp;
        if (qtyUp != null) {
            android.support.v4.media.session.g_2.setStateColor(qtyUp, normalColor, 1);
            android.support.v4.media.session.g_2.setStateColor(views.qtyUp, highlightColor, 2);
            android.support.v4.media.session.g_2.setStateColor(views.qtyUp, disabledColor, 3);
        }
        Button qtyDown = views.qtyDown;
        if (qtyDown != null) {
            android.support.v4.media.session.g_2.setStateColor(qtyDown, normalColor, 1);
            android.support.v4.media.session.g_2.setStateColor(views.qtyDown, highlightColor, 2);
            android.support.v4.media.session.g_2.setStateColor(views.qtyDown, disabledColor, 3);
        }
        Button priceUp1 = views.priceUp1;
        if (priceUp1 != null) {
            android.support.v4.media.session.g_2.setStateColor(priceUp1, normalColor, 1);
            android.support.v4.media.session.g_2.setStateColor(views.priceUp1, highlightColor, 2);
            android.support.v4.media.session.g_2.setStateColor(views.priceUp1, disabledColor, 3);
        }
        Button priceUp2 = views.priceUp2;
        if (priceUp2 != null) {
            android.support.v4.media.session.g_2.setStateColor(priceUp2, normalColor, 1);
            android.support.v4.media.session.g_2.setStateColor(views.priceUp2, highlightColor, 2);
            android.support.v4.media.session.g_2.setStateColor(views.priceUp2, disabledColor, 3);
        }
        Button priceUp3 = views.priceUp3;
        if (priceUp3 != null) {
            android.support.v4.media.session.g_2.setStateColor(priceUp3, normalColor, 1);
            android.support.v4.media.session.g_2.setStateColor(views.priceUp3, highlightColor, 2);
            android.support.v4.media.session.g_2.setStateColor(views.priceUp3, disabledColor, 3);
        }
        Button priceDown1 = views.priceDown1;
        if (priceDown1 != null) {
            android.support.v4.media.session.g_2.setStateColor(priceDown1, normalColor, 1);
            android.support.v4.media.session.g_2.setStateColor(views.priceDown1, highlightColor, 2);
            android.support.v4.media.session.g_2.setStateColor(views.priceDown1, disabledColor, 3);
        }
        Button priceDown2 = views.priceDown2;
        if (priceDown2 != null) {
            android.support.v4.media.session.g_2.setStateColor(priceDown2, normalColor, 1);
            android.support.v4.media.session.g_2.setStateColor(views.priceDown2, highlightColor, 2);
            android.support.v4.media.session.g_2.setStateColor(views.priceDown2, disabledColor, 3);
        }
        Button priceDown3 = views.priceDown3;
        if (priceDown3 != null) {
            android.support.v4.media.session.g_2.setStateColor(priceDown3, normalColor, 1);
            android.support.v4.media.session.g_2.setStateColor(views.priceDown3, highlightColor, 2);
            android.support.v4.media.session.g_2.setStateColor(views.priceDown3, disabledColor, 3);
        }
        if (WorkspaceFragment.sUsePopupNavigation) {
            int borderWidth = MarketUtils.getSettingIndex(2);
            int textColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_ADJUST_N);
            TextView priceUp1Text = views.priceUp1;
            if (priceUp1Text != null) {
                priceUp1Text.setTextColor(textColor);
                android.support.v4.media.session.g_2.setBorder(views.priceUp1, borderWidth, textColor);
            }
            TextView priceUp2Text = views.priceUp2;
            if (priceUp2Text != null) {
                priceUp2Text.setTextColor(textColor);
                android.support.v4.media.session.g_2.setBorder(views.priceUp2, borderWidth, textColor);
            }
            TextView priceUp3Text = views.priceUp3;
            if (priceUp3Text != null) {
                priceUp3Text.setTextColor(textColor);
                android.support.v4.media.session.g_2.setBorder(views.priceUp3, borderWidth, textColor);
            }
            TextView priceDown1Text = views.priceDown1;
            if (priceDown1Text != null) {
                priceDown1Text.setTextColor(textColor);
                android.support.v4.media.session.g_2.setBorder(views.priceDown1, borderWidth, textColor);
            }
            TextView priceDown2Text = views.priceDown2;
            if (priceDown2Text != null) {
                priceDown2Text.setTextColor(textColor);
                android.support.v4.media.session.g_2.setBorder(views.priceDown2, borderWidth, textColor);
            }
            TextView priceDown3Text = views.priceDown3;
            if (priceDown3Text != null) {
                priceDown3Text.setTextColor(textColor);
                android.support.v4.media.session.g_2.setBorder(views.priceDown3, borderWidth, textColor);
            }
            TextView qtyUpText = views.qtyUp;
            if (qtyUpText != null) {
                qtyUpText.setTextColor(textColor);
                android.support.v4.media.session.g_2.setBorder(views.qtyUp, borderWidth, textColor);
            }
            TextView qtyDownText = views.qtyDown;
            if (qtyDownText != null) {
                qtyDownText.setTextColor(textColor);
                android.support.v4.media.session.g_2.setBorder(views.qtyDown, borderWidth, textColor);
            }
            int editColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_EDIT_DEF);
            android.support.v4.media.session.g_2.setStateColor(views.price1Button, editColor, 1);
            android.support.v4.media.session.g_2.setStateColor(views.price2Button, editColor, 1);
            android.support.v4.media.session.g_2.setStateColor(views.price3Button, editColor, 1);
            android.support.v4.media.session.g_2.setStateColor(views.qtyButton, editColor, 1);
        }
        int subValueColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB);
        int valueColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
        // In popup navigation, the symbol uses the main value color instead of the secondary one.
        if (WorkspaceFragment.sUsePopupNavigation) {
            subValueColor = valueColor;
        }
        TextView nameLabel = views.nameLabel;
        if (nameLabel != null) {
            nameLabel.setTextColor(valueColor);
        }
        TextView symbolLabel = views.symbolLabel;
        if (symbolLabel != null) {
            symbolLabel.setTextColor(subValueColor);
        }
        TextView orderNameLabel = views.orderNameLabel;
        if (orderNameLabel != null) {
            orderNameLabel.setTextColor(valueColor);
        }
        TextView statusCaption = views.statusCaption;
        if (statusCaption != null) {
            statusCaption.setTextColor(valueColor);
        }
        TextView ornCaption = views.ornCaption;
        if (ornCaption != null) {
            ornCaption.setTextColor(valueColor);
        }
        TextView orderTypeValue = views.orderTypeValue;
        if (orderTypeValue != null) {
            orderTypeValue.setTextColor(valueColor);
        }
        TextView validityValue = views.validityValue;
        if (validityValue != null) {
            validityValue.setTextColor(valueColor);
        }
        TextView orderTypeCaption = views.orderTypeCaption;
        if (orderTypeCaption != null) {
            orderTypeCaption.setTextColor(valueColor);
        }
        TextView validityCaption = views.validityCaption;
        if (validityCaption != null) {
            validityCaption.setTextColor(valueColor);
        }
    }

    /**
     * Inflates one of two layouts, chosen by popup navigation, and caches every view. findViewById
     * returns null for ids absent from the chosen layout, so holder entries can be null.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group) {
        View view = inflater.inflate(WorkspaceFragment.sUsePopupNavigation ? LayoutRes.mx_amend_order_view_ctrl
                : LayoutRes.tc_amend_order_view_ctrl, group, false);
        orderViews.root = (ViewGroup) view;
        TextView titleLabel = (TextView) view.findViewById(ViewIds.lbl_Title);
        MelbeLioViews holder = orderViews;
        holder.titleLabel = titleLabel;
        holder.titleTopImage = (ImageView) view.findViewById(ViewIds.imgTitleTop);
        holder.titleView = (RelativeLayout) view.findViewById(ViewIds.viewTitle);
        holder.backButton = (CustImageButton) view.findViewById(ViewIds.btn_Back);
        holder.orderNameLabel = (TextView) view.findViewById(ViewIds.lbl_OrderName);
        holder.nameLabel = (TextView) view.findViewById(ViewIds.lbl_Name);
        holder.symbolLabel = (TextView) view.findViewById(ViewIds.lbl_Symbol);
        holder.exchangeLabel = (TextView) view.findViewById(ViewIds.lbl_Exchg);
        holder.confirmButton = (Button) view.findViewById(ViewIds.btn_Confirm);
        holder.statusCaption = (TextView) view.findViewById(ViewIds.lblCap_Status);
        holder.statusValue = (TextView) view.findViewById(ViewIds.lblVal_Status);
        holder.orderTypeCaption = (TextView) view.findViewById(ViewIds.lblCap_OrderType);
        holder.orderTypeValue = (TextView) view.findViewById(ViewIds.lblVal_OrderType);
        holder.validityCaption = (TextView) view.findViewById(ViewIds.lblCap_Validity);
        holder.validityValue = (TextView) view.findViewById(ViewIds.lblVal_Validity);
        holder.priceInput1Container = (RelativeLayout) view.findViewById(ViewIds.container_PriceInput1);
        holder.priceInput2Container = (RelativeLayout) view.findViewById(ViewIds.container_PriceInput2);
        holder.priceInput3Container = (RelativeLayout) view.findViewById(ViewIds.container_PriceInput3);
        holder.qtyContainer = (RelativeLayout) view.findViewById(ViewIds.container_Qty);
        holder.priceUp1 = (Button) view.findViewById(ViewIds.btn_PriceUp_1);
        holder.priceDown1 = (Button) view.findViewById(ViewIds.btn_PriceDw_1);
        holder.price1Button = (Button) view.findViewById(ViewIds.btn_Price1);
        holder.price1Caption = (TextView) view.findViewById(ViewIds.lblCap_Price1);
        holder.price1Value = (TextView) view.findViewById(ViewIds.lblVal_Price1);
        holder.specialPrice1Value = (TextView) view.findViewById(ViewIds.lblVal_SpecialPrice1);
        holder.priceUp2 = (Button) view.findViewById(ViewIds.btn_PriceUp_2);
        holder.priceDown2 = (Button) view.findViewById(ViewIds.btn_PriceDw_2);
        holder.price2Button = (Button) view.findViewById(ViewIds.btn_Price2);
        holder.price2Caption = (TextView) view.findViewById(ViewIds.lblCap_Price2);
        holder.price2Value = (TextView) view.findViewById(ViewIds.lblVal_Price2);
        holder.priceUp3 = (Button) view.findViewById(ViewIds.btn_PriceUp_3);
        holder.priceDown3 = (Button) view.findViewById(ViewIds.btn_PriceDw_3);
        holder.price3Button = (Button) view.findViewById(ViewIds.btn_Price3);
        holder.price3Caption = (TextView) view.findViewById(ViewIds.lblCap_Price3);
        holder.price3Value = (TextView) view.findViewById(ViewIds.lblVal_Price3);
        holder.qtyUp = (Button) view.findViewById(ViewIds.btn_QtyUp);
        holder.qtyDown = (Button) view.findViewById(ViewIds.btn_QtyDw);
        holder.qtyButton = (Button) view.findViewById(ViewIds.btn_Qty);
        holder.qtyCaption = (TextView) view.findViewById(ViewIds.lblCap_Qty);
        holder.qtyValue = (TextView) view.findViewById(ViewIds.lblVal_Qty);
        holder.ornCaption = (TextView) view.findViewById(ViewIds.lblCap_ORN);
        return view;
    }

    @Override
    public final void G1() {
        E = true;
    }

    @Override
    public final void I1() {
        E = true;
    }

    /**
     * A pad selection is applied as an unconfirmed entry, which hides the pad and ends editing.
     */
    @Override
    public final void onItemSelected(View view, String text) {
        setInputValue(text, Boolean.FALSE);
    }

    /**
     * Unregisters from the order and quote by clearing the order, so no updates arrive while
     * paused. The order must then be supplied again through onExtraDataWithFlag before onResume
     * can reload it.
     */
    @Override
    public final void onPause() {
        setOrder(null);
        pendingCode = null;
        super.onPause();
    }

    /**
     * Editing always restarts with no field selected. The exchange label is hidden only for
     * derivatives and stock options outside popup navigation.
     */
    @Override
    public final void onResume() {
        super.onResume();
        inputMode = 4;
        resetInputState();
        View exchangeLabel = orderViews.exchangeLabel;
        if (exchangeLabel != null) {
            exchangeLabel.setVisibility(WorkspaceFragment.sUsePopupNavigation || !isDerivatives() && !isStockOptions() ? View.VISIBLE : View.GONE);
        }
        // Reloads an order only when a code was stored after the last setOrder, which clears
        // pendingCode, and no order is set yet.
        if (!android.support.v4.media.session.g_2.n(pendingCode) && order == null) {
            String code = pendingCode;
            boolean derivatives = isDerivatives();
            boolean stockOptions = isStockOptions();
            setOrder(accountState.getOrCreateOrder(code, false, derivatives, stockOptions));
        }
    }

    @Override
    public final void onInputClosed(View view, String text) {
        setInputValue(text, Boolean.FALSE);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * The trigger row is enabled only for trigger or stop orders and the stop row only for stop
     * orders, both only when editable. The view changes are posted to the UI thread.
     */
    public final void setEditable(boolean editable) {
        this.canEditPrice = editable;
        boolean enableTrigger = editable && (isTriggerOrder() || isStopOrder());
        boolean enableStop = this.canEditPrice && isStopOrder();
        MarketUtils.postToUi(new EnableStateRunnable(this, editable, enableTrigger, enableStop, 0));
    }

    /**
     * Adds grouping to the integer part of a price text and keeps the typed decimals as they are.
     * For example, "1234.50" splits into "1234" and "50", and the integer part is formatted with
     * AmountRAW before ".50" is appended again. When the integer part is not positive, as in
     * "0.5", the text is returned unchanged; null gives an empty string.
     */
    public final String formatAmount(String text) {
        String[] parts;
        if (text != null && (parts = text.split("\\.")) != null) {
            double value = parsePrice(parts.length > 1 ? String.format(Locale.US, "%s", parts[0]) : text, false);
            if (!Double.isNaN(value) && value > 0.0) {
                if (parts.length > 1) {
                    text = String.format(Locale.US, "%s.%s",
                            PriceFormatter.format(QuoteField.AmountRAW, Double.valueOf(value)), parts[1]);
                } else {
                    text = PriceFormatter.format(QuoteField.AmountRAW, value);
                }
            }
        } else {
            text = null;
        }
        return text == null ? "" : text;
    }

    /**
     * Parses a price. With round set, the value is scaled by priceScale, rounded with priceFormat
     * by the rate table and unscaled again, so the result lands on a valid tick for the current
     * quote. Without a quote the scale is 1.
     */
    public final double parsePrice(String text, boolean round) {
        Quote2 stock = this.stock;
        double factor;
        if (stock != null) {
            factor = stock.priceScale;
        } else {
            factor = 1.0;
        }
        double value = NumberUtils.parseDouble(0.0, text, true);
        return round ? host.rateTable.roundRate(priceFormat, value * factor) / factor : value;
    }

    /**
     * NaN or non-positive prices become empty text, so the pad starts blank instead of showing 0.
     */
    public final String priceToText(double value) {
        return !Double.isNaN(value) && value > 0.0 ? PriceFormatter.format(QuoteField.TicketPrice, Double.valueOf(value)) : "";
    }

    /**
     * Zero or negative quantities become empty text, giving a blank pad and field.
     */
    public final String qtyToText(long value) {
        return value > 0L ? String.format(Locale.US, "%d", Long.valueOf(value)) : "";
    }

    /**
     * True only when the current order's type code equals the literal "211"; it decides the stop
     * row, labels and field order.
     */
    public final boolean isStopOrder() {
        Order order = this.order;
        if (order != null && !android.support.v4.media.session.g_2.n(order.orderType)) {
            return this.order.orderType.equals("211");
        }
        return false;
    }

    public final boolean isDerivatives() {
        return subType.equals(AccountType.Derivatives);
    }

    public final boolean isStockOptions() {
        return subType.equals(AccountType.StockOpts);
    }

    /**
     * True only when the current order's type code equals the literal "212"; it decides the
     * trigger row, labels and field order.
     */
    public final boolean isTriggerOrder() {
        Order order = this.order;
        if (order != null && !android.support.v4.media.session.g_2.n(order.orderType)) {
            return this.order.orderType.equals("212");
        }
        return false;
    }

    /**
     * Stores the text of the field being edited and picks the next field for a confirmed entry.
     * Price moves to trigger for trigger and stop orders, else to quantity; trigger moves to stop
     * for stop orders, else to quantity; stop moves to quantity; quantity moves to none (4). The
     * next field's text is seeded beforehand so the pad opens with its current value.
     */
    public final void setInputValue(String text, Boolean confirmed) {
        int mode = this.inputMode;
        int next = 1;
        int none = 4;
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2) {
                    if (mode == 3) {
                        qtyText = text;
                    }
                    next = 4;
                } else {
                    stopText = text;
                    qtyText = qtyToText(qty);
                    next = 3;
                }
            } else {
                triggerText = text;
                if (isStopOrder()) {
                    stopText = priceToText(stopPrice);
                    next = 2;
                } else {
                    qtyText = qtyToText(qty);
                    next = 3;
                }
            }
        } else {
            priceText = text;
            if (isTriggerOrder() || isStopOrder()) {
                triggerText = priceToText(this.triggerPrice);
            } else {
                qtyText = qtyToText(qty);
                next = 3;
            }
        }
        // An unconfirmed entry, or confirming the last field, hides the pad.
        if (!confirmed || next == 4) {
            numPad.hide();
        }
        // The input is committed and the mode changed only when the field actually changes. An
        // unconfirmed entry always ends in mode 4, and a confirmed one loads the next field into
        // the pad.
        if (this.inputMode != next) {
            commitInput();
            this.inputMode = confirmed.booleanValue() ? next : none;
            resetInputState();
            if (confirmed) {
                loadNumPadInput();
            }
        }
    }

    /**
     * Steps the ticket price one tick up or down from a button tagged "1" for up. Typed input is
     * committed and editing ended first. The unscaled price is scaled for adjustPrice and the
     * result divided back.
     */
    public final void onPriceStep(View view) {
        if (canEditPrice && view != null && view instanceof Button) {
            Object tag = ((Button) view).getTag();
            boolean up = tag != null && tag.equals("1");
            commitInput();
            inputMode = 4;
            resetInputState();
            Quote2 stock = this.stock;
            double factor;
            if (stock != null) {
                factor = stock.priceScale;
            } else {
                factor = 1.0;
            }
            price = adjustPrice(price * factor, up) / factor;
            refreshTicketPrice(true);
            refreshPriceLabel(true);
        }
    }

    /**
     * Steps the trigger price like onPriceStep. For a trigger order whose trigger is not yet
     * positive, the first tap copies the ticket price instead of stepping.
     */
    public final void onTriggerStep(View view) {
        if (canEditPrice && view != null && view instanceof Button) {
            Object tag = ((Button) view).getTag();
            boolean up = tag != null && tag.equals("1");
            commitInput();
            inputMode = 4;
            resetInputState();
            Quote2 stock = this.stock;
            double factor;
            if (stock != null) {
                factor = stock.priceScale;
            } else {
                factor = 1.0;
            }
            triggerPrice = isTriggerOrder() && triggerPrice <= 0.0 ? price : adjustPrice(triggerPrice * factor, up) / factor;
            refreshTriggerPrice(true);
            refreshStopLabel(true);
        }
    }

    /**
     * Steps the stop price like onPriceStep. When isTriggerOrder is true and the stop price is not
     * positive, the ticket price is copied instead of stepping.
     */
    public final void onStopStep(View view) {
        if (canEditPrice && view != null && view instanceof Button) {
            Object tag = ((Button) view).getTag();
            boolean up = tag != null && tag.equals("1");
            commitInput();
            inputMode = 4;
            resetInputState();
            Quote2 stock = this.stock;
            double factor;
            if (stock != null) {
                factor = stock.priceScale;
            } else {
                factor = 1.0;
            }
            stopPrice = isTriggerOrder() && stopPrice <= 0.0 ? price : adjustPrice(stopPrice * factor, up) / factor;
            refreshStopPrice(true);
            refreshLowerLabel(true);
        }
    }

    /**
     * Receives live pad text and redraws with showInput true so the field shows the text as typed.
     * Nothing is parsed here; commitInput does that when editing moves on. Any mode other than 0
     * to 3 returns without changes.
     */
    @Override
    public final void onTextEntered(String text) {
        int mode = this.inputMode;
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2) {
                    if (mode != 3) {
                        return;
                    }
                } else {
                    this.stopText = text;
                    refreshStopPrice(true);
                }
            } else {
                triggerText = text;
                refreshTriggerPrice(true);
                this.stopText = text;
                refreshStopPrice(true);
            }
        } else {
            priceText = text;
            refreshTicketPrice(true);
            triggerText = text;
            refreshTriggerPrice(true);
            this.stopText = text;
            refreshStopPrice(true);
        }
        qtyText = text;
        refreshQty(true);
    }

    /**
     * Reattaches this fragment as the pad callback before showing it, since onDestroyView detaches
     * it, and limits the pad to numeric mode.
     */
    public final void showNumPad(boolean show) {
        TCUCNumPadView view = numPad;
        if (view != null) {
            view.callback = this;
            view.setAvailableModes(new ArrayList<>(Arrays.asList(new InputMode[]{InputMode.NumPad})));
            numPad.showKeypad();
        }
    }

    /**
     * Loads the edited field's text and pad mode into the pad: price mode for the three prices,
     * quantity mode for quantity, and PIN with empty text when no field is edited. Input is capped
     * at 12 characters.
     */
    public final void loadNumPadInput() {
        OrderField field = OrderField.PIN;
        int mode = this.inputMode;
        OrderField priceField = OrderField.Price;
        String text;
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2) {
                    if (mode != 3) {
                        text = "";
                    } else {
                        field = OrderField.Qty;
                        text = qtyText;
                        refreshQty(true);
                    }
                } else {
                    text = stopText;
                    refreshStopPrice(true);
                    field = priceField;
                }
            } else {
                text = triggerText;
                refreshTriggerPrice(true);
                field = priceField;
            }
        } else {
            text = priceText;
            refreshTicketPrice(true);
            field = priceField;
        }
        TCUCNumPadView view = numPad;
        if (view != null) {
            view.setMode(field);
            numPad.setMaxChar(12);
            numPad.setInputText(text);
        }
    }

    /**
     * A confirmed value advances to the next field instead of ending editing.
     */
    @Override
    public final void onValueConfirmed(TCUCNumPadView view, String text) {
        setInputValue(text, Boolean.TRUE);
    }

    /**
     * Rebuilt under the same monitor that setOrder uses to iterate the list, and cleared first so
     * repeated calls never duplicate the nine fields.
     */
    public final void initOrderFields() {
        synchronized (orderFields) {
            if (orderFields.size() > 0) {
                orderFields.clear();
            }
            orderFields.add(ColumnType.StockCode);
            orderFields.add(ColumnType.Market);
            orderFields.add(ColumnType.ORN);
            orderFields.add(ColumnType.BSType);
            orderFields.add(ColumnType.OrderType);
            orderFields.add(ColumnType.Validity);
            orderFields.add(ColumnType.IsOrderT1);
            orderFields.add(ColumnType.Status);
            orderFields.add(ColumnType.IsAllowAmendOrCancel);
        }
    }

    /**
     * Rebuilt under the same monitor that setStock uses, and cleared first so repeated calls never
     * duplicate the four fields.
     */
    public final void initStockFields() {
        synchronized (stockFields) {
            if (stockFields.size() > 0) {
                stockFields.clear();
            }
            stockFields.add(ColumnType.LongName);
            stockFields.add(ColumnType.SpreadCode);
            stockFields.add(ColumnType.TradeLotSize);
            stockFields.add(ColumnType.TradeSpreadCode);
        }
    }

    @Override
    public final void onOrderSubmitted(String code, app.types.Market2 market) {}

    @Override
    public final void onExtraData(Object data) {
        onExtraDataWithFlag(data, false);
    }

    /**
     * A String is stored as pendingCode and loaded only when load is true, so onResume can load it
     * later. An Order is applied directly, and any other type or null is ignored.
     */
    @Override
    public final void onExtraDataWithFlag(Object data, boolean load) {
        if (data == null) {
            return;
        }
        Order order;
        if (data instanceof String) {
            String code = pendingCode = (String) data;
            if (!load) {
                return;
            }
            boolean derivatives = isDerivatives();
            boolean stockOptions = isStockOptions();
            order = accountState.getOrCreateOrder(code, false, derivatives, stockOptions);
        } else {
            if (!(data instanceof Order)) {
                return;
            }
            order = (Order) data;
        }
        setOrder(order);
    }

    /**
     * Draws the trigger price like refreshTicketPrice, without the market price case: the
     * committed value if positive, else blank, or the typed text while trigger entry (mode 1) is
     * active.
     */
    public final void refreshTriggerPrice(boolean showInput) {
        double value = this.triggerPrice;
        String empty = "";
        String formatted;
        if (value > 0.0) {
            formatted = PriceFormatter.format(QuoteField.TicketPrice, value);
        } else {
            formatted = "";
        }
        String display = !android.support.v4.media.session.g_2.n(formatted) ? formatAmount(formatted) : empty;
        String input = formatAmount(triggerText);
        String text = showInput && inputMode == 1 ? input : display;
        setTextLater(orderViews.price2Value, text);
    }

    /**
     * Draws the stop price the same way, showing typed text while stop entry (mode 2) is active.
     */
    public final void refreshStopPrice(boolean showInput) {
        double value = this.stopPrice;
        String empty = "";
        String formatted;
        if (value > 0.0) {
            formatted = PriceFormatter.format(QuoteField.TicketPrice, value);
        } else {
            formatted = "";
        }
        String display = !android.support.v4.media.session.g_2.n(formatted) ? formatAmount(formatted) : empty;
        String input = formatAmount(stopText);
        String text = showInput && inputMode == 2 ? input : display;
        setTextLater(orderViews.price3Value, text);
    }

    @Override
    public final void onItemChosen(QuoteEvent event) {
        OutboundPushRequest request = (OutboundPushRequest) event;
        RequestType amendType = RequestType.MelbeLio;
        // the amend reply is mapped to AccountEnum.MelbeLio and matched by ordinal 4, with 23 as
        // the other handled message, so both numbers depend on the enum declaration order
        int ordinal = (request.requestType == amendType ? AccountEnum.MelbeLio : request.messageType).ordinal();
        if (ordinal != 4) {
            if (ordinal == 23) {
                Order order = this.order;
                if (order != null && MarketUtils.isSameSymbol(request.symbol, order.stockCode)) {
                    setOverlayVisible(false);
                }
            }
        } else {
            setOverlayVisible(false);
            // The overlay is hidden before the result is handled. Success posts dispatch action
            // 12, and failure shows the amend error with the order's ORN, or null when no order is
            // set.
            if (request.success) {
                MarketUtils.postToUi(new DispatchTask(12, this));
            } else {
                DialogUtils.showMelbeLioError(this.order != null ? this.order.orn : null, request.errorCode, request.errorMessage);
            }
        }
    }

    /**
     * Routes each change by the source's runtime type, so one observer method serves both the
     * quote and the order.
     */
    @Override
    public final void onChanged(ObserverRegistry source, ColumnType field) {
        super.onChanged(source, field);
        if (source instanceof Quote2) {
            updateStockField(field, (Quote2) source);
        } else if (source instanceof Order) {
            updateOrderField(field, (Order) source);
        }
    }

    /**
     * Ends or begins editing of a field. It redraws all four captions, posts the border update
     * with the parsed highlight color, and reseeds the text of the field now being edited from its
     * committed number, so the pad starts from the stored value. Mode 4 reseeds nothing.
     */
    public final void resetInputState() {
        int highlightColor = NumberUtils.parseColor("#FFFF9500", 0);
        int borderWidth = MarketUtils.getSettingIndex(3);
        refreshPriceLabel(true);
        refreshStopLabel(true);
        refreshLowerLabel(true);
        refreshQtyLabel(true);
        MarketUtils.postToUi(new ColorUpdateTask(this, borderWidth, highlightColor, 2));
        int mode = this.inputMode;
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2) {
                    if (mode == 3) {
                        qtyText = qtyToText(qty);
                    }
                } else {
                    stopText = priceToText(stopPrice);
                }
            } else {
                triggerText = priceToText(triggerPrice);
            }
        } else {
            priceText = priceToText(price);
        }
    }

    /**
     * A valid state clears the button tint and hint; an invalid one sets a non-zero color and the
     * required hint. The change is posted to the UI thread.
     */
    public final void setButtonState(Button button, boolean valid) {
        int color = valid ? 0 : -65536;
        String hint = valid ? "" : MarketUtils.getStringRes(StringRes.LBL_REQUIRED);
        MarketUtils.postToUi(new ButtonStyleRunnable(button, color, hint, 0));
    }

    /**
     * The first price row is captioned as trigger price for trigger orders, as stop gain for stop
     * orders, and as plain price otherwise.
     */
    public final void refreshPriceLabel(boolean valid) {
        String label = MarketUtils.getStringRes(StringRes.LBL_PRICE);
        if (isTriggerOrder()) {
            label = MarketUtils.getStringRes(StringRes.LBL_TRIGGER_PRICE);
        } else if (isStopOrder()) {
            label = MarketUtils.getStringRes(StringRes.LBL_STOP_GAIN);
        }
        MelbeLioViews views = orderViews;
        setTextLater(views.price1Caption, label);
        setButtonState(views.price1Button, valid);
    }

    /**
     * The second row is captioned as initial lower limit for trigger orders, as stop loss for stop
     * orders, and blank for other orders.
     */
    public final void refreshStopLabel(boolean valid) {
        String label;
        if (isTriggerOrder()) {
            label = MarketUtils.getStringRes(StringRes.LBL_INITIAL_LOWER_LIMIT);
        } else if (!isStopOrder()) {
            label = "";
        } else {
            label = MarketUtils.getStringRes(StringRes.LBL_STOP_LOSS);
        }
        MelbeLioViews views = orderViews;
        setTextLater(views.price2Caption, label);
        setButtonState(views.price2Button, valid);
    }

    /**
     * The third row is captioned only for stop orders.
     */
    public final void refreshLowerLabel(boolean valid) {
        String label = isStopOrder() ? MarketUtils.getStringRes(StringRes.LBL_LOWER_LIMIT) : "";
        MelbeLioViews views = orderViews;
        setTextLater(views.price3Caption, label);
        setButtonState(views.price3Button, valid);
    }

    /**
     * Derivatives and stock-option accounts count in contracts rather than shares, so the quantity
     * caption switches with the account type.
     */
    public final void refreshQtyLabel(boolean valid) {
        String label = MarketUtils.getStringRes(!isDerivatives() && !isStockOptions() ? StringRes.LBL_QTY
                : StringRes.LBL_NUM_OF_CONTRACT);
        MelbeLioViews views = orderViews;
        setTextLater(views.qtyCaption, label);
        setButtonState(views.qtyButton, valid);
    }
}
