/*
 * Runs an order-entry ticket for equities, options and spreads. It holds the ticket's numeric
 * state: three prices, quantity, lot multiplier, order type and expiry. That state is drawn into
 * the inflated child views, partly through tasks handed to MarketUtils.postToUi. A quote attached
 * by bindInstrument reports column changes through onChanged into applyInstrumentField, which sets
 * the rounding currency key, lot size and option or spread holding value. Editing follows a select
 * mode: 0 to 2 pick a price, 3 the quantity and 4 nothing. Keypad or text input fills a string
 * buffer that saveSelectedField parses into the numeric field before the mode changes, and
 * syncModeValues then reseeds the next buffer. The order type decides which price rows are active
 * and how sendOrder maps the prices into the OrderRequest it hands to orderListener.
 */
package com.taltelin.mobilecore.tcworkspace.trade.equityticket;

import app.message.BuyingPowerInfo;
import app.amend.ButtonStyleRunnable;
import app.amend.EnableStateRunnable;
import app.cell.UiTextTask;
import app.util.DateUtils;
import app.equity.ViewVisibilityTask;
import app.language.Language;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.util.NumberUtils;
import app.ui2.AnchoredPopupDialog;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.model6.MarketRecord;
import app.orderdetail.UiRefreshTask;
import app.trade.equity.EquityDateSelector;
import app.model4.Holding;
import app.quote3.Quote2;
import app.quote.ViewUpdateTask;
import app.order.OrderRequest;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.model3.MarketInfo;
import app.g2ff.TaskRunnable;
import app.types.ColumnType;
import app.types.Market2;
import app.types.Theme;
import app.ui4.BaseView;
import app.ui4.InputMode;
import app.ui4.NumPadCallback;
import app.ui4.OrderField;
import app.ui4.TextSelectCallback;
import app.workspace.WorkspaceFragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.media.session.g_2;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import app.ticket.ui.DialogClickListener;
import app.ticket.ui.EquityInputFields;
import app.ticket.ui.EquityTicketFragment;
import app.ticket.ui.InputViewClickListener;
import app.ticket.ui.InputViewDeleteClickListener;
import app.ticket.ui.InputViewMinusClickListener;
import app.ticket.ui.InputViewPlusClickListener;
import app.ticket.ui.InputViewRunnable;
import app.ticket.ui.InputViewTabClickListener;
import app.ticket.ui.InputViewVisibilityRunnable;
import app.ticket.ui.LayoutRefreshTask;
import app.ticket.ui.ToggleClickListener;

/**
 * Acts as a DataObserver so the bound quote and the user settings can notify it, as a
 * TextSelectCallback for the order-type picker, and as a NumPadCallback for the shared keypad; all
 * three routes feed the same select-mode editing methods below.
 */
public class UCTicketEquityInputView extends BaseView implements DataObserver, TextSelectCallback, NumPadCallback {

    /**
     * Within this class only selectMode's initializer uses this value; inflateViews overwrites
     * selectMode with getDefaultSelectMode() during construction, so a freshly built view starts
     * in mode 4, not 0.
     */
    public static final int INITIAL_SELECT_MODE = 0;

    // events
    public WorkspaceFragment orderListener = null;

    // view organizer
    public final EquityInputFields views = new EquityInputFields();
    /**
     * Shared keypad taken from appState.baseActivity in inflateViews; it stays null when no base
     * activity existed at inflation time, and setNumPadVisible, showNumPad and applyTheme check
     * for that.
     */
    public TCUCNumPadView numPad;

    // data organizer
    public final ArrayList<ColumnType> subscribedFields = new ArrayList<>();
    /**
     * Buying-power columns redrawn by refreshMaxQty; inflateViews fills it with MaxQty alone, and
     * iteration synchronizes on the list itself.
     */
    public final ArrayList<ColumnType> qtyFields = new ArrayList<>();
    /**
     * Order-type codes in picker order; onSelectionChanged maps the picker index straight into
     * this list, so captions must be built in the same order.
     */
    public final ArrayList<String> orderTypeOptions = new ArrayList<>();
    /**
     * Rebuilt by refreshExpiryDates; when empty, refreshExpiryLabel, refreshButtonImages and
     * refreshControlState hide or collapse the validity row and its button.
     */
    public final ArrayList<Date> expiryDates = new ArrayList<>();

    // trade data store
    public Quote2 instrument = null;
    /**
     * Latest value from setBP; null means none, which refreshMaxQty replaces with a new
     * BuyingPowerInfo so the label still updates.
     */
    public BuyingPowerInfo buyingPower = null;
    /**
     * Set on every bindInstrument call and passed to the OrderRequest constructor in sendOrder.
     */
    public String requestId = null;
    /**
     * Written by applyPrices and reported as MarketRecord.active by getOrder; sendOrder takes the
     * side from its own isBuy argument, not from this field.
     */
    public boolean orderFlag = true;
    /**
     * Committed prices in unscaled units: sendOrder and refreshAmount multiply them by the quote's
     * priceScale. NaN or a non-positive value counts as no price in the format and validity
     * checks.
     */
    public double price1 = Double.NaN;
    public double price2 = Double.NaN;
    public double price3 = Double.NaN;
    /**
     * Derived only by refreshAmount; NaN unless price1 and quantity are both positive.
     */
    public double amount = Double.NaN;
    /**
     * Committed quantity in units; zero means unset and fails sendOrder's check. The step buttons
     * keep it on a multiple of multiplier.
     */
    public long quantity = 0;
    /**
     * Lot step. The field initializer, inflateViews and the TradeLotSize case all keep it at least
     * 1, which the divisions in onQtyStepClick and saveSelectedField depend on.
     */
    public long multiplier = 1;
    /**
     * Gates the three price step handlers; written only by setEnabledState.
     */
    public boolean controlsEnabled = true;
    /**
     * Gates quantity stepping. inflateViews sets it false, and it turns true in bindInstrument
     * with a non-null quote or in selectOrderType.
     */
    public boolean adjustEnabled = true;
    /**
     * Which field the keypad edits: 0, 1 and 2 are prices 1 to 3, 3 is the quantity, and 4 (the
     * default) selects nothing.
     */
    public int selectMode = INITIAL_SELECT_MODE;
    /**
     * Key passed to RateTable for rounding and tick steps; applyInstrumentField fills it from the
     * quote's spread code, not from its trade currency.
     */
    public String currency = null;

    // active order/state
    public String orderType = null;
    /**
     * Chosen expiry; refreshExpiryDates replaces it whenever it is empty or no longer in
     * expiryDates.
     */
    public Date expiryDate = DateUtils.now();
    /**
     * True offers the market's full GTD list; false offers only today's date, provided the order
     * type allows GTD at all.
     */
    public boolean isExpiryListEnabled = false;

    // view state
    public String price1Text = null;
    /**
     * Edit buffers holding raw typed text for each field; only saveSelectedField parses them into
     * price1, price2, price3 and quantity, and syncModeValues reseeds them from those values.
     */
    public String price2Text = null;
    public String price3Text = null;
    public String qtyText = null;
    /**
     * Snapshot of orderType taken when price 1 is typed or committed; getOrderType reads it in
     * mode 0 so the market-order test matches the type in force during that edit.
     */
    public String priceOrderType = null;

    /**
     * These flags switch the quantity label to contracts, the order-type source to the option or
     * spread market info, the holding map used for the multiplier row, and the default draft
     * quantity to 1.
     */
    public boolean isOptionOrder = false;
    public boolean isSpreadOrder = false;
    /**
     * True when the option or spread holding for the quote code has a positive value; that value
     * is then shown in the multiplier row.
     */
    public boolean isTierPriceValid = false;

    // constructor
    public UCTicketEquityInputView(Context context) {
        super(context);
        // Called after super returns, so the field initializers above have already run and
        // inflateViews resets them to the blank-ticket values.
        inflateViews(context);
    }

    public UCTicketEquityInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews(context);
    }

    /**
     * Mode 4 matches no case in any select-mode switch: after a return to it, saveSelectedField
     * commits nothing and showNumPad falls back to the PIN field.
     */
    private int getDefaultSelectMode() {
        return 4;
    }

    /**
     * A button tag of "1" steps up; any other tag, or none, steps down. The open edit is committed
     * and deselected first, so a half-typed quantity is parsed before the step is added.
     */
    public final void onQtyStepClick(final View view) {
        if (adjustEnabled && (view instanceof Button)) {
            Object tag = ((Button) view).getTag();
            boolean plus = (tag != null) && tag.equals("1");
            saveSelectedField();
            selectMode = getDefaultSelectMode();
            syncModeValues();
            if (plus) {
                quantity += multiplier;
            } else {
                quantity -= multiplier;
            }
            // Negative results clamp to 0; otherwise the value is snapped down to a whole lot.
            // With multiplier 100: 250 + 100 = 350 becomes 300, and 50 − 100 = −50 becomes 0.
            if (quantity < 0) {
                quantity = 0;
            } else {
                quantity = (quantity / multiplier) * multiplier;
            }
            refreshQtyText(true);
            refreshQtyLabel(true);
        }
    }

    /**
     * The result is in scaled units (multiplied by priceScale) and is 0 with no instrument or when
     * neither price is positive. Example: nominal NaN, prevClose 12.5, priceScale 1 gives 12.5.
     */
    private double getOrderPrice() {
        // 最新價>0：以最新價報價買賣
        // 最新價n/a：
        // 1> 若有昨收參考價-以昨收參考價報價買賣
        double value = 0;
        double scaleFactor = 1;
        if (instrument != null) {
            scaleFactor = instrument.priceScale;
            if (!Double.isNaN(instrument.nominal) && (instrument.nominal > 0)) {
                value = instrument.nominal;
            } else if (!Double.isNaN(instrument.prevClose) && (instrument.prevClose > 0)) {
                value = instrument.prevClose;
            }
        }
        return value * scaleFactor;
    }

    /**
     * Dates are listed only when the current order type is in the market's allowGtdOrderTypes and
     * the market supplies GTD dates; otherwise the list stays empty and the validity row is hidden
     * by the methods that read its size.
     */
    public final void refreshExpiryDates() {
        synchronized (this.expiryDates) {
            if (this.expiryDates.size() > 0) {
                this.expiryDates.clear();
            }
            Market2 marketType = Market2.None;
            if (this.instrument != null) {
                marketType = MarketUtils.getMarketType(this.instrument.code);
            }
            // The overseas info table is queried for every market type; with no instrument the
            // lookup uses Market2.None.
            MarketInfo info = userSettings.getOverseasMarketInfo(marketType, false);
            if (info != null) {
                String orderType = this.orderType;
                if (!g_2.n(orderType) && info.allowGtdOrderTypes.contains(orderType)) {
                    if ((info.gtds != null) && (info.gtds.size() > 0)) {
                        // With the list disabled only today is offered, so an allowed GTD type
                        // still gets a date but no choice of date.
                        if (this.isExpiryListEnabled) {
                            this.expiryDates.addAll(info.gtds);
                        } else {
                            this.expiryDates.add(DateUtils.now());
                        }
                    }
                }
            }
        }
        // Runs outside the lock. The previous choice survives only if it is still listed;
        // otherwise the first listed date is used, and with an empty list the date falls back to
        // now.
        if (DateUtils.isEmpty(this.expiryDate) || (!this.expiryDates.contains(this.expiryDate))) {
            if (this.expiryDates.size() > 0) {
                this.expiryDate = this.expiryDates.get(0);
            } else {
                this.expiryDate = DateUtils.now();
            }
        }
    }

    /**
     * With redraw, the option list and picker captions are rebuilt first; in both cases the active
     * type is then reconciled against the list.
     */
    public final void refreshOrderTypeOptions(boolean redraw) {
        if (redraw) {
            synchronized (this.orderTypeOptions) {
                if (this.orderTypeOptions.size() > 0) {
                    this.orderTypeOptions.clear();
                }
                Market2 marketType = Market2.None;
                if (this.instrument != null) {
                    marketType = MarketUtils.getMarketType(this.instrument.code);
                }
                // There are three sources: the Local market's order types, the option or spread
                // market info, or a single fixed code chosen by whether the instrument code is a
                // futures market.
                if (marketType.equals(Market2.Local)) {
                    MarketInfo info = userSettings.getOverseasMarketInfo(Market2.Local, false);
                    if ((info != null) && (info.orderTypes.size() > 0)) {
                        this.orderTypeOptions.addAll(info.orderTypes);
                    }
                } else if (this.isOptionOrder || this.isSpreadOrder) {
                    String optionType = this.isSpreadOrder ? "SI_G2SOF" : "SI_G2FF";
                    MarketInfo info = userSettings.getMarketInfo(optionType);
                    if ((info != null) && (info.orderTypes.size() > 0)) {
                        this.orderTypeOptions.addAll(info.orderTypes);
                    }
                } else {
                    if ((this.instrument != null) && (MarketUtils.isFuturesMarket(this.instrument.code))) {
                        this.orderTypeOptions.add("012");
                    } else {
                        this.orderTypeOptions.add("04");
                    }
                }
            }
            // Captions keep list order so a picker index equals an orderTypeOptions index. Option
            // and spread codes use PriceFormatter.orderTypeLabel, others the user's language
            // labels, with LBL_OT_LO as the fallback caption.
            ArrayList<String> captions = new ArrayList<>();
            for (String option : this.orderTypeOptions) {
                String caption = null;
                if (this.isOptionOrder || this.isSpreadOrder) {
                    caption = PriceFormatter.orderTypeLabel(option);
                } else {
                    caption = userSettings.getLabel(settingsStore.language, option);
                }
                if (g_2.n(caption)) {
                    caption = MarketUtils.getStringRes(StringRes.LBL_OT_LO);
                }
                captions.add(caption);
            }
            // The caption update and the layout work in refreshControlState both go through
            // MarketUtils.postToUi.
            MarketUtils.postToUi(new UiTextTask(this, captions, 8));
            refreshControlState();
        }
        // Choice order: keep the current type if it is still offered, else the stored
        // currOrderType if offered, else the first option, else null. Example: current "211",
        // options ["04"], stored type not offered, gives "04".
        String updateValue = this.orderType;
        if ((updateValue != null) && (!this.orderTypeOptions.contains(updateValue))) {
            updateValue = null;
        }
        if (updateValue == null) {
            String defaultValue = userSettings.currOrderType;
            if ((defaultValue != null) && this.orderTypeOptions.contains(defaultValue)) {
                updateValue = userSettings.currOrderType;
            }
        }
        if ((updateValue == null) && (this.orderTypeOptions.size() > 0)) {
            updateValue = this.orderTypeOptions.get(0);
        }
        // The comparison is by reference. With redraw, selectOrderType is called with updateRedraw
        // true, so even an unchanged type is fully re-applied.
        if (redraw || (updateValue != this.orderType)) {
            selectOrderType(updateValue, true);
        }
    }

    /**
     * Feeds the market-order test (an invalid code) in refreshPrice1Text, saveSelectedField and
     * sendOrder.
     */
    private String getOrderType() {
        return (this.selectMode == 0) ? this.priceOrderType : this.orderType;
    }

    /**
     * Stop-gain ("211") uses all three price rows; see sendOrder for how they map into the
     * request.
     */
    public final boolean isStopGain() {
        return g_2.n(this.orderType) ? false : this.orderType.equals("211");
    }

    /**
     * Trigger ("212") uses price rows 1 and 2.
     */
    public final boolean isTrigger() {
        return g_2.n(this.orderType) ? false : this.orderType.equals("212");
    }

    /**
     * Reformats only the integer part and keeps the typed fraction as entered, so a decimal in
     * progress survives. "1234.5" splits into "1234" and "5"; 1234 is formatted as AmountRAW and
     * ".5" is reattached. A non-positive integer part such as "0.5" comes back unchanged. So does
     * "12.", since split drops the empty tail and the text ends with a dot. Null gives "".
     */
    public final String formatPriceText(String value) {
        String[] values;
        String result = null;
        if ((value != null) && ((values = value.split("\\.")) != null)) {
            double price = 0;
            String priceText = value;
            if (values.length > 1) {
                priceText = String.format(Locale.US, "%s", values[0]);
            }
            price = parsePrice(priceText, false);
            if ((!Double.isNaN(price)) && (price > 0) && (!priceText.endsWith("."))) {
                result = (values.length > 1) ? String.format(
                        Locale.US,
                        "%s.%s",
                        PriceFormatter.format(QuoteField.AmountRAW, price),
                        values[1]) :
                        PriceFormatter.format(QuoteField.AmountRAW, price);
            } else {
                result = value;
            }
        }
        return (result == null) ? "" : result;
    }

    /**
     * Moves a scaled price one tick up or down through RateTable for the current currency. A zero
     * or NaN input is replaced by getOrderPrice and returned without a tick, so the first tap on
     * an empty field shows the last or previous close. If that is 0 too, the tick is applied to 0.
     * With no instrument the result is NaN, which the callers store.
     */
    public final double roundPrice(double value, boolean isRaise) {
        double price = value;
        boolean nofund = false;
        if (this.instrument == null) {
            price = Double.NaN;
            return price;
        }
        if ((price == 0) || (Double.isNaN(price))) {
            price = getOrderPrice();
            if (price > 0) {
                nofund = true;
            }
        }
        if (nofund == false) {
            if (isRaise) {
                price = app.config2.RateTable.getInstance().getAugmentedRate(this.currency, price);
            } else {
                price = app.config2.RateTable.getInstance().getDeductedRate(this.currency, price);
            }
        }
        return price;
    }

    /**
     * With isQuoteFormat, the parsed value is scaled, rounded by RateTable.roundRate for the
     * currency, then unscaled. Without it, the raw parse is returned, which is what
     * formatPriceText needs for its integer part.
     */
    public final double parsePrice(String value, boolean isQuoteFormat) {
        double scaleFactor = 1;
        double price = 0;
        if (instrument != null) {
            scaleFactor = instrument.priceScale;
        }
        price = NumberUtils.parseDouble(0, value, true);
        return isQuoteFormat ? app.config2.RateTable.getInstance().roundRate(this.currency, price * scaleFactor) / scaleFactor : price;
    }

    /**
     * Blank for NaN or non-positive values, so unset prices show empty and reseed empty buffers in
     * syncModeValues.
     */
    public final String formatPrice(double value) {
        return ((Double.isNaN(value)) || (value <= 0)) ? "" : PriceFormatter.format(QuoteField.TicketPrice, value);
    }

    /**
     * Zero or less gives "", matching quantity's unset value.
     */
    public final String formatQty(long value) {
        return (value > 0) ? String.format(Locale.US, "%d", value) : "";
    }

    /**
     * An invalid order-type code marks a market order: the value shows a single space and the
     * market-price label goes to specialPrice1Value. Otherwise, a redraw in mode 0 shows the
     * formatted edit buffer and any other call shows the committed price1. The amount is
     * recomputed at the end because it depends on price1.
     */
    public final void refreshPrice1Text(boolean redraw) {
        boolean hidden = !MarketUtils.isValidCode(getOrderType());
        String value = "";
        double price = this.price1;
        if (!Double.isNaN(this.price1) && (this.price1 > 0)) {
            value = PriceFormatter.format(QuoteField.TicketPrice, price);
        }
        value = g_2.n(value) ? "" : formatPriceText(value);
        String clippedText = formatPriceText(this.price1Text);
        String mode = MarketUtils.isValidCode(getOrderType()) ? "" : MarketUtils.getStringRes(StringRes.LBL_MARKET_PRICE);
        if (hidden) {
            value = " ";
        } else if (redraw && this.selectMode == 0) {
            value = clippedText;
        }
        hidden = hidden && !g_2.n(mode);
        MarketUtils.postToUi(new ViewVisibilityTask(this, hidden, 6));
        setText2(views.specialPrice1Value, mode);
        setText2(views.price1Value, value);
        refreshAmount();
    }

    /**
     * The redraw argument doubles as the has-value flag for setRequiredHint: true clears the red
     * required hint and false shows it. sendOrder uses this to flag a missing field.
     */
    public final void refreshPrice1Label(boolean redraw) {
        String value = MarketUtils.getStringRes(StringRes.LBL_PRICE);
        if (isTrigger()) {
            value = MarketUtils.getStringRes(StringRes.LBL_TRIGGER_PRICE);
        } else if (isStopGain()) {
            value = MarketUtils.getStringRes(StringRes.LBL_STOP_GAIN);
        }
        setText2(views.price1Label, value);
        setRequiredHint(views.price1Button, redraw);
    }

    /**
     * Same buffer-or-committed choice as price 1, selected by mode 1, with no market-order
     * handling.
     */
    public final void refreshPrice2Text(boolean redraw) {
        String value = (this.price2 > 0) ? PriceFormatter.format(QuoteField.TicketPrice, this.price2) : "";
        value = g_2.n(value) ? "" : formatPriceText(value);
        String clippedText = formatPriceText(this.price2Text);
        value = (redraw && this.selectMode == 1) ? clippedText : value;
        setText2(views.price2Value, value);
    }

    /**
     * The label is empty unless the type is trigger or stop gain, the same condition
     * setEnabledState uses for this row.
     */
    public final void refreshPrice2Label(boolean redraw) {
        String value = "";
        if (isTrigger()) {
            value = MarketUtils.getStringRes(StringRes.LBL_INITIAL_LOWER_LIMIT);
        } else if (isStopGain()) {
            value = MarketUtils.getStringRes(StringRes.LBL_STOP_LOSS);
        }
        setText2(views.price2Label, value);
        setRequiredHint(views.price2Button, redraw);
    }

    /**
     * Same pattern for mode 2; a price of 0 or NaN shows blank.
     */
    public final void refreshPrice3Text(boolean redraw) {
        String value = "";
        double price = this.price3;
        if (this.price3 > 0) {
            value = PriceFormatter.format(QuoteField.TicketPrice, price);
        }
        value = g_2.n(value) ? "" : formatPriceText(value);
        String clippedText = formatPriceText(this.price3Text);
        value = (redraw && this.selectMode == 2) ? clippedText : value;
        setText2(views.price3Value, value);
    }

    /**
     * Only stop gain labels this row; other types leave it empty.
     */
    public final void refreshPrice3Label(boolean redraw) {
        String value = "";
        if (isStopGain()) {
            value = MarketUtils.getStringRes(StringRes.LBL_LOWER_LIMIT);
        }
        setText2(views.price3Label, value);
        setRequiredHint(views.price3Button, redraw);
    }

    /**
     * Outside mode 3 it shows the committed quantity. A mode-3 redraw shows the typed buffer
     * parsed and formatted instead, blank when it parses to 0 or less. Either way the amount is
     * recomputed.
     */
    public final void refreshQtyText(boolean redraw) {
        String value = "";
        String currencyUnit = "";
        long lot = 0;
        if (this.quantity > 0) {
            if (this.multiplier > 0) {
                lot = this.quantity / multiplier;
                currencyUnit = String.format(Locale.US, "(%s)", PriceFormatter.format(QuoteField.FormatQty, lot));
            }
            value = PriceFormatter.format(QuoteField.FormatQty, this.quantity);
        }
        if (redraw && this.selectMode == 3) {
            lot = NumberUtils.parseLong(0, this.qtyText, false);
            value = (lot > 0) ? PriceFormatter.format(QuoteField.FormatQty, lot) : "";
        }
        setText2(views.qtyValue, value);
        refreshAmount();
    }

    /**
     * Options and spreads are counted in contracts, everything else in quantity.
     */
    public final void refreshQtyLabel(boolean redraw) {
        String value = MarketUtils.getStringRes((!this.isOptionOrder && !this.isSpreadOrder) ? StringRes.LBL_QTY : StringRes.LBL_NUM_OF_CONTRACT);
        setText2(views.qtyLabel, value);
        setRequiredHint(views.qtyButton, redraw);
    }

    /**
     * Called right after selectMode changes. It redraws all four labels with hints cleared and
     * posts the highlight refresh. It then reseeds the newly selected buffer from the committed
     * value, so the keypad opens on the current value rather than stale text. Mode 4 reseeds
     * nothing.
     */
    public final void syncModeValues() {
        final int DEF_FONT_SCALE = 3;
        int clrLabel = NumberUtils.parseColor("#FFFF9500", 0);
        int fontScale = MarketUtils.getSettingIndex(DEF_FONT_SCALE);
        refreshPrice1Label(true);
        refreshPrice2Label(true);
        refreshPrice3Label(true);
        refreshQtyLabel(true);
        MarketUtils.postToUi(new UiRefreshTask(this, fontScale, clrLabel, 1));
        switch (this.selectMode) {
            case 0:
                this.price1Text = formatPrice(this.price1);
                break;
            case 1:
                this.price2Text = formatPrice(this.price2);
                break;
            case 2:
                this.price3Text = formatPrice(this.price3);
                break;
            case 3:
                this.qtyText = formatQty(this.quantity);
                break;
        }
    }

    /**
     * Amount = price1 × priceScale × quantity × contractValue, and NaN unless price1 and quantity
     * are positive. Example: price 12.5, scale 1, quantity 200 and contractValue 1 give 2500; a
     * contractValue of 0 or less counts as 1.
     */
    public final void refreshAmount() {
        double scaleFactor = (this.instrument != null) ? instrument.priceScale : 1;
        // A contract's amount takes its multiplier, as a position's P/L does.
        double contractValue = (this.instrument != null && this.instrument.contractValue > 0) ? this.instrument.contractValue : 1;
        this.amount = Double.NaN;
        if (!Double.isNaN(this.price1) && (this.price1 > 0) && (this.quantity > 0)) {
            this.amount = this.price1 * scaleFactor * quantity * contractValue;
        }
        String value = PriceFormatter.format(QuoteField.TicketAmount, this.amount);
        setText2(views.amountValue, value);
    }

    /**
     * Redraws each buying-power column under the qtyFields lock.
     */
    public final void refreshMaxQty() {
        BuyingPowerInfo info = (this.buyingPower == null) ? new BuyingPowerInfo() : this.buyingPower;
        synchronized (this.qtyFields) {
            for (ColumnType type : this.qtyFields) {
                this.updateMaxQtyText(type, info);
            }
        }
    }

    /**
     * Only MaxQty produces text, showing the formatted maxQuantity followed by the LBL_QTY_S unit
     * string; None and other columns are ignored.
     */
    public final void updateMaxQtyText(ColumnType type, BuyingPowerInfo info) {
        if ((info != null) && (!type.equals(ColumnType.None))) {
            switch (type) {
                case MaxQty:
                    setText2(views.maxQtyValue, String.format(Locale.US, "%s%s", PriceFormatter.format(QuoteField.FormatQty, info.maxQuantity), MarketUtils.getStringRes(StringRes.LBL_QTY_S)));
                    break;
            }
        }
    }

    /**
     * The expiry button is hidden when no dates are listed. Its normal and highlight colour ids
     * come from the enabled or disabled theme keys, depending on isExpiryListEnabled.
     */
    public final void refreshButtonImages() {
        boolean hidden = (expiryDates.size() == 0);
        int clrId = MarketUtils.getThemeResourceId(
                isExpiryListEnabled ?
                ColorKey.IMG_BTN_CLICK_ENABLE_N :
                ColorKey.IMG_BTN_CLICK_DISABLE_N);
        int clrIdHl = MarketUtils.getThemeResourceId(
                isExpiryListEnabled ?
                ColorKey.IMG_BTN_CLICK_ENABLE_H :
                ColorKey.IMG_BTN_CLICK_DISABLE_H);
        MarketUtils.postToUi(new InputViewVisibilityRunnable(this, hidden, clrId, clrIdHl));
    }

    /**
     * Call after refreshExpiryDates so the size check and the shown date are current; an empty
     * date shows blank.
     */
    public final void refreshExpiryLabel() {
        boolean hidden = expiryDates.size() == 0;
        int visibility = hidden ? View.GONE : View.VISIBLE;
        String value = DateUtils.isEmpty(this.expiryDate) ? "" : PriceFormatter.formatDate(QuoteField.Date, this.expiryDate);
        setText2(views.gtdValue, value);
        MarketUtils.postToUi(new ViewUpdateTask(
                visibility,
                3,
                this));
    }

    /**
     * Posts the row layout: price 2 for trigger or stop gain, price 3 for stop gain only, and the
     * validity flag from the expiry list size. It reads orderType and expiryDates, so both must be
     * updated first.
     */
    public final void refreshControlState() {
        boolean adjustPrice2 = (this.isTrigger() || this.isStopGain());
        boolean adjustPrice3 = this.isStopGain();
        boolean emptyValidity = (expiryDates.size() == 0);
        MarketUtils.postToUi(new LayoutRefreshTask(
                this,
                emptyValidity,
                adjustPrice2,
                adjustPrice3,
                this));
    }

    /**
     * Dismisses only a popup that is showing; onDetachedFromWindow calls it when the view leaves
     * the window.
     */
    public final void dismissPopup() {
        if ((views.popup != null) && views.popup.isShowing()) {
            views.popup.dismiss();
        }
    }

    /**
     * Labels are reset from string resource ids; only the keypad receives the language object.
     */
    public final void applyLocale(Language language) {
        if (this.views.amountLabel != null) {
            this.views.amountLabel.setText(StringRes.LBL_ORDER_AMOUNT);
        }
        if (this.views.maxQtyLabel != null) {
            this.views.maxQtyLabel.setText(StringRes.LBL_MAX_BUY_QTY);
        }
        if (this.views.multiplierLabel != null) {
            this.views.multiplierLabel.setText(StringRes.LBL_MULTIPLIER);
        }
        if (this.views.buyButton != null) {
            this.views.buyButton.setText(StringRes.BTN_BUY);
        }
        if (this.views.sellButton != null) {
            this.views.sellButton.setText(StringRes.BTN_SELL);
        }
        if (this.numPad != null) {
            this.numPad.updateButtonLabels(language);
        }
        if (this.views.gtdLabel != null) {
            this.views.gtdLabel.setText(StringRes.LBL_VALIDITY);
        }
    }

    /**
     * Label colours depend on BaseView.initialized, the same flag that picks the layout in
     * inflateViews; value fields use FGCOLOR_TEXT_VAL in both layouts.
     */
    public final void applyTheme(Theme theme) {
        int textColor = BaseView.initialized ? MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL) : MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB);
        int valueColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
        setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
        if (this.views.multiplierLabel != null) {
            this.views.multiplierLabel.setTextColor(textColor);
        }
        if (this.views.multiplierValue != null) {
            this.views.multiplierValue.setTextColor(textColor);
        }
        if (this.views.maxQtyLabel != null) {
            this.views.maxQtyLabel.setTextColor(textColor);
        }
        if (this.views.maxQtyValue != null) {
            this.views.maxQtyValue.setTextColor(textColor);
        }
        if (this.views.sepImage != null) {
            this.views.sepImage.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_SEP_HEAD));
        }
        if (this.views.amountLabel != null) {
            this.views.amountLabel.setTextColor(valueColor);
        }
        if (this.views.amountValue != null) {
            this.views.amountValue.setTextColor(valueColor);
        }
        if (this.views.currencyValue != null) {
            this.views.currencyValue.setTextColor(valueColor);
        }
        if (this.views.specialPrice1Value != null) {
            this.views.specialPrice1Value.setTextColor(valueColor);
        }
        if (this.views.price1Value != null) {
            this.views.price1Value.setTextColor(valueColor);
        }
        if (this.views.price2Value != null) {
            this.views.price2Value.setTextColor(valueColor);
        }
        if (this.views.price3Value != null) {
            this.views.price3Value.setTextColor(valueColor);
        }
        if (this.views.qtyValue != null) {
            this.views.qtyValue.setTextColor(valueColor);
        }
        if (this.views.price1Label != null) {
            this.views.price1Label.setTextColor(textColor);
        }
        if (this.views.price2Label != null) {
            this.views.price2Label.setTextColor(textColor);
        }
        if (this.views.price3Label != null) {
            this.views.price3Label.setTextColor(textColor);
        }
        if (this.views.qtyLabel != null) {
            this.views.qtyLabel.setTextColor(textColor);
        }
        // Each button gets three state colours from the _N, _H and _D theme keys of its kind: bid
        // for buy, ask for sell, adjust for the steppers.
        if (this.views.buyButton != null) {
            g_2.setStateColor(this.views.buyButton, MarketUtils.getThemeColor(ColorKey.BGCOLOR_BID_N), 1);
            g_2.setStateColor(this.views.buyButton, MarketUtils.getThemeColor(ColorKey.BGCOLOR_BID_H), 2);
            g_2.setStateColor(this.views.buyButton, MarketUtils.getThemeColor(ColorKey.BGCOLOR_BID_D), 3);
        }
        if (this.views.sellButton != null) {
            g_2.setStateColor(this.views.sellButton, MarketUtils.getThemeColor(ColorKey.BGCOLOR_ASK_N), 1);
            g_2.setStateColor(this.views.sellButton, MarketUtils.getThemeColor(ColorKey.BGCOLOR_ASK_H), 2);
            g_2.setStateColor(this.views.sellButton, MarketUtils.getThemeColor(ColorKey.BGCOLOR_ASK_D), 3);
        }
        int adjustN = MarketUtils.getThemeColor(ColorKey.BGCOLOR_ADJUST_N);
        int adjustHL = MarketUtils.getThemeColor(ColorKey.BGCOLOR_ADJUST_H);
        int adjustD = MarketUtils.getThemeColor(ColorKey.BGCOLOR_ADJUST_D);
        if (this.views.qtyUpButton != null) {
            g_2.setStateColor(this.views.qtyUpButton, adjustN, 1);
            g_2.setStateColor(this.views.qtyUpButton, adjustHL, 2);
            g_2.setStateColor(this.views.qtyUpButton, adjustD, 3);
        }
        if (this.views.qtyDownButton != null) {
            g_2.setStateColor(this.views.qtyDownButton, adjustN, 1);
            g_2.setStateColor(this.views.qtyDownButton, adjustHL, 2);
            g_2.setStateColor(this.views.qtyDownButton, adjustD, 3);
        }
        if (this.views.priceUp1Button != null) {
            g_2.setStateColor(this.views.priceUp1Button, adjustN, 1);
            g_2.setStateColor(this.views.priceUp1Button, adjustHL, 2);
            g_2.setStateColor(this.views.priceUp1Button, adjustD, 3);
        }
        if (this.views.priceUp2Button != null) {
            g_2.setStateColor(this.views.priceUp2Button, adjustN, 1);
            g_2.setStateColor(this.views.priceUp2Button, adjustHL, 2);
            g_2.setStateColor(this.views.priceUp2Button, adjustD, 3);
        }
        if (this.views.priceUp3Button != null) {
            g_2.setStateColor(this.views.priceUp3Button, adjustN, 1);
            g_2.setStateColor(this.views.priceUp3Button, adjustHL, 2);
            g_2.setStateColor(this.views.priceUp3Button, adjustD, 3);
        }
        if (this.views.priceDown1Button != null) {
            g_2.setStateColor(this.views.priceDown1Button, adjustN, 1);
            g_2.setStateColor(this.views.priceDown1Button, adjustHL, 2);
            g_2.setStateColor(this.views.priceDown1Button, adjustD, 3);
        }
        if (this.views.priceDown2Button != null) {
            g_2.setStateColor(this.views.priceDown2Button, adjustN, 1);
            g_2.setStateColor(this.views.priceDown2Button, adjustHL, 2);
            g_2.setStateColor(this.views.priceDown2Button, adjustD, 3);
        }
        if (this.views.priceDown3Button != null) {
            g_2.setStateColor(this.views.priceDown3Button, adjustN, 1);
            g_2.setStateColor(this.views.priceDown3Button, adjustHL, 2);
            g_2.setStateColor(this.views.priceDown3Button, adjustD, 3);
        }
        // Stepper text colours and borders, and the edit-field backgrounds, apply only in the
        // layout chosen when BaseView.initialized is true.
        if (BaseView.initialized) {
            final int DEF_STROKE_SIZE = 2;
            int stateStroke = MarketUtils.getSettingIndex(DEF_STROKE_SIZE);
            int clrFore = MarketUtils.getThemeColor(ColorKey.FGCOLOR_ADJUST_N);
            if (this.views.priceUp1Button != null) {
                this.views.priceUp1Button.setTextColor(clrFore);
                g_2.setBorder(this.views.priceUp1Button, stateStroke, clrFore);
            }
            if (this.views.priceUp2Button != null) {
                this.views.priceUp2Button.setTextColor(clrFore);
                g_2.setBorder(this.views.priceUp2Button, stateStroke, clrFore);
            }
            if (this.views.priceUp3Button != null) {
                this.views.priceUp3Button.setTextColor(clrFore);
                g_2.setBorder(this.views.priceUp3Button, stateStroke, clrFore);
            }
            if (this.views.priceDown1Button != null) {
                this.views.priceDown1Button.setTextColor(clrFore);
                g_2.setBorder(this.views.priceDown1Button, stateStroke, clrFore);
            }
            if (this.views.priceDown2Button != null) {
                this.views.priceDown2Button.setTextColor(clrFore);
                g_2.setBorder(this.views.priceDown2Button, stateStroke, clrFore);
            }
            if (this.views.priceDown3Button != null) {
                this.views.priceDown3Button.setTextColor(clrFore);
                g_2.setBorder(this.views.priceDown3Button, stateStroke, clrFore);
            }
            if (this.views.qtyUpButton != null) {
                this.views.qtyUpButton.setTextColor(clrFore);
                g_2.setBorder(this.views.qtyUpButton, stateStroke, clrFore);
            }
            if (this.views.qtyDownButton != null) {
                this.views.qtyDownButton.setTextColor(clrFore);
                g_2.setBorder(this.views.qtyDownButton, stateStroke, clrFore);
            }
            int clrEdit = MarketUtils.getThemeColor(ColorKey.BGCOLOR_EDIT_DEF);
            g_2.setStateColor(this.views.price1Button, clrEdit, 1);
            g_2.setStateColor(this.views.price2Button, clrEdit, 1);
            g_2.setStateColor(this.views.price3Button, clrEdit, 1);
            g_2.setStateColor(this.views.qtyButton, clrEdit, 1);
        }
        final int CLR_SEP = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);
        if (this.views.separator != null) {
            this.views.separator.setBackgroundColor(CLR_SEP);
        }
        if (this.views.separatorH1 != null) {
            this.views.separatorH1.setBackgroundColor(CLR_SEP);
        }
        if (this.views.separatorH2 != null) {
            this.views.separatorH2.setBackgroundColor(CLR_SEP);
        }
        if (this.views.separatorH3 != null) {
            this.views.separatorH3.setBackgroundColor(CLR_SEP);
        }
        if (this.views.separatorH4 != null) {
            this.views.separatorH4.setBackgroundColor(CLR_SEP);
        }
        if (this.views.separatorH5 != null) {
            this.views.separatorH5.setBackgroundColor(CLR_SEP);
        }
        if (this.views.separatorH6 != null) {
            this.views.separatorH6.setBackgroundColor(CLR_SEP);
        }
        if (this.views.separatorH7 != null) {
            this.views.separatorH7.setBackgroundColor(CLR_SEP);
        }
        if (this.views.separatorH8 != null) {
            this.views.separatorH8.setBackgroundColor(CLR_SEP);
        }
        // The keypad is re-themed and then refreshed so it redraws with the new colours.
        if (this.numPad != null) {
            this.numPad.applyTheme(theme);
            this.numPad.onRefresh();
        }
        if (this.views.downArrowImage != null) {
            this.views.downArrowImage.setImageResource(DrawableIds.ic_arrow_down_n);
        }
        if (this.views.gtdLabel != null) {
            this.views.gtdLabel.setTextColor(textColor);
        }
        if (this.views.gtdValue != null) {
            this.views.gtdValue.setTextColor(valueColor);
        }
        if (this.views.dateSelector != null) {
            this.views.dateSelector.applyTheme(theme);
        }
        if (this.views.containerGtd != null) {
            this.views.containerGtd.setBackgroundResource(DrawableIds.bd_round_gray);
        }
        // Ends with refreshButtonImages so the expiry button picks up the new theme's colour ids.
        refreshButtonImages();
    }

    /**
     * Inflates one of two layouts into this view, caches its children in views, attaches
     * listeners, resets the ticket to blank and sets up the popup, keypad and corner radii.
     * Nothing is editable until an instrument is bound.
     */
    public final void inflateViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // BaseView.initialized selects the layout; the same flag later picks colours, corner radii
        // and the selector style, so those choices stay matched to the inflated layout.
        View root = inflater.inflate(
                BaseView.initialized ? LayoutRes.mx_ticket_equity_input_view_ctrl : LayoutRes.ticket_equity_input_view_ctrl,
                this,
                true);
        this.views.containerExtra = (RelativeLayout) root.findViewById(ViewIds.container_Extra);
        this.views.containerPrice1 = (RelativeLayout) root.findViewById(ViewIds.container_PriceInput1);
        this.views.containerPrice2 = (RelativeLayout) root.findViewById(ViewIds.container_PriceInput2);
        this.views.containerPrice3 = (RelativeLayout) root.findViewById(ViewIds.container_PriceInput3);
        this.views.containerQty = (RelativeLayout) root.findViewById(ViewIds.container_Qty);
        this.views.containerAmount = (RelativeLayout) root.findViewById(ViewIds.container_Amount);
        this.views.containerMultiplier = (RelativeLayout) root.findViewById(ViewIds.container_Multiplier);
        this.views.containerGtd = (RelativeLayout) root.findViewById(ViewIds.viewGTD);
        this.views.sepImage = (ImageView) root.findViewById(ViewIds.imgView_imgSep);
        this.views.downArrowImage = (ImageView) root.findViewById(ViewIds.imgDownArrow);
        this.views.buyButton = (Button) root.findViewById(ViewIds.btn_Buy);
        this.views.sellButton = (Button) root.findViewById(ViewIds.btn_Sell);
        this.views.priceUp1Button = (Button) root.findViewById(ViewIds.btn_PriceUp_1);
        this.views.priceDown1Button = (Button) root.findViewById(ViewIds.btn_PriceDw_1);
        this.views.price1Button = (Button) root.findViewById(ViewIds.btn_Price1);
        this.views.price1Label = (TextView) root.findViewById(ViewIds.lblCap_Price1);
        this.views.price1Value = (TextView) root.findViewById(ViewIds.lblVal_Price1);
        this.views.specialPrice1Value = (TextView) root.findViewById(ViewIds.lblVal_SpecialPrice1);
        this.views.priceUp2Button = (Button) root.findViewById(ViewIds.btn_PriceUp_2);
        this.views.priceDown2Button = (Button) root.findViewById(ViewIds.btn_PriceDw_2);
        this.views.price2Button = (Button) root.findViewById(ViewIds.btn_Price2);
        this.views.price2Label = (TextView) root.findViewById(ViewIds.lblCap_Price2);
        this.views.price2Value = (TextView) root.findViewById(ViewIds.lblVal_Price2);
        this.views.priceUp3Button = (Button) root.findViewById(ViewIds.btn_PriceUp_3);
        this.views.priceDown3Button = (Button) root.findViewById(ViewIds.btn_PriceDw_3);
        this.views.price3Button = (Button) root.findViewById(ViewIds.btn_Price3);
        this.views.price3Label = (TextView) root.findViewById(ViewIds.lblCap_Price3);
        this.views.price3Value = (TextView) root.findViewById(ViewIds.lblVal_Price3);
        this.views.qtyUpButton = (Button) root.findViewById(ViewIds.btn_QtyUp);
        this.views.qtyDownButton = (Button) root.findViewById(ViewIds.btn_QtyDw);
        this.views.qtyButton = (Button) root.findViewById(ViewIds.btn_Qty);
        this.views.qtyLabel = (TextView) root.findViewById(ViewIds.lblCap_Qty);
        this.views.qtyValue = (TextView) root.findViewById(ViewIds.lblVal_Qty);
        this.views.maxQtyLabel = (TextView) root.findViewById(ViewIds.lblCap_MaxQty);
        this.views.amountLabel = (TextView) root.findViewById(ViewIds.lblCap_Amount);
        this.views.currencyValue = (TextView) root.findViewById(ViewIds.lblVal_Currency);
        this.views.maxQtyValue = (TextView) root.findViewById(ViewIds.lblVal_MaxQty);
        this.views.amountValue = (TextView) root.findViewById(ViewIds.lblVal_Amount);
        this.views.multiplierLabel = (TextView) root.findViewById(ViewIds.lblCap_Multiplier);
        this.views.multiplierValue = (TextView) root.findViewById(ViewIds.lblVal_Multiplier);
        this.views.gtdLabel = (TextView) root.findViewById(ViewIds.lblCap_GTD);
        this.views.gtdValue = (TextView) root.findViewById(ViewIds.lblVal_GTD);
        this.views.gtdButton = (ImageButton) root.findViewById(ViewIds.btn_GTD);
        this.views.separator = root.findViewById(ViewIds.viewSep);
        this.views.separatorH1 = root.findViewById(ViewIds.viewSepH1);
        this.views.separatorH2 = root.findViewById(ViewIds.viewSepH2);
        this.views.separatorH3 = root.findViewById(ViewIds.viewSepH3);
        this.views.separatorH4 = root.findViewById(ViewIds.viewSepH4);
        this.views.separatorH5 = root.findViewById(ViewIds.viewSepH5);
        this.views.separatorH6 = root.findViewById(ViewIds.viewSepH6);
        this.views.separatorH7 = root.findViewById(ViewIds.viewSepH7);
        this.views.separatorH8 = root.findViewById(ViewIds.viewSepH8);
        this.views.selectView = (UCTextSelectView) root.findViewById(ViewIds.viewSelect);
        // event handlers
        if (this.views.priceDown1Button != null) {
            // Each listener receives this view and an int selector, and is attached only when its
            // view was found in the inflated layout.
            this.views.priceDown1Button.setOnClickListener(
                    new InputViewClickListener(this, 0));
        }
        if (this.views.priceUp1Button != null) {
            this.views.priceUp1Button.setOnClickListener(
                    new InputViewClickListener(this, 1));
        }
        if (this.views.priceDown2Button != null) {
            this.views.priceDown2Button.setOnClickListener(
                    new InputViewTabClickListener(this, 1));
        }
        if (this.views.priceUp2Button != null) {
            this.views.priceUp2Button.setOnClickListener(
                    new InputViewDeleteClickListener(this, 1));
        }
        if (this.views.priceDown3Button != null) {
            this.views.priceDown3Button.setOnClickListener(
                    new InputViewPlusClickListener(this, 1));
        }
        if (this.views.priceUp3Button != null) {
            this.views.priceUp3Button.setOnClickListener(
                    new InputViewMinusClickListener(this, 1));
        }
        if (this.views.qtyDownButton != null) {
            this.views.qtyDownButton.setOnClickListener(
                    new DialogClickListener(this, 1));
        }
        if (this.views.qtyUpButton != null) {
            this.views.qtyUpButton.setOnClickListener(
                    new ToggleClickListener(this, 1));
        }
        if (this.views.price1Button != null) {
            this.views.price1Button.setOnClickListener(
                    new InputViewClickListener(this, 2));
        }
        if (this.views.price2Button != null) {
            this.views.price2Button.setOnClickListener(
                    new InputViewTabClickListener(this, 2));
        }
        if (this.views.price3Button != null) {
            this.views.price3Button.setOnClickListener(
                    new InputViewTabClickListener(this, 0));
        }
        if (this.views.qtyButton != null) {
            this.views.qtyButton.setOnClickListener(
                    new InputViewDeleteClickListener(this, 0));
        }
        if (this.views.buyButton != null) {
            this.views.buyButton.setOnClickListener(
                    new InputViewPlusClickListener(this, 0));
        }
        if (this.views.sellButton != null) {
            this.views.sellButton.setOnClickListener(
                    new InputViewMinusClickListener(this, 0));
        }
        if (this.views.containerGtd != null) {
            this.views.containerGtd.setOnClickListener(
                    new DialogClickListener(this, 0));
        }
        if (this.views.gtdButton != null) {
            this.views.gtdButton.setOnClickListener(
                    new ToggleClickListener(this, 0));
        }
        // Reset to a blank ticket. Prices start at 0 rather than NaN, and both count as unset in
        // the format and validity checks.
        this.orderType = null;
        this.orderFlag = true;
        this.price1 = 0;
        this.price2 = 0;
        this.price3 = 0;
        // Starting in mode 4 means no field is selected.
        this.selectMode = getDefaultSelectMode();
        // During construction both flags still hold their false initializers, so this yields 0.
        this.quantity = (this.isOptionOrder || this.isSpreadOrder) ? 1 : 0;
        this.amount = 0;
        this.currency = null;
        this.multiplier = 1;
        this.price1Text = "";
        this.price2Text = "";
        this.price3Text = "";
        this.qtyText = "";
        this.expiryDate = DateUtils.now();
        this.isExpiryListEnabled = false;
        // Stepping and controls stay off until bindInstrument or selectOrderType turns them on.
        this.adjustEnabled = false;
        MarketUtils.postToUi(new TaskRunnable(18, this));
        this.setEnabledState(false);
        // The picker is marked initialized, styled after the layout flag and given this view as
        // its theme source.
        if (this.views.selectView != null) {
            this.views.selectView.initialized = true;
            this.views.selectView.style = BaseView.initialized ? 3 : 1;
            this.views.selectView.theme = this;
        }
        // The date selector and popup are created once. The popup, sized 220 by 195, is anchored
        // to the validity row and hosts the selector.
        if (this.views.dateSelector == null) {
            this.views.dateSelector = new EquityDateSelector(this.getContext());
            this.views.dateSelector.inputView = this;
        }
        if (this.views.popup == null) {
            this.views.popup = new AnchoredPopupDialog(this.getContext());
            this.views.popup.setSize(220, 195);
            this.views.popup.anchorTo(
                    this.views.containerGtd,
                    MarketUtils.getContentView(Boolean.FALSE));
            this.views.popup.setContentView(this.views.dateSelector);
        }
        // The keypad is limited to numeric input and kept invisible until setNumPadVisible shows
        // it.
        if ((this.numPad == null) && (appState.baseActivity != null)) {
            this.numPad = appState.baseActivity.getNumPadView();
            this.numPad.setAvailableModes(
                    new ArrayList<InputMode>(
                            Arrays.asList(
                                    new InputMode[] {
                                            InputMode.NumPad
                                    })));
            this.numPad.setVisibility(View.INVISIBLE);
        }
        // Corner radii come from setting indexes chosen by the layout flag; the edit buttons are
        // rounded only in the initialized layout.
        int fontRound = MarketUtils.getSettingIndex(
                BaseView.initialized ? 3 : 5);
        g_2.setCornerRadius(this.views.priceUp1Button, fontRound);
        g_2.setCornerRadius(this.views.priceUp2Button, fontRound);
        g_2.setCornerRadius(this.views.priceUp3Button, fontRound);
        g_2.setCornerRadius(this.views.priceDown1Button, fontRound);
        g_2.setCornerRadius(this.views.priceDown2Button, fontRound);
        g_2.setCornerRadius(this.views.priceDown3Button, fontRound);
        g_2.setCornerRadius(this.views.qtyUpButton, fontRound);
        g_2.setCornerRadius(this.views.qtyDownButton, fontRound);
        if (BaseView.initialized) {
            fontRound = MarketUtils.getSettingIndex(5);
            g_2.setCornerRadius(this.views.price1Button, fontRound);
            g_2.setCornerRadius(this.views.price2Button, fontRound);
            g_2.setCornerRadius(this.views.price3Button, fontRound);
            g_2.setCornerRadius(this.views.qtyButton, fontRound);
        }
        if (this.views.buyButton != null) {
            int roundStyle = BaseView.initialized ? 100 : 5;
            fontRound = MarketUtils.getSettingIndex(roundStyle);
            g_2.setCornerRadius(this.views.buyButton, fontRound);
        }
        if (this.views.sellButton != null) {
            int roundStyle = BaseView.initialized ? 100 : 5;
            fontRound = MarketUtils.getSettingIndex(roundStyle);
            g_2.setCornerRadius(this.views.sellButton, fontRound);
        }
        // Rebuilds the subscription list, which bindInstrument rebuilds again for each new quote,
        // and seeds the buying-power column list.
        resetSubscribedFields();
        synchronized (this.qtyFields) {
            if (this.qtyFields.size() > 0) {
                this.qtyFields.clear();
            }
            this.qtyFields.add(ColumnType.MaxQty);
        }
    }

    /**
     * Checks each required field and marks any missing one through its label's required hint; only
     * when all checks pass does it build an OrderRequest. With no instrument it returns at once
     * without marking anything.
     */
    public final void sendOrder(boolean isBuy) {
        if (this.instrument == null) {
            return;
        }
        // Price 1 is required unless the type code is invalid (a market order); price 2 only for
        // trigger or stop gain; price 3 only for stop gain; quantity always.
        boolean hasPrice2 = this.isTrigger() || this.isStopGain();
        boolean hasPrice3 = this.isStopGain();
        boolean isMarketOrder = !MarketUtils.isValidCode(getOrderType());
        double orderPrice1 = 0;
        boolean price1Valid = isMarketOrder || (!Double.isNaN(this.price1) && (this.price1 > 0));
        boolean price2Valid = !hasPrice2 || (!Double.isNaN(this.price2) && (this.price2 > 0));
        boolean price3Valid = !hasPrice3 || (!Double.isNaN(this.price3) && (this.price3 > 0));
        boolean qtyValid = this.quantity > 0;
        this.refreshPrice1Label(price1Valid);
        this.refreshPrice2Label(price2Valid);
        this.refreshPrice3Label(price3Valid);
        this.refreshQtyLabel(qtyValid);
        if (price1Valid && price2Valid && price3Valid && qtyValid) {
            // Prices are converted from unscaled to scaled units here; a market order sends price
            // 0.
            Date expiry = DateUtils.isEmpty(this.expiryDate) ? null : this.expiryDate;
            MarketInfo tradeInfo = userSettings.getMarketInfo("SI_G2Trade");
            double scaleFactor = (this.instrument != null) ? this.instrument.priceScale : 1;
            if (!isMarketOrder) {
                orderPrice1 = this.price1 * scaleFactor;
            }
            double orderPrice2 = this.price2 * scaleFactor;
            double orderPrice3 = this.price3 * scaleFactor;
            OrderRequest request = new OrderRequest(this.requestId);
            request.accountId = userSettings.currClientId;
            request.market = (this.instrument != null) ? this.instrument.market : Market2.None;
            String priceDetail = "";
            request.tradeSymbol = (this.instrument != null) ? this.instrument.code : "";
            request.exchangeId = (this.instrument != null) ? this.instrument.tradeExchange : (short) 0;
            request.orderType = this.orderType;
            request.currency = (this.instrument != null) ? this.instrument.tradeCurrency : "";
            request.isBuy = isBuy;
            request.expiryDate = expiry;
            request.hasExpiry = !DateUtils.isEmpty(expiry);
            if (tradeInfo != null) {
                request.tradeChannel = tradeInfo.sessionId;
            }
            // Mapping by type. Trigger sends price = triggerPrice = price 1 and initialLowerLimit
            // = price 2. Stop gain sends a NaN price, with stopGain, stopLoss and lowerLimit taken
            // from prices 1 to 3. Any other type sends only price = price 1.
            request.price = (this.isTrigger() || !this.isStopGain()) ? orderPrice1 : Double.NaN;
            request.triggerPrice = this.isTrigger() ? orderPrice1 : Double.NaN;
            request.initialLowerLimit = this.isTrigger() ? orderPrice2 : Double.NaN;
            request.stopGainPrice = this.isStopGain() ? orderPrice1 : Double.NaN;
            request.stopLossPrice = this.isStopGain() ? orderPrice2 : Double.NaN;
            request.lowerLimitPrice = this.isStopGain() ? orderPrice3 : Double.NaN;
            // caret-separated price set for conditional orders
            if (this.isTrigger()) {
                // %g prints six significant digits, so trigger prices 12.5 and 12 give
                // "12.5000^12.5000^12.0000".
                priceDetail = String.format(Locale.US, "%g^%g^%g", request.price, orderPrice1, orderPrice2);
            } else if (this.isStopGain()) {
                priceDetail = String.format(Locale.US, "%g^%g^%g", orderPrice1, orderPrice2, orderPrice3);
            }
            request.priceDetail = priceDetail;
            request.quantity = this.quantity;
            // The listener is the equity or the derivatives ticket.
            if (this.orderListener != null) {
                ((app.ticket.ui.LayoutHeightCallback) this.orderListener).placeOrder(request);
            }
        }
    }

    /**
     * Handles one quote column. Only the spread-code, currency, lot-size and exchange cases change
     * state; the other subscribed columns, Exchange and Symbol, pass through with no effect.
     */
    public final void applyInstrumentField(ColumnType type, Quote2 quote) {
        if ((quote == null) || (type.equals(ColumnType.None))) {
            return;
        }
        String text = "";
        switch (type) {
            // The spread code becomes the rounding key, then all three prices are re-rounded with
            // it and redrawn. With no tradeSpreadCode and a spreadCode of Integer.MIN_VALUE, the
            // previous key is kept.
            case SpreadCode:
            case TradeSpreadCode: {
                if (!g_2.n(quote.tradeSpreadCode)) {
                    this.currency = quote.tradeSpreadCode;
                } else if (quote.spreadCode != Integer.MIN_VALUE) {
                    this.currency = String.format(Locale.US, "%d", quote.spreadCode);
                }
                double scaleFactor = quote.priceScale;
                this.price1 = app.config2.RateTable.getInstance().roundRate(this.currency, this.price1 * scaleFactor) / scaleFactor;
                this.price2 = app.config2.RateTable.getInstance().roundRate(this.currency, this.price2 * scaleFactor) / scaleFactor;
                this.price3 = app.config2.RateTable.getInstance().roundRate(this.currency, this.price3 * scaleFactor) / scaleFactor;
                refreshPrice1Text(true);
                refreshPrice2Text(true);
                refreshPrice3Text(true);
                break;
            }
            case TradeCurrency:
                text = "-";
                if (!g_2.n(quote.tradeCurrency)) {
                    text = quote.tradeCurrency;
                }
                setText2(views.currencyValue, text);
                break;
            case TradeLotSize:
                // A lot size of 0 or less becomes 1, keeping multiplier at least 1.
                this.multiplier = (quote.lotSize <= 0) ? 1 : quote.lotSize;
                refreshQtyText(true);
                break;
            case TradeExchange: {
                // Holdings are keyed by the quote code. For a plain equity ticket neither map is
                // consulted, so isTierPriceValid ends false and the multiplier row is blank.
                String exchange = quote.code;
                Holding holding = null;
                if (this.isOptionOrder) {
                    holding = userSettings.optionHoldings.containsKey(exchange) ? userSettings.optionHoldings.get(exchange) : null;
                } else if (this.isSpreadOrder) {
                    holding = userSettings.spreadHoldings.containsKey(exchange) ? userSettings.spreadHoldings.get(exchange) : null;
                }
                this.isTierPriceValid = ((holding != null) && (!Double.isNaN(holding.value)) && (holding.value > 0));
                text = this.isTierPriceValid ? PriceFormatter.format(QuoteField.TicketPrice, holding.value) : "";
                setText2(views.multiplierValue, text);
                refreshControlState();
                break;
            }
        }
    }

    /**
     * Replays every subscribed column against the bound quote, or against a new Quote2(null) when
     * none is bound, so the same code paths run in both cases.
     */
    public final void applyAllInstrumentFields() {
        Quote2 data = (instrument == null) ? new Quote2(null) : instrument;
        synchronized (this.subscribedFields) {
            for (ColumnType field : this.subscribedFields) {
                applyInstrumentField(field, data);
            }
        }
    }

    /**
     * A fixed set of seven columns; bindInstrument passes this same list to registerAll.
     */
    public final void resetSubscribedFields() {
        synchronized (this.subscribedFields) {
            if (this.subscribedFields.size() > 0) {
                this.subscribedFields.clear();
            }
            this.subscribedFields.add(ColumnType.Exchange);
            this.subscribedFields.add(ColumnType.TradeExchange);
            this.subscribedFields.add(ColumnType.SpreadCode);
            this.subscribedFields.add(ColumnType.TradeLotSize);
            this.subscribedFields.add(ColumnType.TradeSpreadCode);
            this.subscribedFields.add(ColumnType.TradeCurrency);
            this.subscribedFields.add(ColumnType.Symbol);
        }
    }

    // methods
    public final void setEnabledState(boolean enabled) {
        // The price-2 row is enabled only for trigger or stop gain and price 3 only for stop gain,
        // each also requiring enabled. Call it after orderType changes so these flags are current.
        this.controlsEnabled = enabled;
        boolean addEnabled = this.controlsEnabled && (this.isTrigger() || this.isStopGain());
        boolean stopEnabled = this.controlsEnabled && this.isStopGain();
        MarketUtils.postToUi(new EnableStateRunnable(this, enabled, addEnabled, stopEnabled, 1));
    }

    /**
     * hasValue false paints the button red with the required label; true clears both, passing
     * colour 0 and an empty hint.
     */
    public final void setRequiredHint(Button button, boolean hasValue) {
        int hintColor = hasValue ? 0 : Color.RED;
        String hint = hasValue ? "" : MarketUtils.getStringRes(StringRes.LBL_REQUIRED);
        MarketUtils.postToUi(new ButtonStyleRunnable(button, hintColor, hint, 1));
    }

    /**
     * Showing claims the shared keypad's callback for this view and limits it to numeric mode.
     * Hiding clears the callback, so later keypad events no longer reach this view.
     */
    public final void setNumPadVisible(boolean visible) {
        if (this.numPad != null) {
            if (visible) {
                numPad.callback = this;
                numPad.setAvailableModes(new ArrayList<InputMode>(
                        Arrays.asList(
                                new InputMode[] {
                                        InputMode.NumPad
                                })));
                numPad.showKeypad();
            } else {
                numPad.dismissKeypad();
                numPad.callback = null;
            }
        }
    }

    /**
     * Commits the buffer of the selected field into its numeric value and reformats the buffer.
     * Call it before changing selectMode, because syncModeValues then overwrites the next buffer.
     * Prices are rounded on commit through parsePrice's quote format.
     */
    public final void saveSelectedField() {
        switch (this.selectMode) {
            case 0:
                // Mode 0 re-captures the committed order type, so the market-price check below sees
                // the current type. For a market order, price 1 is forced to 0 and its buffer is
                // cleared.
                this.priceOrderType = orderType;
                price1 = MarketUtils.isValidCode(getOrderType()) ? parsePrice(price1Text, true) : 0;
                price1Text = MarketUtils.isValidCode(getOrderType()) ? formatPrice(price1) : "";
                refreshPrice1Text(false);
                break;
            case 1:
                price2 = parsePrice(price2Text, true);
                price2Text = formatPrice(price2);
                refreshPrice2Text(false);
                break;
            case 2:
                price3 = parsePrice(price3Text, true);
                price3Text = formatPrice(price3);
                refreshPrice3Text(false);
                break;
            case 3:
                // Quantities below one lot are kept as typed; larger ones are rounded down to
                // whole lots. With multiplier 100, "50" stays 50 and "250" becomes 200.
                long lot = NumberUtils.parseLong(0, qtyText, false);
                long roundLot = lot / multiplier;
                quantity = (lot < multiplier) ? lot : roundLot * multiplier;
                qtyText = formatQty(quantity);
                refreshQtyText(false);
                break;
        }
    }

    /**
     * Stores keypad text in the selected buffer and picks the next field. Price 1 goes to price 2
     * for trigger or stop gain, else to quantity. Price 2 goes to price 3 for stop gain, else to
     * quantity. Price 3 goes to quantity, and quantity goes to mode 4. With isNext true the focus
     * moves on and the keypad reopens; with false the text is committed and the field deselected.
     */
    public final void applyPadInput(String content, Boolean isNext) {
        int nextSelectMode = getDefaultSelectMode();
        switch (this.selectMode) {
            case 0:
                price1Text = content;
                if (isTrigger() || isStopGain()) {
                    price2Text = formatPrice(price2);
                    nextSelectMode = 1;
                } else {
                    qtyText = formatQty(quantity);
                    nextSelectMode = 3;
                }
                break;
            case 1:
                price2Text = content;
                if (isStopGain()) {
                    price3Text = formatPrice(price3);
                    nextSelectMode = 2;
                } else {
                    qtyText = formatQty(quantity);
                    nextSelectMode = 3;
                }
                break;
            case 2:
                price3Text = content;
                qtyText = formatQty(quantity);
                nextSelectMode = 3;
                break;
            case 3:
                qtyText = content;
                nextSelectMode = adjustEnabled ? 4 : nextSelectMode;
                break;
        }
        // The keypad closes when the input is final or the chain has reached mode 4.
        if (!isNext || nextSelectMode == 4) {
            numPad.dismissKeypad();
        }
        // In mode 4 no buffer takes the content and the mode does not change, so the input is
        // dropped without a commit.
        if (this.selectMode != nextSelectMode) {
            saveSelectedField();
            selectMode = isNext ? nextSelectMode : getDefaultSelectMode();
            syncModeValues();
            if (isNext) {
                showNumPad();
            }
        }
    }

    /**
     * Swaps the observed quote: the old one loses this listener before the new one registers for
     * subscribedFields. The refresh chain below runs even when the quote is the same, so rebinding
     * redraws the ticket.
     */
    public final void bindInstrument(Quote2 quote, String requestCode) {
        this.requestId = requestCode;
        if (this.instrument != quote) {
            if (this.instrument != null) {
                this.instrument.removeListener(this);
                this.instrument = null;
            }
            if (quote != null) {
                this.instrument = quote;
                this.resetSubscribedFields();
                this.adjustEnabled = true;
                MarketUtils.postToUi(new TaskRunnable(18, this));
                this.setEnabledState(true);
                this.instrument.registerAll(this, this.subscribedFields);
            }
        }
        // Order types come first because the expiry list depends on orderType. The label and
        // button images come next because they read that list, and the quote columns are replayed
        // last.
        refreshOrderTypeOptions(true);
        refreshExpiryDates();
        refreshExpiryLabel();
        refreshButtonImages();
        applyAllInstrumentFields();
    }

    /**
     * Restores a ticket from a MarketRecord in the shape getOrder builds: symbol2 is the order
     * type, open is price 1, volume2 the quantity and active the order flag.
     */
    public final void applyOrderDraft(MarketRecord order) {
        if (order != null) {
            if (order.symbol2 != null) {
                this.orderType = order.symbol2;
            }
            double price1 = (Double.isNaN(order.open) ? 0 : order.open);
            // The first call applies the price with qty −1, which leaves quantity alone. The
            // second reuses the now-rounded price1 and sets the quantity. A volume2 of
            // Long.MIN_VALUE means no quantity and becomes 1 for option or spread tickets, 0
            // otherwise.
            this.applyPrices(order.active, price1, -1, false);
            long qty2 = (Long.MIN_VALUE == order.volume2) ?
                    ((this.isOptionOrder || this.isSpreadOrder) ? 1 : 0) :
                    order.volume2;
            this.applyPrices(order.active, this.price1, qty2, false);
        } else {
            // A null draft clears the type and forces NaN prices and a zero quantity.
            this.orderType = null;
            this.applyPrices(true, Double.NaN, 0, true);
        }
    }

    /**
     * Commits any open edit first so it cannot later overwrite the incoming values. It then writes
     * one rounded price into all three price fields. A NaN price is skipped and a negative qty
     * ignored unless forceUpdate is set. Finally it redraws every label and value and reconciles
     * the order type without rebuilding the list.
     */
    public final void applyPrices(boolean flag, double price, long qty, boolean forceUpdate) {
        this.orderFlag = flag;
        if ((this.selectMode == 0) ||
                (this.selectMode == 1) ||
                (this.selectMode == 2) ||
                (this.selectMode == 3)) {
            this.saveSelectedField();
        }
        if (forceUpdate || !Double.isNaN(price)) {
            double scaleFactor = (this.instrument != null) ? this.instrument.priceScale : 1;
            double quotePrice = Double.isNaN(price) ? Double.NaN : (app.config2.RateTable.getInstance().roundRate(this.currency, price * scaleFactor) / scaleFactor);
            this.price1 = quotePrice;
            this.price2 = quotePrice;
            this.price3 = quotePrice;
        }
        if (forceUpdate || qty >= 0) {
            this.quantity = qty;
        }
        this.refreshQtyLabel(true);
        this.refreshPrice1Label(true);
        this.refreshPrice2Label(true);
        this.refreshPrice3Label(true);
        this.refreshPrice1Text(true);
        this.refreshPrice2Text(true);
        this.refreshPrice3Text(true);
        this.refreshQtyText(true);
        this.refreshOrderTypeOptions(false);
    }

    /**
     * Without updateRedraw, reselecting the current type does nothing. Otherwise the new type
     * drives a full refresh. Controls are enabled only with a bound instrument and a valid code,
     * so a market type (an invalid code) disables the price steppers while adjustEnabled still
     * allows quantity steps.
     */
    public final void selectOrderType(String option, boolean updateRedraw) {
        if (!g_2.n(option)) {
            if ((!updateRedraw) && (this.orderType != null) && (option.equals(this.orderType))) {
                return;
            }
            this.orderType = option;
            this.applyAllInstrumentFields();
            this.syncModeValues();
            // The expiry list must be rebuilt before the label, button images and row layout,
            // which read its size.
            this.refreshExpiryDates();
            this.refreshExpiryLabel();
            this.refreshButtonImages();
            this.refreshControlState();
            this.setEnabledState((this.instrument != null) && MarketUtils.isValidCode(this.orderType));
            this.adjustEnabled = true;
            MarketUtils.postToUi(new TaskRunnable(18, this));
            this.refreshPrice1Text(false);
            this.refreshPrice2Text(false);
            this.refreshPrice3Text(false);
            this.refreshQtyText(false);
            this.refreshQtyLabel(true);
            this.refreshPrice1Label(true);
            this.refreshPrice2Label(true);
            this.refreshPrice3Label(true);
            MarketUtils.postToUi(new InputViewRunnable(this, 1));
        }
    }

    /**
     * A snapshot of the committed fields only; open edit buffers are not included.
     */
    public MarketRecord getOrder() {
        MarketRecord order = new MarketRecord();
        order.active = this.orderFlag;
        order.open = this.price1;
        order.volume2 = this.quantity;
        order.symbol2 = this.orderType;
        return order;
    }

    // android methods
    @Override
    public final void onAttachedToWindow() {
        // Reconciles the order type and redraws values, buying power and button images, then
        // registers for the IsOrderT1 setting. onDetachedFromWindow unregisters it, so the two
        // calls stay paired.
        super.onAttachedToWindow();
        this.refreshOrderTypeOptions(false);
        this.onRefresh();
        this.refreshMaxQty();
        this.refreshButtonImages();
        userSettings.register(this, ColumnType.IsOrderT1);
        // Queued with the view's own post rather than MarketUtils.postToUi, so it runs on a later
        // pass of the UI message queue.
        post(new InputViewRunnable(
                this,
                0));
    }

    @Override
    public final void onDetachedFromWindow() {
        // Unregisters from the settings and closes the expiry popup.
        super.onDetachedFromWindow();
        userSettings.unregister(this, ColumnType.IsOrderT1);
        this.dismissPopup();
    }

    // event callbacks
    public void setBP(BuyingPowerInfo buyingPowerInformation) {
        // Replaces the stored buying power; a null argument clears it, and the max-quantity label
        // is redrawn in both cases.
        if (this.buyingPower != null) {
            this.buyingPower = null;
        }
        if (buyingPowerInformation != null) {
            this.buyingPower = buyingPowerInformation;
        }
        this.refreshMaxQty();
    }

    @Override
    public final void onTextEntered(String content) {
        // Typed text fans out from the selected field downward. Mode 0 writes all three price
        // buffers, mode 1 prices 2 and 3, mode 2 price 3, and modes 0 to 3 all write the quantity
        // buffer. Mode 4 returns with no change. Only buffers change; saveSelectedField commits
        // them later.
        switch (this.selectMode) {
            case 0:
                // Taking the snapshot here keeps getOrderType consistent while price 1 is being
                // typed.
                this.priceOrderType = this.orderType;
                this.price1Text = content;
                this.refreshPrice1Text(true);
                this.price2Text = content;
                this.refreshPrice2Text(true);
                this.price3Text = content;
                this.refreshPrice3Text(true);
                break;
            case 1:
                this.price2Text = content;
                this.refreshPrice2Text(true);
                this.price3Text = content;
                this.refreshPrice3Text(true);
                break;
            case 2:
                this.price3Text = content;
                this.refreshPrice3Text(true);
                break;
            case 3:
                break;
            default:
                return;
        }
        this.qtyText = content;
        this.refreshQtyText(true);
    }

    @Override
    public final void onSelectionChanged(UCTextSelectView view, int index) {
        // The picker index maps into orderTypeOptions, and an index past the end falls back to
        // "04". Passing false makes reselecting the current type do nothing.
        ArrayList<String> options = this.orderTypeOptions;
        selectOrderType(index < options.size() ? options.get(index) : "04", false);
    }

    @Override
    public final void onItemSelected(View anchor, String value) {
        // Item and password callbacks commit without advancing: the keypad closes and the field is
        // deselected.
        applyPadInput(value, Boolean.FALSE);
    }

    @Override
    public final void onPasswordSubmit(View anchor, String value) {
        applyPadInput(value, Boolean.FALSE);
    }

    @Override
    public final void onValueConfirmed(TCUCNumPadView source, String value) {
        // Confirming on the keypad advances to the next field in the chain and reopens the keypad
        // there.
        applyPadInput(value, Boolean.TRUE);
    }

    /**
     * Sets up the keypad for the selected field with its current buffer, capped at 12 characters;
     * in mode 4 it gets the PIN field and empty text. The selected field is redrawn first so it
     * shows the buffer.
     */
    public final void showNumPad() {
        String text = "";
        OrderField mode = OrderField.PIN;
        switch (this.selectMode) {
            case 0:
                mode = OrderField.Price;
                text = this.price1Text;
                refreshPrice1Text(true);
                break;
            case 1:
                mode = OrderField.Price;
                text = this.price2Text;
                refreshPrice2Text(true);
                break;
            case 2:
                mode = OrderField.Price;
                text = this.price3Text;
                refreshPrice3Text(true);
                break;
            case 3:
                mode = OrderField.Qty;
                text = this.qtyText;
                refreshQtyText(true);
                break;
        }
        if (this.numPad != null) {
            this.numPad.setMode(mode);
            this.numPad.setMaxChar(12);
            this.numPad.setInputText(text);
        }
    }

    @Override
    public final void onRefresh() {
        // Redraws the values only; labels and required hints are left as they are.
        this.refreshPrice1Text(true);
        this.refreshPrice2Text(true);
        this.refreshPrice3Text(true);
        this.refreshQtyText(true);
        this.refreshAmount();
        this.refreshExpiryLabel();
    }

    @Override
    public final void onOrderSubmitted(String requestId, Market2 orderType) {
    }

    // button click callbacks
    public final void onPrice1StepClick(View view) {
        // Commits the open edit and deselects, then steps price 1 in scaled units and stores it
        // unscaled. With scale 100 and price 1.5, roundPrice receives 150 and its result is
        // divided by 100. An empty price is seeded from the last or previous close inside
        // roundPrice.
        if (this.controlsEnabled && (view instanceof Button)) {
            Object tag = ((Button) view).getTag();
            boolean plus = (tag != null) && tag.equals("1");
            saveSelectedField();
            selectMode = getDefaultSelectMode();
            syncModeValues();
            double scaleFactor = (this.instrument != null) ? this.instrument.priceScale : 1;
            this.price1 = roundPrice(this.price1 * scaleFactor, plus) / scaleFactor;
            this.refreshPrice1Text(true);
            this.refreshPrice1Label(true);
        }
    }

    public final void onPrice2StepClick(View view) {
        if (this.controlsEnabled && (view instanceof Button)) {
            Object tag = ((Button) view).getTag();
            boolean plus = (tag != null) && tag.equals("1");
            saveSelectedField();
            selectMode = getDefaultSelectMode();
            syncModeValues();
            double scaleFactor = (this.instrument != null) ? this.instrument.priceScale : 1;
            // For trigger orders an empty price 2 is set to price 1 instead of being stepped;
            // otherwise it steps like price 1.
            this.price2 = this.isTrigger() ? (this.price2 <= 0 ? this.price1 : (roundPrice(this.price2 * scaleFactor, plus) / scaleFactor)) : (roundPrice(this.price2 * scaleFactor, plus) / scaleFactor);
            this.refreshPrice2Text(true);
            this.refreshPrice2Label(true);
        }
    }

    public final void onPrice3StepClick(View view) {
        if (this.controlsEnabled && (view instanceof Button)) {
            Object tag = ((Button) view).getTag();
            boolean plus = (tag != null) && tag.equals("1");
            saveSelectedField();
            selectMode = getDefaultSelectMode();
            syncModeValues();
            double scaleFactor = (this.instrument != null) ? this.instrument.priceScale : 1;
            // For trigger orders an empty price 3 is set to price 1; otherwise it steps through
            // roundPrice like the other prices.
            this.price3 = this.isTrigger() ? (this.price3 <= 0 ? this.price1 : (roundPrice(this.price3 * scaleFactor, plus) / scaleFactor)) : (roundPrice(this.price3 * scaleFactor, plus) / scaleFactor);
            this.refreshPrice3Text(true);
            this.refreshPrice3Label(true);
        }
    }

    /**
     * Only Quote2 notifications are applied, one column at a time through applyInstrumentField;
     * other models are ignored.
     */
    @Override
    public final void onChanged(ObserverRegistry model, ColumnType field) {
        if (model instanceof Quote2) {
            this.applyInstrumentField(field, (Quote2) model);
        }
    }
}
