/*
 * Runs an order-entry form: it keeps a working price, two further prices, a quantity, a side, an
 * order code and a PIN, and keeps them in step with live quote, position, account and session data
 * before handing a checked order to the parent root fragment. Registry callbacks come in through
 * onChanged and are routed by data type to applyQuoteField, applyPositionField, applyOrderData or
 * applyBuyPower, which update fields and post view work to the activity. Typed text waits in
 * buffers such as priceText and qtyText while the input named by inputMode is open.
 * formatInputAndParse commits the buffer of the current mode into the numeric fields, so mode
 * changes call it before setInputMode. Step buttons, bid/ask taps and queue rows change values
 * through the step handlers and applyQuote, which round through the host rate table using the
 * quote's priceScale. onConfirmClick validates every input, restyles each one by its result and
 * copies the values into the parent before calling confirmOrder.
 */
package app.ticket;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.PricePadView;
import com.taltelin.mobilecore.uicomponent.QtyPadView;
import com.taltelin.mobilecore.uicomponent.UCFlexiblePadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

import melbelio.TextUpdater;
import app.message.AccountEnum;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.FuturesModeTask;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.delegate.ViewStateTask;
import app.delegate.ViewRefreshTask;
import app.dispatch.DispatchTask;
import app.dispatch.PriceTextTask;
import app.language.Language;
import app.model3.MarketInfo;
import app.message.BuyingPowerInfo;
import app.push.OutboundPushRequest;
import app.event.QuoteEvent;
import app.quote3.Quote;
import app.quote3.Quote2;
import app.quote4.VisibilityUpdater;
import app.bratalia.QueueChangeListener;
import app.rightsub2.ViewVisibilityTask;
import app.runner.PriceLabelTask;
import app.tasks.OrderTypeClearTask;
import app.trade2.MarketConfig;
import app.trade3.StockPosition;
import app.trade3.TradeAccount;
import app.types.BrokerType;
import app.types.ColumnType;
import app.types.Market2;
import app.types.Theme;
import app.ui2.EditTextListener;
import app.ui2.ObserverRegistry;
import app.ui2.SplitBarDrawable;
import app.util.NumberUtils;
import app.widget.NumPadListener;
import app.widget.PositionListener;
import app.widget.ResultListener;
import app.widget.ValueListener;
import app.workspace.WorkspaceFragment;
import table.scroll.TableScrollTask;
import ui.chart.UiUpdateTask;

import java.util.ArrayList;
import java.util.Locale;

public class OrderTicketFragment extends WorkspaceFragment implements ValueListener, ResultListener, PositionListener, EditTextListener, NumPadListener, QueueChangeListener {
    public static final int NONE_INT;
    /**
     * Root fragment that mirrors side, price, quantity and code. The handlers push values to it
     * only when this fragment is its orderPanel, and I1 sets it to null.
     */
    public OrderTicketRootFragment parent;
    public final OrderViews views = new OrderViews();
    /**
     * Quote columns registered through registerAll in setQuote and replayed by applyQuoteFields;
     * BidRatio is added only when sHasPendingAction is set at construction.
     */
    public final ArrayList<ColumnType> quoteFields = new ArrayList<ColumnType>();
    public final ArrayList<ColumnType> positionFields = new ArrayList<ColumnType>();
    /**
     * Balance columns walked by updateBalanceLabels; the set depends on isHscMarket, which is
     * fixed when the fragment is built.
     */
    public final ArrayList<ColumnType> balanceFields = new ArrayList<ColumnType>();
    public final ArrayList<ColumnType> buyPowerFields = new ArrayList<ColumnType>();
    /**
     * Order codes offered by the exchange and the buttons built for them, matched by index.
     * rebuildTabButtons adds one button per code in list order while holding the tabCodes lock,
     * and updateOrderTypeButtons reads both lists by the same index under that lock.
     */
    public final ArrayList<String> tabCodes = new ArrayList<String>();
    public final ArrayList<Button> tabButtons = new ArrayList<Button>();
    /**
     * Price unit caption posted by PriceLabelTask; recomputed in the applyQuoteField branch for
     * ordinal 389.
     */
    public String priceLabel = "-";
    /**
     * Key handed to the host rate table for rounding and tick steps. It is set from the quote's
     * currencyCode, or from its spreadCode written as a decimal string, and resetState sets it to
     * null.
     */
    public String currency = null;
    /**
     * Committed prices in display units. Quote prices are multiplied by priceScale before any
     * rate-table call and divided afterwards. NaN or a value of zero or less counts as no price:
     * formatPrice gives "" and onConfirmClick rejects it where a price is needed.
     */
    public double price = Double.NaN;
    public double price2 = Double.NaN;
    public double price3 = Double.NaN;
    /**
     * At least 1 on every path shown, because the initializer, resetState and the lot-size branch
     * of applyQuoteField all keep it there, so the lot divisions in quantity rounding have a
     * nonzero divisor.
     */
    public long lotSize = 1L;
    /**
     * Committed share or contract count. formatQty and applyQuote read Long.MIN_VALUE as unset,
     * while resetState, run from the constructor, stores 0.
     */
    public long quantity = Long.MIN_VALUE;
    public boolean isBuy = true;
    /**
     * When true, roundPriceToTick seeds a missing price from the quote instead of stepping from
     * zero.
     */
    public boolean useQuote = false;
    /**
     * Active order type code. While the price input is open the form edits priceCode instead, and
     * formatInputAndParse copies that back here on commit. isStopOrder, isTriggerOrder and the
     * MarketUtils.isValidCode checks all read it.
     */
    public String orderCode = sAnimationsEnabled ? connectionState.currOrderType : "04";
    public String priceText = null;
    public String price2Text = null;
    public String price3Text = null;
    public String qtyText = null;
    public String priceCode = null;
    /**
     * PIN typed on the pad. formatInputAndParse moves it into connectionState.tradePin, and
     * formatInput copies the stored PIN back.
     */
    public String pinText = null;
    /**
     * Gate for price steps and the price pad. applyOrderData ties it to MarketUtils.isValidCode of
     * the order code, and resetState sets both step flags back to true.
     */
    public boolean priceStepsEnabled = sAnimationsEnabled;
    public boolean qtyStepsEnabled = true;
    /**
     * Last futures state seen, so FuturesModeTask is posted only when isFuturesProduct changes,
     * whether from L1 or from the exchange branch of applyQuoteField.
     */
    public boolean wasFutures = false;
    /**
     * Market info of the quote's exchange, registered for MktStatus; setQuote sets it and releases
     * it along with the quote.
     */
    public MarketInfo exchangeInfo = null;
    /** Code of the instrument on the ticket, taken from the quote set by setQuote. */
    public String symbolCode = null;
    public Quote2 quote = null;
    public StockPosition positionInfo = null;
    public TradeAccount buyPowerInfo = null;
    public BuyingPowerInfo accountBalance = null;
    // 1-3 price inputs, 4 quantity, 5 PIN, 6 advance pad, 7 lot pad, 8 bid/offer pad
    public int inputMode = 7;
    public int lastViewId = Integer.MIN_VALUE;
    public boolean isAnimated = false;
    /**
     * Picks the enabled or disabled click-button images, and is copied to parent.confirmAllowed
     * when a request or an order is handed over.
     */
    public boolean buttonsActive = false;
    /**
     * With isHscMarket set, chooses between the excess-equity and available-balance columns for
     * the buy-power row, and picks the matching caption.
     */
    public boolean isCashDisplay = false;
    /**
     * Read once from connectionState.brokerType at construction. It selects balance columns,
     * captions, currency units and the vizQty visibility.
     */
    public final boolean isHscMarket = connectionState.brokerType == BrokerType.HSC;

    static {
        NONE_INT = 0;
    }

    /**
     * resetState runs while the column lists are still empty, so the setQuote(null),
     * setPosition(null) and applyBuyPowerFields calls inside it touch no columns. The lists are
     * filled afterwards and fix which columns later registrations watch.
     */
    public OrderTicketFragment() {
        resetState();
        quoteFields.clear();
        quoteFields.add(ColumnType.Symbol);
        quoteFields.add(ColumnType.Exchange);
        quoteFields.add(ColumnType.TradeExchange);
        quoteFields.add(ColumnType.SpreadCode);
        quoteFields.add(ColumnType.TradeLotSize);
        quoteFields.add(ColumnType.TradeSpreadCode);
        quoteFields.add(ColumnType.TradeCurrency);
        quoteFields.add(ColumnType.ATFlagBid);
        quoteFields.add(ColumnType.ATFlagAsk);
        quoteFields.add(ColumnType.BidPrice);
        quoteFields.add(ColumnType.AskPrice);
        quoteFields.add(ColumnType.TradeCeiling);
        quoteFields.add(ColumnType.TradeFloor);
        if (sHasPendingAction) {
            quoteFields.add(ColumnType.BidRatio);
        }
        positionFields.clear();
        positionFields.add(ColumnType.AvailQty);
        positionFields.add(ColumnType.NetQty);
        balanceFields.clear();
        balanceFields.add(ColumnType.BuyingPower);
        balanceFields.add(ColumnType.BuyingPowerCNY);
        balanceFields.add(ColumnType.MaxQty);
        balanceFields.add(ColumnType.AvailBalance);
        if (isHscMarket) {
            balanceFields.add(ColumnType.ExcessEquity);
            balanceFields.add(ColumnType.MarginRatio);
        } else {
            balanceFields.add(ColumnType.DebtRatio);
        }
        buyPowerFields.clear();
        buyPowerFields.add(ColumnType.BuyingPower);
    }

    /**
     * Handler for the price up and down buttons, tagged "U" and "D" in onCreateView. The open
     * input is committed and closed to mode 7 first, so a half-typed buffer cannot overwrite the
     * result. The price is then scaled, moved one tick by roundPriceToTick and unscaled. Example:
     * price 1.5 and priceScale 1000 send 1500 to the rate table, and the answer is divided by 1000
     * again.
     */
    public static void onPriceStepClick(OrderTicketFragment fragment, View view) {
        if (fragment.priceStepsEnabled && view != null) {
            String tag = (String) view.getTag();
            if (!g_2.n(tag)) {
                // Any tag other than "U" steps down.
                boolean isUp = tag.equals("U");
                fragment.formatInputAndParse();
                fragment.setInputMode(7);
                if (sHasPendingAction) {
                    fragment.orderCode = "04";
                }
                final Quote2 quote = fragment.quote;
                // Without a quote roundPriceToTick returns NaN, so price becomes NaN and
                // updatePriceDisplay shows no price.
                final double multi = quote != null ? quote.priceScale : 1.0;
                fragment.price = fragment.roundPriceToTick(fragment.price * multi, isUp) / multi;
                fragment.updatePriceDisplay(true);
            }
        }
    }

    public static void onPrice2StepClick(OrderTicketFragment fragment, View view) {
        if (fragment.priceStepsEnabled && view != null) {
            String tag = (String) view.getTag();
            if (!g_2.n(tag)) {
                boolean isUp = tag.equals("U");
                fragment.formatInputAndParse();
                fragment.setInputMode(7);
                final Quote2 quote = fragment.quote;
                final double multi = quote != null ? quote.priceScale : 1.0;
                // A trigger order whose price2 is zero or less is seeded from the main price
                // instead of stepped, so the first tap starts from the entered price.
                fragment.price2 = fragment.isTriggerOrder() && fragment.price2 <= 0.0 ? fragment.price : fragment.roundPriceToTick(fragment.price2 * multi, isUp) / multi;
                fragment.updatePrice2Display(true);
            }
        }
    }

    public static void onPrice3StepClick(OrderTicketFragment fragment, View view) {
        if (fragment.priceStepsEnabled && view != null) {
            String tag = (String) view.getTag();
            if (!g_2.n(tag)) {
                boolean isUp = tag.equals("U");
                fragment.formatInputAndParse();
                fragment.setInputMode(7);
                final Quote2 quote = fragment.quote;
                final double multi = quote != null ? quote.priceScale : 1.0;
                // Same seeding as for price2: a trigger order with no third price copies the main
                // price.
                fragment.price3 = fragment.isTriggerOrder() && fragment.price3 <= 0.0 ? fragment.price : fragment.roundPriceToTick(fragment.price3 * multi, isUp) / multi;
                fragment.updatePrice3Display(true);
            }
        }
    }

    /**
     * Handler for the quantity up and down buttons; it commits and closes the open input before
     * changing the quantity.
     */
    public static void onQtyStepClick(OrderTicketFragment fragment, View view) {
        if (fragment.qtyStepsEnabled && view != null) {
            String tag = (String) view.getTag();
            if (!g_2.n(tag)) {
                boolean isUp = tag.equals("U");
                fragment.formatInputAndParse();
                fragment.setInputMode(7);
                final long lotSize = fragment.lotSize;
                // Moves one lot and floors to whole lots. Example with lot 100: quantity 250 up
                // gives 350, floored to 300; down gives 150, floored to 100. A result below 0
                // becomes 0.
                long nextQty = isUp ? (fragment.quantity + lotSize) : (fragment.quantity - lotSize);
                if (nextQty < 0L) {
                    fragment.quantity = 0L;
                } else {
                    fragment.quantity = (nextQty / lotSize) * lotSize;
                }
                fragment.updateQtyDisplay(true);
            }
        }
    }

    /**
     * Handler for the direct buy and sell rows tagged "B0" and "S0". A "B" tag takes the quote's
     * ask price and an "S" tag its bid price, the price on the other side of the book. A missing
     * quote, or a price that is NaN or not positive, leaves the form unchanged.
     */
    public static void onDirectOrderClick(OrderTicketFragment fragment, View view) {
        if (view != null) {
            String tag = (String) view.getTag();
            if (!g_2.n(tag)) {
                boolean isBid = tag.startsWith("B");
                boolean isDirect = tag.endsWith("0");
                final Quote2 quote = fragment.quote;
                double price;
                if (quote == null) {
                    price = Double.NaN;
                } else if (isBid) {
                    price = quote.askPrice;
                } else {
                    price = quote.bidPrice;
                }
                if (!Double.isNaN(price) && price > 0.0) {
                    // The parent gets the side as it is before applyQuote. If applyQuote's
                    // setBuySide then changes the side, setBuySide informs the parent again.
                    OrderTicketRootFragment parent = fragment.parent;
                    if (parent != null) {
                        boolean isBuy = fragment.isBuy;
                        if (fragment == parent.orderPanel) {
                            parent.isBuy = isBuy;
                            parent.onBuySideChanged();
                        }
                    }
                    // A tag not ending in "0" reverses the side. Both tags set in onCreateView end
                    // in "0", so those rows keep the side their first letter names.
                    if (!isDirect) {
                        isBid = !isBid;
                    }
                    fragment.applyQuote(isBid, price, fragment.quantity, fragment.orderCode);
                }
            }
        }
    }

    /**
     * Handler for the best bid and offer rows tagged "B" and "S". It takes the tapped price and
     * applies it to the opposite side, so tapping the bid gives a sell at the bid. A NaN price,
     * which includes the no-quote case, stops here.
     */
    public static void onBidAskClick(OrderTicketFragment fragment, View view) {
        String tag = (String) view.getTag();
        if (!g_2.n(tag)) {
            boolean isBid = tag.startsWith("B");
            final Quote2 quote = fragment.quote;
            double price;
            if (quote == null) {
                price = Double.NaN;
            } else if (isBid) {
                price = quote.bidPrice;
            } else {
                price = quote.askPrice;
            }
            if (!Double.isNaN(price)) {
                final Quote2 current = fragment.quote;
                // current cannot be null here, because price is NaN whenever quote is null.
                boolean isAuction = isBid ? current.atFlagBid : current.atFlagAsk;
                // The code starts as "04". An auction-flagged side takes it from the exchange's
                // market status ordinal instead: 3 gives "01", 4 gives "06", and any other keeps
                // "04". With sAnimationsEnabled the form's current orderCode is kept and this
                // choice is ignored.
                String code = "04";
                if (isAuction) {
                    short exchange = current.exchange;
                    int status = IntEnums.ordinal(fragment.connectionState.getIndexMarketInfo(exchange).marketStatus);
                    if (status != 3) {
                        if (status == 4) {
                            code = "06";
                        }
                    } else {
                        code = "01";
                    }
                }
                // Here the parent hears about the side after applyQuote, so it receives the side
                // the quote set.
                fragment.applyQuote(!isBid, price, fragment.quantity, sAnimationsEnabled ? fragment.orderCode : code);
                OrderTicketRootFragment parent = fragment.parent;
                if (parent != null) {
                    boolean isBuy = fragment.isBuy;
                    if (fragment == parent.orderPanel) {
                        parent.isBuy = isBuy;
                        parent.onBuySideChanged();
                    }
                }
            }
        }
    }

    /**
     * Handler for the buying-power refresh; taps are ignored while the loading bar is visible. A
     * UI step is posted. When this is the parent's orderPanel, the parent receives price,
     * quantity, code and button state before requestBuyingPower(false). If that returns false, a
     * BuyingPowerInfo for the parent's account is built and fed to the panel's onItemChosen.
     */
    public static void onLoadingBuyingPowerClick(OrderTicketFragment fragment, View view) {
        if (view != null && fragment.views.loadingBpBar.getVisibility() != View.VISIBLE) {
            MarketUtils.postToActivity(new androidx.activity.DeferredUiStep(29, fragment), fragment.activity);
            OrderTicketRootFragment parent = fragment.parent;
            boolean handled = false;
            if (parent != null) {
                final double priceSent = fragment.price;
                final long qtySent = fragment.quantity;
                final String codeSent = fragment.orderCode;
                final boolean allowed = fragment.buttonsActive;
                if (fragment == parent.orderPanel) {
                    parent.price = priceSent;
                    parent.quantity = qtySent;
                    parent.orderCode = codeSent;
                    parent.confirmAllowed = allowed;
                    if (!parent.requestBuyingPower(false)) {
                        BuyingPowerInfo param = new BuyingPowerInfo(parent.accountCode, AccountEnum.BuyingPower, false);
                        parent.orderPanel.onItemChosen(param);
                    }
                }
                // handled turns true for any non-null parent, even when this fragment is not its
                // orderPanel, so DispatchTask 22 is posted only when there is no parent.
                handled = true;
            }
            if (!handled) {
                MarketUtils.postToActivity(new DispatchTask(22, fragment), fragment.activity);
            }
        }
    }

    /**
     * Validates the whole form and restyles each input through its update*Input call with the pass
     * or fail result. It submits only when every check passes.
     */
    public static void onConfirmClick(OrderTicketFragment fragment, View view) {
        if (view == null) {
            return;
        }
        // view container
        if (fragment.isFuturesProduct()) {
            // For futures the side comes from the button pressed: futuresBuyButton sets buy, and
            // any other view sets sell.
            fragment.setBuySide(view == fragment.views.futuresBuyButton);
        }
        boolean valid;
        // When isLimitAllowed reports that a PIN is required, the stored connectionState.tradePin
        // decides validity and the PIN field's styling; otherwise the PIN does not block
        // submission.
        if (fragment.isLimitAllowed()) {
            final boolean hasPin = !g_2.n(fragment.connectionState.tradePin);
            valid = hasPin;
            fragment.updatePinInput(hasPin);
        } else {
            valid = true;
        }
        // mode validity
        final boolean twoInputs = fragment.isTriggerOrder() || fragment.isStopOrder();
        final boolean threeInputs = fragment.isStopOrder();
        // No price is required when the active code fails MarketUtils.isValidCode. The code read
        // is priceCode while the price input (mode 1) is open, since that edit has not yet been
        // committed to orderCode.
        final boolean noPriceNeeded = !MarketUtils.isValidCode(fragment.inputMode == 1 ? fragment.priceCode : fragment.orderCode);
        boolean priceEnabled = noPriceNeeded || (!Double.isNaN(fragment.price) && fragment.price > 0.0);
        boolean price2Enabled = !twoInputs || (!Double.isNaN(fragment.price2) && fragment.price2 > 0.0);
        boolean price3Enabled = !threeInputs || (!Double.isNaN(fragment.price3) && fragment.price3 > 0.0);
        boolean qtyEnabled = fragment.quantity > 0L;
        // set buttons
        fragment.updatePriceInput(priceEnabled);
        fragment.updateStopInput(price2Enabled);
        fragment.updateLimitInput(price3Enabled);
        fragment.updateQtyInput(qtyEnabled);
        // trading
        if (valid && priceEnabled && price2Enabled && price3Enabled && qtyEnabled) {
            // Values are copied into locals before anything in the parent is touched. Submission
            // also needs this fragment to be the parent's orderPanel.
            OrderTicketRootFragment parent = fragment.parent;
            if (parent != null) {
                final String codeSent = fragment.symbolCode;
                final double priceSent = fragment.price;
                final double price2Sent = fragment.price2;
                final double price3Sent = fragment.price3;
                final long qtySent = fragment.quantity;
                final String codeOrderSent = fragment.orderCode;
                final boolean allowed = fragment.buttonsActive;
                if (fragment == parent.orderPanel) {
                    final boolean hasPrice = !Double.isNaN(priceSent) && priceSent > 0.0;
                    // Sending also needs a parent tradingAccount, a symbol code and a nonzero
                    // quantity.
                    final boolean canSend = parent.tradingAccount != null && !g_2.n(codeSent) && qtySent != 0L;
                    boolean send;
                    double sentPrice = 0.0;
                    // When g_2.n(codeOrderSent) is true nothing is sent. A code failing
                    // isValidCode is sent with price 0.0. A valid code is sent with its price only
                    // when that price is positive and either sAnimationsEnabled is set, or
                    // sHasPendingAction is set with code "04".
                    if (!g_2.n(codeOrderSent)) {
                        if (!MarketUtils.isValidCode(codeOrderSent)) {
                            send = canSend;
                        } else {
                            final boolean priceOk = (sAnimationsEnabled && hasPrice) || (sHasPendingAction && codeOrderSent.equals("04") && hasPrice);
                            send = canSend && priceOk;
                            sentPrice = priceSent;
                        }
                    } else {
                        send = false;
                        sentPrice = priceSent;
                    }
                    // Every parent field, including orderState 2 and confirmAllowed, is written
                    // before confirmOrder is called.
                    if (send) {
                        parent.price = sentPrice;
                        parent.price2 = price2Sent;
                        parent.price3 = price3Sent;
                        parent.quantity = qtySent;
                        parent.orderCode = codeOrderSent;
                        parent.orderState = 2;
                        parent.confirmAllowed = allowed;
                        parent.confirmOrder();
                    }
                }
            }
        }
    }

    /**
     * Handler for the pad tabs. The lot-pad button and any unmatched id choose mode 7, the
     * bid/offer tab chooses 8 and the advance tab 6. Nothing is done when the chosen mode is
     * already active.
     */
    public static void onTabClick(OrderTicketFragment fragment, View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        int newMode = 7;
        if (id != ViewIds.btn_LotPad) {
            // The num-pad tab opens the first usable input. Under sHasPendingAction it picks
            // quantity (4) when qty steps are on, else price (1) when price steps are on, else PIN
            // (5) if one is needed, else mode 7. Otherwise it picks quantity when
            // sAnimationsEnabled is off, else price when price steps are on, else quantity when
            // qty steps are on, else mode 7.
            if (id == ViewIds.btn_NumPad) {
                if (sHasPendingAction) {
                    if (fragment.qtyStepsEnabled) {
                        newMode = 4;
                    } else if (!fragment.priceStepsEnabled) {
                        if (fragment.isLimitAllowed()) {
                            newMode = 5;
                        }
                    } else {
                        newMode = 1;
                    }
                } else if (!sAnimationsEnabled) {
                    newMode = 4;
                } else if (!fragment.priceStepsEnabled) {
                    if (fragment.qtyStepsEnabled) {
                        newMode = 4;
                    }
                } else {
                    newMode = 1;
                }
                // Before the switch, the target buffer is refilled from the committed value (price
                // with its code, quantity, or an empty PIN), so the pad opens on what is shown. An
                // unchanged mode passes -1 and refills nothing.
                switch (fragment.inputMode != newMode ? IntEnums.ordinal(newMode) : -1) {
                    case 0:
                        fragment.priceText = fragment.formatPrice(fragment.price);
                        fragment.priceCode = fragment.orderCode;
                        break;
                    case 3:
                        fragment.qtyText = fragment.formatQty(fragment.quantity);
                        break;
                    case 4:
                        fragment.pinText = "";
                        newMode = 5;
                        break;
                }
            } else if (id == ViewIds.btn_BidOffer) {
                newMode = 8;
            } else if (id == ViewIds.btn_AdvancePad) {
                newMode = 6;
            }
        }
        // The old buffer is committed while inputMode still names it, then the mode changes, then
        // updatePadValues loads the pads from the new mode's values.
        if (fragment.inputMode != newMode) {
            fragment.formatInputAndParse();
            fragment.setInputMode(newMode);
            fragment.updatePadValues();
        }
    }

    @Override
    public final void onDataChanged(Language strings) {
        updateTitle();
        final boolean isFuture = isFuturesProduct();
        if (views.qtyInput != null) {
            views.qtyInput.setCapText(isFuture ? StringRes.LBL_NUM_OF_CONTRACT_S : StringRes.LBL_SHARE);
            views.qtyInput.setPlaceHolder(isFuture ? "" : MarketUtils.getStringRes(StringRes.LBL_QTY));
        }
        setTextRes(views.orderAmountCaption, StringRes.LBL_ORDER_AMOUNT);
        setTextRes(views.sellableQtyCaption, StringRes.LBL_SELLABLE_QTY);
        setTextRes(views.lotSizeCaption, StringRes.LBL_TRADE_LOT_SIZE);
        setTextRes(views.lotSizePadCaption, StringRes.LBL_TRADE_LOT_SIZE);
        setTextRes(views.confirmButton, isBuy ? StringRes.BTN_BUY : StringRes.BTN_SELL);
        setTextRes(views.clearButton, StringRes.BTN_CLEAR);
        setTextRes(views.futuresClearButton, StringRes.BTN_CLEAR);
        updateCurrencyLabels();
        setTextRes(views.tpCaption, StringRes.LBL_PURCHASING_POWER);
        setTextRes(views.positionCaption, StringRes.LBL_POSITION);
        // The lot tab reads contracts for futures or shares under sHasPendingAction, and lot
        // otherwise.
        setTextRes(views.lotPadButton, sHasPendingAction ? isFuture ? StringRes.LBL_NUM_OF_CONTRACT_S : StringRes.BTN_TAB_SHARE : StringRes.BTN_TAB_LOT);
        setTextRes(views.numPadButton, StringRes.BTN_TAB_PAD);
        setTextRes(views.bidOfferButton, StringRes.BTN_BID_ASK);
        setTextRes(views.advancePadButton, StringRes.BTN_TAB_ADVANCE);
        if (views.pinInput != null) {
            views.pinInput.setPlaceHolder(StringRes.LBL_PIN);
        }
        setTextRes(views.orderBidCaption, StringRes.LBL_BID);
        setTextRes(views.orderOfferCaption, StringRes.LBL_ASK);
        setTextRes(views.orderBidVolCaption, StringRes.LBL_BID_QTY);
        setTextRes(views.orderOfferVolCaption, StringRes.LBL_ASK_QTY);
        if (views.dayTradingLabel != null) {
            setTextRes(views.dayTradingLabel, StringRes.LBL_DAY_TRADING);
        }
        applyOrderData(ColumnType.CurrOrderType, connectionState);
        applyQuoteField(ColumnType.TradeCurrency, quote);
    }

    /**
     * Hides the order-type row while the PIN input (mode 5) is open. It disables the button whose
     * code is active, so the selected type cannot be pressed again; the active code is priceCode
     * while the price input is being edited, else orderCode.
     */
    public final void updateOrderTypeButtons() {
        View container = views.orderTypeContainer;
        if (container != null) {
            container.setVisibility(inputMode != 5 ? View.VISIBLE : View.GONE);
            synchronized (tabCodes) {
                int size = tabCodes.size();
                for (int i = 0; i < size; i++) {
                    String code = tabCodes.get(i);
                    View button = tabButtons.get(i);
                    String current = (inputMode == 1) ? priceCode : orderCode;
                    boolean enabled = !(current != null && current.equals(code));
                    button.setEnabled(enabled);
                }
            }
        }
    }

    /**
     * The parameter, named like the field, says whether an open edit may be shown. Only when it is
     * true and the price input is active does the typed priceText appear; otherwise the committed
     * price does. When the active code fails MarketUtils.isValidCode, a single space replaces the
     * price. After posting the text it recomputes charges and refreshes the order-type buttons,
     * which depend on the same code.
     */
    public final void updatePriceDisplay(boolean inputMode) {
        boolean invalidPrice = !MarketUtils.isValidCode((this.inputMode == 1) ? priceCode : orderCode);
        // Without a quote, the label lookup uses exchange code 1.
        final short qtExchgCode = quote != null ? quote.tradeExchange : (short) 1;
        String price = "";
        if (!Double.isNaN(this.price) && this.price > 0D) {
            price = PriceFormatter.format(QuoteField.TicketPrice, this.price);
        }
        price = !g_2.n(price) ? formatPriceText(price) : "";
        String priceInput = formatPriceText(priceText);
        String code = (this.inputMode == 1) ? priceCode : orderCode;
        String retBuf = "";
        // Under sHasPendingAction any code gets its label from PriceFormatter.orderTypeCode;
        // otherwise only code "01" gets a label, the market price caption.
        if (sHasPendingAction) {
            retBuf = PriceFormatter.orderTypeCode(code, qtExchgCode);
        } else if (!g_2.n(code) && code.equals("01")) {
            retBuf = MarketUtils.getStringRes(StringRes.LBL_MARKET_PRICE);
        }
        if (invalidPrice) {
            price = " ";
            priceInput = price;
        } else {
            if (!inputMode || this.inputMode != 1) {
                priceInput = price;
            }
        }
        // The label view is made visible only when a code failing isValidCode has a label to show.
        int priceVis = View.GONE;
        if (invalidPrice && !g_2.n(retBuf)) {
            priceVis = View.VISIBLE;
        }
        final boolean isFutures = isFuturesProduct();
        MarketUtils.postToActivity(new TextUpdater(this, priceInput, isFutures, retBuf, priceVis), activity);
        updateCharges();
        updateOrderTypeButtons();
    }

    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);
        setTextColorRes(views.orderAmountCaption, ColorKey.FGCOLOR_TEXT_ORDER_AMOUNT);
        setTextColorRes(views.orderAmountValue, ColorKey.FGCOLOR_TEXT_ORDER_AMOUNT);
        setTextColorRes(views.sellableQtyCaption, ColorKey.FGCOLOR_TEXT_SELLABLE);
        setTextColorRes(views.sellableQtyValue, ColorKey.FGCOLOR_TEXT_SELLABLE);
        setTextColorRes(views.lotSizeCaption, ColorKey.FGCOLOR_TEXT_CAP);
        setTextColorRes(views.lotSizeValue, ColorKey.FGCOLOR_TEXT_CAP);
        setTextColorRes(views.lotSizePadCaption, ColorKey.FGCOLOR_TEXT_CAP);
        setTextColorRes(views.lotSizePadValue, ColorKey.FGCOLOR_TEXT_CAP);
        if (views.dayTradingLabel != null) {
            setTextColorRes(views.dayTradingLabel, ColorKey.FGCOLOR_TEXT_WHITE);
        }
        final int enableDrawable = MarketUtils.getThemeResourceId(buttonsActive ? ColorKey.IMG_BTN_CLICK_ENABLE_N : ColorKey.IMG_BTN_CLICK_DISABLE_N);
        final int activeDrawable = MarketUtils.getThemeResourceId(buttonsActive ? ColorKey.IMG_BTN_CLICK_ENABLE_H : ColorKey.IMG_BTN_CLICK_DISABLE_H);
        if (views.dayTradingButton != null) {
            g_2.setStateImages(views.dayTradingButton, enableDrawable, activeDrawable, 0);
        }
        setTextColorRes(views.debtRatioValue, ColorKey.FGCOLOR_TEXT_DEF_BLACK);
        setBackgroundResourceOf(views.lotPadButton, ColorKey.DRAW_BTN_TAB);
        setBackgroundResourceOf(views.numPadButton, ColorKey.DRAW_BTN_TAB);
        setBackgroundResourceOf(views.bidOfferButton, ColorKey.DRAW_BTN_TAB);
        setBackgroundResourceOf(views.advancePadButton, ColorKey.DRAW_BTN_TAB);
        setBackgroundColorRes(views.sep1, ColorKey.BDCOLOR_VIEW_TAB);
        setBackgroundColorRes(views.sep9, ColorKey.BDCOLOR_SEP_DEF);
        setBackgroundResourceOf(views.lotPad, ColorKey.DRAW_BG_TICKET_QTYPAD);
        if (views.lotPad != null) {
            views.lotPad.refreshBackgrounds();
        }
        setBackgroundResourceOf(views.qtyPad, ColorKey.DRAW_BG_TICKET_QTYPAD);
        if (views.qtyPad != null) {
            views.qtyPad.updateKeyBackground();
        }
        setBackgroundResourceOf(views.pricePad, ColorKey.DRAW_BG_TICKET_QTYPAD);
        if (views.pricePad != null) {
            views.pricePad.updateKeyBackground();
        }
        setBackgroundResourceOf(views.numPadLayout, ColorKey.DRAW_BG_TICKET_QTYPAD);
        if (views.numPad != null) {
            views.numPad.refresh();
        }
        setBackgroundResourceOf(views.bidOfferPad, ColorKey.DRAW_BG_TICKET_QTYPAD);
        setBackgroundResourceOf(views.advancePad, ColorKey.DRAW_BG_TICKET_QTYPAD);
        setBackgroundColorRes(views.advancePadLine, ColorKey.BDCOLOR_ADVANCEPAD_LINE);
        if (views.buyCaption != null) {
            views.buyCaption.setTextColor(MarketUtils.getThemeColor(sHasPendingAction ? ColorKey.FGCOLOR_TEXT_BID : ColorKey.FGCOLOR_TEXT_DEF_GRAY));
        }
        if (views.sellCaption != null) {
            views.sellCaption.setTextColor(MarketUtils.getThemeColor(sHasPendingAction ? ColorKey.FGCOLOR_TEXT_ASK : ColorKey.FGCOLOR_TEXT_DEF_GRAY));
        }
        if (views.directBuyLayout != null) {
            views.directBuyLayout.setBorderColor(0, MarketUtils.getThemeColor(ColorKey.BDCOLOR_ROW_HIGHLIGHT));
        }
        if (views.directSellLayout != null) {
            views.directSellLayout.setBorderColor(0, MarketUtils.getThemeColor(ColorKey.BDCOLOR_ROW_HIGHLIGHT));
        }
        final int lineColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);
        setBackgroundColorOf(views.bidAskSep, lineColor);
        setBackgroundColorOf(views.orderBidQSep, lineColor);
        if (views.bidLayout != null) {
            views.bidLayout.setBorderColor(0, MarketUtils.getThemeColor(ColorKey.BDCOLOR_ROW_HIGHLIGHT));
        }
        if (views.offerLayout != null) {
            views.offerLayout.setBorderColor(0, MarketUtils.getThemeColor(ColorKey.BDCOLOR_ROW_HIGHLIGHT));
        }
        // Under sHasPendingAction both queues draw on a transparent background.
        setBackgroundColorRes(views.orderBidQueue, sHasPendingAction ? ColorKey.TRANSPARANT : ColorKey.BGCOLOR_VIEW_DEF);
        if (views.orderBidQueue != null) {
            views.orderBidQueue.updateTheme(theme);
        }
        setBackgroundColorRes(views.orderAskQueue, sHasPendingAction ? ColorKey.TRANSPARANT : ColorKey.BGCOLOR_VIEW_DEF);
        if (views.orderAskQueue != null) {
            views.orderAskQueue.updateTheme(theme);
        }
        final int valColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
        setTextColorOf(views.orderBidCaption, valColor);
        setTextColorOf(views.orderBidVolCaption, valColor);
        setTextColorOf(views.orderOfferCaption, valColor);
        setTextColorOf(views.orderOfferVolCaption, valColor);
        updateBuySellTheme();
        updateBalanceLabels();
        // With no quote, an empty Quote2(null) stands in, so the bid and ask views are still
        // restyled.
        final Quote2 quote = (this.quote != null) ? this.quote : new Quote2(null);
        applyQuoteField(ColumnType.BidPrice, quote);
        applyQuoteField(ColumnType.AskPrice, quote);
    }

    @Override
    public final void I1() {
        parent = null;
        E = true;
    }

    /**
     * Common path for taking a price from the market: bid/ask rows, direct rows and queue rows all
     * end here. An open text input (modes 1 to 5) or the bid/offer pad (8) is committed and closed
     * first, so its buffer cannot later overwrite the new values. Modes 6 and 7 stay as they are.
     */
    public final void applyQuote(boolean isBid, double price, long quantity, String code) {
        int mode = inputMode;
        if (mode == 1 || mode == 2 || mode == 3 || mode == 4 || mode == 5 || mode == 8) {
            formatInputAndParse();
            setInputMode(7);
        }
        setBuySide(isBid);
        final double multi = quote != null ? quote.priceScale : 1.0;
        // All three prices receive the same rounded value. Example: 12.34 with priceScale 100
        // sends 1234 to roundRate, and the result is divided by 100.
        if (!Double.isNaN(price)) {
            double rounded = host.rateTable.roundRate(currency, price * multi) / multi;
            this.price = rounded;
            price2 = rounded;
            price3 = rounded;
        }
        // The quantity is kept unless a positive, set value is given.
        if (quantity != Long.MIN_VALUE && quantity > 0L) {
            this.quantity = quantity;
        }
        // Under sHasPendingAction, a given code other than "04" becomes the order code. Otherwise
        // a positive price with a code passing isValidCode selects "04", and the next statement
        // falls back to "04" when g_2.n holds for the result.
        if (sHasPendingAction) {
            if (!g_2.n(code) && !code.equals("04")) {
                orderCode = code;
            } else if (!Double.isNaN(price) && this.price > 0.0 && MarketUtils.isValidCode(code)) {
                orderCode = "04";
            }
            orderCode = !g_2.n(orderCode) ? orderCode : "04";
            final boolean stepsEnabled = priceStepsEnabled;
            MarketUtils.postToActivity(new VisibilityUpdater(3, this, stepsEnabled), activity);
        }
        // Every input is restyled as valid, clearing any failure marks left by onConfirmClick,
        // before the displays are refreshed.
        updateQtyInput(true);
        updatePriceInput(true);
        updateStopInput(true);
        updateLimitInput(true);
        updatePinInput(true);
        updatePriceDisplay(true);
        updatePrice2Display(true);
        updatePrice3Display(true);
        updateQtyDisplay(true);
    }

    @Override
    public final void L1() {
        super.L1();
        // The buffers O1 dropped start again from the committed values, as a pad a tab opens does,
        // so the input the pad was on shows them (a refused check brings the form back).
        priceText = formatPrice(price);
        priceCode = orderCode;
        price2Text = formatPrice(price2);
        price3Text = formatPrice(price3);
        qtyText = formatQty(quantity);
        applyQuoteFields();
        applyPositionFields();
        applyBuyPowerFields();
        updateBalanceLabels();
        updateCurrencyLabels();
        final SessionState state = connectionState;
        applyOrderData(ColumnType.CurrOrderType, state);
        applyOrderData(ColumnType.IsNeedTradePIN, state);
        applyOrderData(ColumnType.IsNeedFuturesTradePIN, state);
        updateBuySellTheme();
        updatePriceDisplay(true);
        updatePrice2Display(true);
        updatePrice3Display(true);
        updateQtyDisplay(true);
        updatePinVisibility();
        final boolean isFuture = isFuturesProduct();
        // FuturesModeTask is posted only when the futures state differs from the last one seen.
        if (wasFutures != isFuture) {
            wasFutures = isFuture;
            MarketUtils.postToActivity(new FuturesModeTask(this, isFuture, 8), activity);
        }
        updateButtonImages();
        setInputMode(inputMode);
    }

    /**
     * Each switch restyles all five inputs as valid, posts the highlight flags for the new mode,
     * refreshes the order-type buttons and posts a view refresh. Callers commit the old buffer
     * with formatInputAndParse first, because that method parses the buffer of whatever mode is
     * current.
     */
    public final void setInputMode(int newMode) {
        inputMode = newMode;
        boolean futureMode = isFuturesProduct();
        updateQtyInput(true);
        updatePriceInput(true);
        updateStopInput(true);
        updateLimitInput(true);
        updatePinInput(true);
        int mode = inputMode;
        // The five flags are modes 1 to 5 in order: price, price2, price3, quantity and PIN.
        MarketUtils.postToActivity(new EditHighlightUpdater(this, mode == 1, mode == 2, mode == 3, mode == 4, mode == 5), activity);
        updateOrderTypeButtons();
        MarketUtils.postToActivity(new ViewRefreshTask(this, futureMode, 7), activity);
    }

    @Override
    public final void N1() {
        super.N1();
        final ObserverRegistry state = connectionState;
        state.register(this, ColumnType.CurrOrderType);
        state.register(this, ColumnType.IsNeedTradePIN);
        state.register(this, ColumnType.IsNeedFuturesTradePIN);
        host.marketConfig.register(this, ColumnType.IsEnableTLOBuyOrder);
        host.marketConfig.register(this, ColumnType.IsEnableBKOBuyOrder);
    }

    @Override
    public final void O1() {
        super.O1();
        final ObserverRegistry state = connectionState;
        state.unregister(this, ColumnType.CurrOrderType);
        state.unregister(this, ColumnType.IsNeedTradePIN);
        state.unregister(this, ColumnType.IsNeedFuturesTradePIN);
        host.marketConfig.unregister(this, ColumnType.IsEnableTLOBuyOrder);
        host.marketConfig.unregister(this, ColumnType.IsEnableBKOBuyOrder);
        // Typed buffers are dropped along with the listeners.
        qtyText = "";
        priceText = "";
        price2Text = "";
        price3Text = "";
        priceCode = "";
        pinText = "";
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (parent != null) {
            // The host's page follows this form's size.
            parent.layoutListener = new LayoutSizeListener(parent, view);
            view.getViewTreeObserver().addOnGlobalLayoutListener(parent.layoutListener);
        }
        final boolean isNetworkReady = isNetworkReady();
        final DisplaySettings settings = appSettings;
        // The bid/offer tab is visible only when isNetworkReady() is false and deviceType is 3;
        // the fc container follows deviceType alone.
        final boolean hideBidOffer = isNetworkReady || settings.deviceType != 3;
        if (views.bidOfferButton != null) {
            views.bidOfferButton.setVisibility(hideBidOffer ? View.GONE : View.VISIBLE);
        }
        if (views.fcContainer != null) {
            views.fcContainer.setVisibility(settings.deviceType != 3 ? View.GONE : View.VISIBLE);
        }
        if (views.bidLayout != null) {
            // The tag's first letter tells the handler whether the bid or the ask was tapped.
            views.bidLayout.setTag("B");
            views.bidLayout.setOnClickListener(new TicketClickListener(this, 2));
        }
        if (views.offerLayout != null) {
            views.offerLayout.setTag("S");
            views.offerLayout.setOnClickListener(new PadClickListener(this, 2));
        }
        // Queue rows react to taps only when the market config reports a full session.
        final boolean fullSession = host.marketConfig.isFullSession();
        if (views.orderBidQueue != null) {
            views.orderBidQueue.workspace = this;
            views.orderBidQueue.setClickable(fullSession);
        }
        if (views.orderAskQueue != null) {
            views.orderAskQueue.workspace = this;
            views.orderAskQueue.setClickable(fullSession);
        }
        // A quote set before the view existed fills the queues now.
        if (quote != null) {
            updateOrderQueues(quote);
        }
        if (views.dayTradingButton != null) {
            views.dayTradingButton.setOnClickListener(new TradeClickListener(this, 2));
        }
        // The lot pad gets its callback before createLotChoices gives it values.
        if (views.lotPad != null) {
            views.lotPad.callback = this;
            createLotChoices();
        }
        if (views.numPad != null) {
            views.numPad.listener = this;
        }
        if (views.pricePad != null) {
            views.pricePad.callback = this;
        }
        if (views.qtyPad != null) {
            views.qtyPad.callback = this;
        }
        if (views.priceInput != null) {
            views.priceInput.listener = this;
        }
        if (views.price2Input != null) {
            views.price2Input.listener = this;
        }
        if (views.price3Input != null) {
            views.price3Input.listener = this;
        }
        if (views.qtyInput != null) {
            views.qtyInput.listener = this;
        }
        if (views.pinInput != null) {
            views.pinInput.listener = this;
        }
    }

    /**
     * Returns the form to defaults and unhooks from the quote, the position and the buying-power
     * account, so no stale callbacks arrive. Each release replays its columns against a
     * placeholder object. Prices reset to 0.0, which every check treats as no price.
     */
    public final void resetState() {
        setQuote(null);
        setPosition(null);
        final ObserverRegistry account = buyPowerInfo;
        if (account != null) {
            account.removeListener(this);
            buyPowerInfo = null;
        }
        applyBuyPowerFields();
        accountBalance = null;
        price = 0.0;
        price2 = 0.0;
        price3 = 0.0;
        lotSize = 1L;
        quantity = 0L;
        currency = null;
        // The default code comes from the session's current order type, unless sHasPendingAction
        // fixes it at "04".
        orderCode = sHasPendingAction ? "04" : connectionState.currOrderType;
        inputMode = 7;
        isBuy = true;
        qtyText = "";
        priceText = "";
        price2Text = "";
        price3Text = "";
        priceCode = "";
        pinText = "";
        priceStepsEnabled = true;
        qtyStepsEnabled = true;
    }

    /**
     * Commits the buffer of the open input into its numeric field and rewrites the buffer in
     * canonical form; modes without a buffer do nothing. The price case also adopts priceCode as
     * orderCode, and a code failing isValidCode sets price to 0 and empties the buffer.
     */
    public final void formatInputAndParse() {
        switch (IntEnums.ordinal(inputMode)) {
            case 0:
                orderCode = priceCode;
                price = !MarketUtils.isValidCode(orderCode) ? 0.0 : parsePrice(priceText);
                priceText = !MarketUtils.isValidCode((inputMode == 1) ? priceCode : orderCode) ? "" : formatPrice(price);
                updatePriceDisplay(false);
                break;
            case 1:
                price2 = parsePrice(price2Text);
                price2Text = formatPrice(price2);
                updatePrice2Display(false);
                break;
            case 2:
                price3 = parsePrice(price3Text);
                price3Text = formatPrice(price3);
                updatePrice3Display(false);
                break;
            case 3:
                // Typed quantity is floored to whole lots, except that without sAnimationsEnabled
                // an amount under one lot is kept. Example with lot 100: 250 becomes 200; 50 stays
                // 50 without sAnimationsEnabled and becomes 0 with it.
                long qtyInput = NumberUtils.parseLong(0L, qtyText, false);
                final long lot = lotSize;
                final long lots = qtyInput / lot;
                if (sAnimationsEnabled || qtyInput >= lot) {
                    qtyInput = lots * lot;
                }
                quantity = qtyInput;
                qtyText = formatQty(qtyInput);
                updateQtyDisplay(false);
                break;
            case 4:
                // The PIN buffer becomes the session's stored PIN.
                connectionState.tradePin = pinText;
                updatePinVisibility();
                break;
        }
    }

    /**
     * Moves a scaled price one tick up or down through the host rate table for currency, and
     * callers divide the result by priceScale. Without a quote the result is NaN.
     */
    public final double roundPriceToTick(double input, boolean isUp) {
        if (quote == null) {
            return Double.NaN;
        }
        boolean useFallback = false;
        // With useQuote set, a price of zero or less is seeded from the quote: the ask for a buy
        // or the bid for a sell (non-futures only), else ema10, else ema50. The seed is multiplied
        // by priceScale and returned without a tick step. Example: ask 10.2 and scale 100 return
        // 1020, which the caller turns back into 10.2. With useQuote off, or no usable quote
        // price, the zero is stepped as it is.
        if (input <= 0.0) {
            // fall back to the best quoted price when there is no price yet
            final boolean isF = isFuturesProduct();
            double multiplier;
            double basePrice;
            if (useQuote && quote != null) {
                multiplier = quote.priceScale;
                if (!isF && isBuy && !Double.isNaN(quote.askPrice) && quote.askPrice > 0.0) {
                    basePrice = quote.askPrice;
                } else if (!isF && !isBuy && !Double.isNaN(quote.bidPrice) && quote.bidPrice > 0.0) {
                    basePrice = quote.bidPrice;
                } else if (!Double.isNaN(quote.ema10) && quote.ema10 > 0.0) {
                    basePrice = quote.ema10;
                } else if (!Double.isNaN(quote.ema50) && quote.ema50 > 0.0) {
                    basePrice = quote.ema50;
                } else {
                    basePrice = 0.0;
                }
            } else {
                multiplier = 1.0;
                basePrice = 0.0;
            }
            input = basePrice * multiplier;
            if (input > 0.0) {
                useFallback = true;
            }
        }
        // An unseeded price goes up through getAugmentedRate and down through getDeductedRate.
        if (!useFallback) {
            if (isUp) {
                input = host.rateTable.getAugmentedRate(currency, input);
            } else {
                input = host.rateTable.getDeductedRate(currency, input);
            }
        }
        return input;
    }

    @Override
    public final void onQueueChanged(UCOrderQueueView view, int idx) {
        if (quote != null && !g_2.n(quote.code) && idx >= 0) {
            // check if bid queue
            final boolean isBid = (view == views.orderBidQueue);
            final ArrayList<Quote> queue = isBid ? quote.bidQueues : quote.askQueues;
            if (idx < queue.size()) {
                final Quote item = queue.get(idx);
                final double itemPrice = item.price;
                String code;
                // With sAnimationsEnabled the current code is kept. Otherwise the code is "04",
                // or, for an auction row, a code chosen by the exchange's market status ordinal as
                // in onBidAskClick (3 gives "01", 4 gives "06").
                if (sAnimationsEnabled) {
                    code = orderCode;
                } else {
                    code = "04";
                    if (item.isAuction) {
                        short exchange = quote.exchange;
                        int status = IntEnums.ordinal(connectionState.getIndexMarketInfo(exchange).marketStatus);
                        if (status != 3) {
                            if (status == 4) {
                                code = "06";
                            }
                        } else {
                            code = "01";
                        }
                    }
                }
                applyQuote(isBid, itemPrice, quantity, code);
            }
        }
    }

    /**
     * Applies a session column by ordinal. Ordinals 70 and 71 post INVISIBLE or VISIBLE according
     * to isLimitAllowed. Ordinal 13 is handled only with sAnimationsEnabled, and resets the order
     * code from the session.
     */
    public final void applyOrderData(ColumnType column, SessionState state) {
        if (views != null && state != null && column != ColumnType.None) {
            int ordinal = column.ordinal();
            if (ordinal != 13) {
                if (ordinal == 70 || ordinal == 71) {
                    int visibility = !isLimitAllowed() ? View.INVISIBLE : View.VISIBLE;
                    MarketUtils.postToActivity(new ViewVisibilityTask(visibility, 2, this), activity);
                }
            } else if (sAnimationsEnabled) {
                // Symbols that MarketUtils places on SSE or SZSE are held at "04", whatever the
                // session's order type is.
                Market2 market = quote != null ? MarketUtils.getMarketType(quote.code) : Market2.None;
                String code;
                if (market != Market2.SSE && market != Market2.SZSE) {
                    code = state.currOrderType;
                } else {
                    code = "04";
                }
                orderCode = code;
                // Price steps are allowed only for a code passing isValidCode, and the posted step
                // visibility follows that flag.
                boolean stepsEnabled = priceStepsEnabled = MarketUtils.isValidCode(code);
                MarketUtils.postToActivity(new VisibilityUpdater(3, this, stepsEnabled), activity);
                updatePriceDisplay(false);
                String typeName = state.getLabel(appSettings.language, orderCode);
                showMessage(views.orderTypeValue, typeName);
                if (sAnimationsEnabled) {
                    final boolean twoInputs = isTriggerOrder() || isStopOrder();
                    final boolean threeInputs = isStopOrder();
                    // Trigger and stop codes need extra price rows, so their heights are posted
                    // along with the restyled inputs.
                    MarketUtils.postToActivity(new LayoutHeightUpdater(this, twoInputs, threeInputs), activity);
                    updatePriceInput(true);
                    updateStopInput(true);
                    updateLimitInput(true);
                    final boolean enabled = priceStepsEnabled;
                    MarketUtils.postToActivity(new VisibilityUpdater(3, this, enabled), activity);
                }
                // Reapplying the side lets the new code's buy restrictions take effect.
                setBuySide(isBuy);
            }
        }
    }

    /**
     * Applies one quote column, chosen by ordinal. applyQuoteFields replays the whole list and
     * onChanged feeds single changes; calls without views, a state or a real column do nothing.
     */
    public final void applyQuoteField(ColumnType column, Quote2 state) {
        if (views == null || state == null || column == ColumnType.None) {
            return;
        }
        // column ordinals
        switch (column.ordinal()) {
            // Replays the order-type handler, whose choice depends on the symbol's market.
            case 185:
                applyOrderData(ColumnType.CurrOrderType, connectionState);
                break;
            // If no exchange info is held yet, it is fetched, registered for MktStatus and handed
            // to both queues. The tab codes are then reloaded from the exchange's order types and
            // the buttons rebuilt. The futures layout is posted only if the futures state changed.
            case 206:
            case 393: {
                if (exchangeInfo == null) {
                    exchangeInfo = connectionState.getIndexMarketInfo(state.exchange);
                    if (exchangeInfo != null) {
                        exchangeInfo.register(this, ColumnType.MktStatus);
                        if (views.orderBidQueue != null) {
                            views.orderBidQueue.setDataContextExchgInfo(exchangeInfo);
                        }
                        if (views.orderAskQueue != null) {
                            views.orderAskQueue.setDataContextExchgInfo(exchangeInfo);
                        }
                    }
                }
                synchronized (tabCodes) {
                    tabCodes.clear();
                    if (exchangeInfo != null) {
                        tabCodes.addAll(exchangeInfo.orderTypes);
                    }
                }
                rebuildTabButtons();
                final boolean isFuture = isFuturesProduct();
                if (wasFutures != isFuture) {
                    wasFutures = isFuture;
                    MarketUtils.postToActivity(new FuturesModeTask(this, isFuture, 8), activity);
                }
                break;
            }
            // The label defaults to "-" ("KVND" under sHasPendingAction), and futures use the
            // price caption. A trade currency, when g_2.n is false for it, wins and is prefixed
            // with "K" under sHasPendingAction. Example: tradeCurrency "VND" gives "KVND". This
            // case falls into the next one.
            case 389:
                priceLabel = sHasPendingAction ? "KVND" : "-";
                if (isFuturesProduct()) {
                    priceLabel = MarketUtils.getStringRes(StringRes.LBL_PRICE);
                }
                if (!g_2.n(state.tradeCurrency)) {
                    priceLabel = (sHasPendingAction ? "K" : "") + state.tradeCurrency;
                }
                MarketUtils.postToActivity(new PriceLabelTask(23, this), activity);
                // falls through to refresh the spread code
            case 220:
            // currency prefers currencyCode; otherwise a set spreadCode is written in decimal, so
            // spreadCode 3 gives "3". All three prices are then re-rounded, which moves them onto
            // the grid of the new scale and key.
            case 388: {
                if (!g_2.n(state.currencyCode)) {
                    currency = state.currencyCode;
                } else if (state.spreadCode != Integer.MIN_VALUE) {
                    currency = String.format(Locale.US, "%d", Integer.valueOf(state.spreadCode));
                }
                final double multiplier = state.priceScale;
                price = host.rateTable.roundRate(currency, price * multiplier) / multiplier;
                price2 = host.rateTable.roundRate(currency, price2 * multiplier) / multiplier;
                price3 = host.rateTable.roundRate(currency, price3 * multiplier) / multiplier;
                updatePriceDisplay(true);
                updatePrice2Display(true);
                updatePrice3Display(true);
                break;
            }
            // A NaN ratio uses the default bar colours at 0.5; otherwise the bid and ask colours
            // are split at the ratio.
            case 383: {
                final double ratio = state.bidRatio;
                final boolean isNone = Double.isNaN(ratio);
                final int bidBackground = MarketUtils.getThemeColor(isNone ? ColorKey.BGCOLOR_BAR_DEF : ColorKey.BGCOLOR_BAR_BID);
                final int askBackground = MarketUtils.getThemeColor(isNone ? ColorKey.BGCOLOR_BAR_DEF : ColorKey.BGCOLOR_BAR_ASK);
                final double balance = isNone ? 0.5d : ratio;
                bindAction(views.bidOfferBar, new SplitBarDrawable(bidBackground, askBackground, (float) balance));
                break;
            }
            // An auction-flagged bid shows the exchange's auction label instead of a price.
            case 255:
            case 396: {
                if (state.atFlagBid) {
                    showMessageWithStyle(views.bidValue, PriceFormatter.getAuctionLabel(state.exchange), ViewStyle.StyleVal);
                } else {
                    final String bid = PriceFormatter.format(QuoteField.BidAskPrice, state.bidPrice);
                    final ViewStyle style = sHasPendingAction ? ViewStyle.FlagUpDownNoChg : ViewStyle.StyleDefWhite;
                    // Animation runs only for a live BidPrice change while allowAnimation is true,
                    // and applyQuoteFields turns that off during a replay.
                    postMessage(views.bidValue, bid, style, state.flagBidPrice, (column == ColumnType.BidPrice && allowAnimation));
                }
                break;
            }
            case 256:
            case 397: {
                if (state.atFlagAsk) {
                    showMessageWithStyle(views.askValue, PriceFormatter.getAuctionLabel(state.exchange), ViewStyle.StyleVal);
                } else {
                    final String ask = PriceFormatter.format(QuoteField.BidAskPrice, state.askPrice);
                    final ViewStyle style = sHasPendingAction ? ViewStyle.FlagUpDownNoChg : ViewStyle.StyleDefWhite;
                    postMessage(views.askValue, ask, style, state.flagAskPrice, (column == ColumnType.AskPrice && allowAnimation));
                }
                break;
            }
            // A missing or non-positive lot size is stored as 1 and shown as "-"; a lot of 1000 is
            // shown through the FormatLotsize formatter. The quantity display is refreshed after
            // the new lot is stored.
            case 390: {
                long lotSize = state.lotSize;
                if (lotSize == Long.MIN_VALUE || lotSize < 1L) {
                    lotSize = 1L;
                }
                this.lotSize = lotSize;
                final String lotNumText = (lotSize > 1L) ? PriceFormatter.format(QuoteField.FormatLotsize, lotSize) : "-";
                showMessage(views.lotSizeValue, lotNumText);
                showMessage(views.lotSizePadValue, lotNumText);
                updateQtyDisplay(false);
                break;
            }
            case 391:
                showMessage(views.floorValue, PriceFormatter.format(QuoteField.Floor, state.tradeFloor));
                break;
            case 392:
                showMessage(views.ceilingValue, PriceFormatter.format(QuoteField.Ceiling, state.tradeCeiling));
                break;
            default:
                break;
        }
    }

    @Override
    public final void onItemChosen(QuoteEvent msg) {
        if (!(msg instanceof OutboundPushRequest)) {
            return;
        }
        // Only the buying power reply (messageType ordinal 38) is used, read as a BuyingPowerInfo.
        if (((OutboundPushRequest) msg).messageType.ordinal() == 38) {
            accountBalance = (BuyingPowerInfo) msg;
            updateBalanceLabels();
            MarketUtils.postToActivity(new DispatchTask(22, this), activity);
        }
    }

    /**
     * Loads the pad of the open input from its committed value and its buffer, after refreshing
     * that input's display. For prices, the price pad gets the formatted committed price and the
     * re-formatted buffer. The number pad gets the raw buffer and String.valueOf of the committed
     * value.
     */
    public final void updatePadValues() {
        switch (IntEnums.ordinal(inputMode)) {
            case 0: {
                final String oldText1 = formatPrice(parsePrice(priceText));
                final String newText1 = formatPrice(price);
                updatePriceDisplay(true);
                if (views.pricePad != null) {
                    views.pricePad.priceText = newText1;
                    views.pricePad.inputText = oldText1;
                }
                if (views.numPad == null) {
                    return;
                }
                views.numPad.setBuffers(priceText, String.valueOf(price));
                return;
            }
            case 1: {
                final String oldText1 = formatPrice(parsePrice(price2Text));
                final String newText1 = formatPrice(price2);
                updatePrice2Display(true);
                if (views.pricePad != null) {
                    views.pricePad.priceText = newText1;
                    views.pricePad.inputText = oldText1;
                }
                if (views.numPad == null) {
                    return;
                }
                views.numPad.setBuffers(price2Text, String.valueOf(price2));
                return;
            }
            case 2: {
                final String oldText3 = formatPrice(parsePrice(price3Text));
                final String newText1 = formatPrice(price3);
                updatePrice3Display(true);
                if (views.pricePad != null) {
                    views.pricePad.priceText = newText1;
                    views.pricePad.inputText = oldText3;
                }
                if (views.numPad == null) {
                    return;
                }
                views.numPad.setBuffers(price3Text, String.valueOf(price3));
                return;
            }
            // The typed quantity is floored to lots by the same rule as formatInputAndParse before
            // it is given to the quantity pad as its input text.
            case 3: {
                long oldQtyValue1 = NumberUtils.parseLong(0L, qtyText, false);
                final long lot = lotSize;
                final long lots = oldQtyValue1 / lot;
                if (sAnimationsEnabled || oldQtyValue1 >= lot) {
                    oldQtyValue1 = lots * lot;
                }
                updateQtyDisplay(true);
                final QtyPadView qtyPad = views.qtyPad;
                if (qtyPad != null) {
                    qtyPad.qtyText = Long.toString(quantity);
                    NumberUtils.parseLong(qtyPad.inputText = Long.toString(oldQtyValue1));
                }
                if (views.numPad == null) {
                    return;
                }
                views.numPad.setBuffers(qtyText, String.valueOf(quantity));
                return;
            }
            // The PIN pad receives the typed buffer and the stored session PIN.
            case 4:
                updatePinVisibility();
                if (views.numPad == null) {
                    return;
                }
                views.numPad.setBuffers(pinText, connectionState.tradePin);
                return;
            default:
                return;
        }
    }

    /**
     * Trigger and stop codes can forbid buying through marketConfig flags, which turns a buy
     * request into a sell. Example: a trigger code with triggerBuyEnabled false makes
     * setBuySide(true) choose sell. Only an actual change updates the parent (when this is its
     * orderPanel) and restyles the form.
     */
    public final void setBuySide(boolean isBuy) {
        if (isTriggerOrder()) {
            isBuy &= host.marketConfig.triggerBuyEnabled;
        } else if (isStopOrder()) {
            isBuy &= host.marketConfig.stopBuyEnabled;
        }
        if (isBuy != this.isBuy) {
            this.isBuy = isBuy;
            OrderTicketRootFragment parent = this.parent;
            if (parent != null && this == parent.orderPanel) {
                parent.isBuy = isBuy;
                parent.onBuySideChanged();
            }
            updateBuySellTheme();
            updateButtonImages();
        }
    }

    /**
     * Writes each balance column from the last account reply, or from an empty BuyingPowerInfo(0)
     * before any reply. Rows are reused under isHscMarket to match the captions set in
     * updateCurrencyLabels: there the buy-power row shows available cash or excess equity, and the
     * debt-ratio row shows buying power.
     */
    public final void updateBalanceLabels() {
        final BuyingPowerInfo state = (accountBalance != null) ? accountBalance : new BuyingPowerInfo(0);
        for (ColumnType column : balanceFields) {
            if (views == null || column == ColumnType.None) {
                continue;
            }
            final boolean isHsc = isHscMarket;
            ViewStyle style;
            TextView view;
            String buffer;
            double amount;
            switch (column.ordinal()) {
                // Ordinal 661 writes the available balance to buyPowerValue when isHscMarket is
                // set (skipped if isCashDisplay is set), and to availBalValue otherwise.
                case 661:
                    if (isHsc && isCashDisplay) {
                        continue;
                    }
                    view = isHsc ? views.buyPowerValue : views.availBalValue;
                    buffer = PriceFormatter.format(QuoteField.FormatAvailCash, state.availableBalance);
                    style = ViewStyle.StyleAvailCash;
                    amount = state.availableBalance;
                    break;
                // Ordinal 684 writes mmr to the available-balance row.
                case 684:
                    showMessage(views.availBalValue, state.mmr);
                    continue;
                case 731:
                    if (!isCashDisplay) {
                        continue;
                    }
                    view = views.buyPowerValue;
                    buffer = PriceFormatter.format(QuoteField.FormatCashAmount, state.excessEquity);
                    style = ViewStyle.DownOnlyBlack;
                    amount = state.excessEquity;
                    break;
                case 739:
                    showMessage(views.debtRatioValue, state.debtRatio);
                    continue;
                case 833:
                    showMessage(views.maxQtyValue, PriceFormatter.format(QuoteField.FormatQty, state.maxQuantity));
                    // The maximum quantity also posts DeferredDataTask 10 with the account state.
                    MarketUtils.postToUi(new androidx.fragment.app.DeferredDataTask(this, state, 10));
                    continue;
                // Ordinal 720 writes buying power to the debt-ratio row under isHscMarket, and to
                // the buy-power row otherwise.
                case 720:
                    view = isHsc ? views.debtRatioValue : views.buyPowerValue;
                    buffer = PriceFormatter.format(QuoteField.FormatBuyPower, state.buyingPower);
                    style = ViewStyle.StyleBuyPwr;
                    amount = state.buyingPower;
                    break;
                case 721:
                    view = views.buyPowerCnyValue;
                    buffer = PriceFormatter.format(QuoteField.FormatBuyPower, state.buyingPowerCny);
                    style = ViewStyle.StyleBuyPwr;
                    amount = state.buyingPowerCny;
                    break;
                default:
                    continue;
            }
            setTextWithStyle(view, buffer, style, amount);
        }
    }

    @Override
    public final void onEnterPressed(CustEditText editText) {
    }

    /**
     * Fills the lot pad's choices: small counts from 1 to 1000 under sAnimationsEnabled or for
     * futures, and share amounts from 100 to 100000 otherwise.
     */
    public final void createLotChoices() {
        final ArrayList<Integer> lotChoices = new ArrayList<Integer>();
        final boolean number = sAnimationsEnabled || isFuturesProduct();
        if (number) {
            lotChoices.add(1);
            lotChoices.add(5);
            lotChoices.add(10);
            lotChoices.add(50);
            lotChoices.add(100);
            lotChoices.add(200);
            lotChoices.add(500);
            lotChoices.add(1000);
        } else {
            lotChoices.add(100);
            lotChoices.add(500);
            lotChoices.add(1000);
            lotChoices.add(5000);
            lotChoices.add(10000);
            lotChoices.add(20000);
            lotChoices.add(50000);
            lotChoices.add(100000);
        }
        if (views.lotPad != null) {
            views.lotPad.setValue(lotChoices);
        }
    }

    /**
     * The order amount is price times priceScale times quantity, posted as DeferredDataTask 9 and
     * left blank unless above zero. Example: price 2.5, scale 1000 and quantity 400 give 1,000,000
     * before formatting; a NaN price gives a blank.
     */
    public final void updateCharges() {
        final double multipler = quote != null ? quote.priceScale : 1.0;
        final double charges = ((price * multipler) * quantity);
        final String chargesf = (charges > 0d) ? PriceFormatter.format(QuoteField.FormatCharges, Double.valueOf(charges)) : "";
        MarketUtils.postToActivity(new androidx.fragment.app.DeferredDataTask(this, chargesf, 9), activity);
    }

    @Override
    public final void onFocusGained(CustEditText editText) {
        if (editText == null) {
            return;
        }
        int newMode = inputMode;
        int id = editText.getId();
        if (id == ViewIds.txt_Price) {
            newMode = 1;
        } else if (id == ViewIds.txt_Price_2) {
            newMode = 2;
        } else if (id == ViewIds.txt_Price_3) {
            newMode = 3;
        } else if (id == ViewIds.txt_Qty) {
            newMode = 4;
        } else if (id == ViewIds.txt_Pin) {
            newMode = 5;
        }
        if (inputMode != newMode) {
            formatInputAndParse();
            setInputMode(newMode);
            switch (IntEnums.ordinal(newMode)) {
                case 0:
                    priceText = formatPrice(price);
                    priceCode = orderCode;
                    break;
                case 1:
                    price2Text = formatPrice(price2);
                    break;
                case 2:
                    price3Text = formatPrice(price3);
                    break;
                case 3:
                    qtyText = formatQty(quantity);
                    break;
                case 4:
                    boolean pinSaved = connectionState.tradePinSet;
                    pinText = "";
                    break;
            }
            updatePadValues();
        }
    }

    @Override
    public final void onSelect(String buffer) {
        if (IntEnums.ordinal(inputMode) == 3) {
            qtyText = buffer;
            updateQtyDisplay(true);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onReady() {
        View bidQueue = views.orderBidQueue;
        if (bidQueue != null) {
            int measuredWidth = bidQueue.getMeasuredWidth();
            int measuredHeight = views.orderBidQueue.getMeasuredHeight();
            views.orderBidQueue.setSize(measuredWidth, measuredHeight);
        }
        View askQueue = views.orderAskQueue;
        if (askQueue != null) {
            int measuredWidth = askQueue.getMeasuredWidth();
            int measuredHeight = views.orderAskQueue.getMeasuredHeight();
            views.orderAskQueue.setSize(measuredWidth, measuredHeight);
        }
    }

    @Override
    public final void onClear() {
        formatInput();
        setInputMode(7);
    }

    @Override
    public final void E1(Bundle bundle) {
        super.E1(bundle);
    }

    /**
     * Shows the typed price2Text while the flag is true and mode 2 is open, else the committed
     * price2.
     */
    public final void updatePrice2Display(boolean inputMode) {
        String price = "";
        if (!Double.isNaN(this.price2) && this.price2 > 0D) {
            price = PriceFormatter.format(QuoteField.TicketPrice, this.price2);
        }
        price = !g_2.n(price) ? formatPriceText(price) : "";
        String priceInput = formatPriceText(price2Text);
        String shown = inputMode && this.inputMode == 2 ? priceInput : price;
        MarketUtils.postToActivity(new PriceTextTask(this, shown, 11), activity);
    }

    @Override
    public final void onTextChanged(CustEditText editText, String buffer) {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group) {
        View view = inflater.inflate(sHasPendingAction ? LayoutRes.ticket_vn_view_ctrl : LayoutRes.ticket_view_ctrl, group, false);
        // The form's root is the container whose height LayoutHeightUpdater sets (the host follows it).
        views.container = view;
        views.lotPadContainer = (ViewGroup) view.findViewById(ViewIds.view_LotPad);
        views.numPadContainer = (ViewGroup) view.findViewById(ViewIds.view_NumPad);
        views.pricePad = (PricePadView) view.findViewById(ViewIds.view_PricePad);
        views.qtyPad = (QtyPadView) view.findViewById(ViewIds.view_QtyPad);
        views.bidOfferPad = (ViewGroup) view.findViewById(ViewIds.view_BidOfferPad);
        views.advancePad = (ViewGroup) view.findViewById(ViewIds.view_AdvancePad);
        views.qtyPadInfoContainer = (ViewGroup) view.findViewById(ViewIds.container_QtyPadAdditionalInfo);
        views.lotSizeContainer = (ViewGroup) view.findViewById(ViewIds.container_LotSize);
        views.price2Container = (ViewGroup) view.findViewById(ViewIds.container_PriceInput_2);
        views.price3Container = (ViewGroup) view.findViewById(ViewIds.container_PriceInput_3);
        views.bpView = (ViewGroup) view.findViewById(ViewIds.view_BP);
        views.tpView = (ViewGroup) view.findViewById(ViewIds.view_TP);
        views.bpCnyView = (ViewGroup) view.findViewById(ViewIds.view_BP_CNY);
        views.availBalView = (ViewGroup) view.findViewById(ViewIds.view_AvailBal);
        ViewGroup confirmView = (ViewGroup) view.findViewById(ViewIds.view_Confirm);
        views.confirmView = confirmView;
        if (confirmView != null) {
            confirmView.setOnClickListener(new InputClickListener(this, 1));
        }
        View loadingView = view.findViewById(ViewIds.view_LoadingBP);
        views.loadingBpView = loadingView;
        if (loadingView != null) {
            loadingView.setOnClickListener(new TicketClickListener(this, 3));
        }
        views.loadingBpBar = (ProgressBar) view.findViewById(ViewIds.pBar_LoadingBP);
        views.priceInput = (CustEditText) view.findViewById(ViewIds.txt_Price);
        views.price2Input = (CustEditText) view.findViewById(ViewIds.txt_Price_2);
        views.price3Input = (CustEditText) view.findViewById(ViewIds.txt_Price_3);
        views.qtyInput = (CustEditText) view.findViewById(ViewIds.txt_Qty);
        Button lotPadButton = (Button) view.findViewById(ViewIds.btn_LotPad);
        views.lotPadButton = lotPadButton;
        if (lotPadButton != null) {
            lotPadButton.setOnClickListener(new SymbolClickListener(this, 3));
        }
        Button numPadButton = (Button) view.findViewById(ViewIds.btn_NumPad);
        views.numPadButton = numPadButton;
        if (numPadButton != null) {
            numPadButton.setOnClickListener(new TabClickListener(this, 2));
        }
        Button bidOfferButton = (Button) view.findViewById(ViewIds.btn_BidOffer);
        views.bidOfferButton = bidOfferButton;
        if (bidOfferButton != null) {
            bidOfferButton.setOnClickListener(new TicketClickListener(this, 4));
        }
        Button advancePadButton = (Button) view.findViewById(ViewIds.btn_AdvancePad);
        views.advancePadButton = advancePadButton;
        if (advancePadButton != null) {
            advancePadButton.setOnClickListener(new PadClickListener(this, 3));
        }
        Button confirmButton = (Button) view.findViewById(ViewIds.btn_Confirm);
        views.confirmButton = confirmButton;
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new TradeClickListener(this, 3));
        }
        Button futuresBuyButton = (Button) view.findViewById(ViewIds.btn_FuturesBuy);
        views.futuresBuyButton = futuresBuyButton;
        if (futuresBuyButton != null) {
            futuresBuyButton.setOnClickListener(new InputClickListener(this, 2));
        }
        Button futuresSellButton = (Button) view.findViewById(ViewIds.btn_FuturesSell);
        views.futuresSellButton = futuresSellButton;
        if (futuresSellButton != null) {
            futuresSellButton.setOnClickListener(new SymbolClickListener(this, 4));
        }
        Button clearButton = (Button) view.findViewById(ViewIds.btn_Clear);
        views.clearButton = clearButton;
        if (clearButton != null) {
            clearButton.setOnClickListener(new TicketClickListener(this, 0));
        }
        Button futuresClearButton = (Button) view.findViewById(ViewIds.btn_FuturesClear);
        views.futuresClearButton = futuresClearButton;
        if (futuresClearButton != null) {
            futuresClearButton.setOnClickListener(new PadClickListener(this, 0));
        }
        Button maxQtyButton = (Button) view.findViewById(ViewIds.btn_MaxQty);
        views.maxQtyButton = maxQtyButton;
        if (maxQtyButton != null) {
            maxQtyButton.setOnClickListener(new TradeClickListener(this, 0));
        }
        CustImageButton priceUpButton = (CustImageButton) view.findViewById(ViewIds.btn_PriceUp);
        views.priceUpButton = priceUpButton;
        if (priceUpButton != null) {
            // The "U" and "D" tags tell the step handlers the direction.
            priceUpButton.setTag("U");
            views.priceUpButton.setOnClickListener(new InputClickListener(this, 0));
        }
        CustImageButton priceDownButton = (CustImageButton) view.findViewById(ViewIds.btn_PriceDown);
        views.priceDownButton = priceDownButton;
        if (priceDownButton != null) {
            priceDownButton.setTag("D");
            views.priceDownButton.setOnClickListener(new SymbolClickListener(this, 0));
        }
        CustImageButton price2UpButton = (CustImageButton) view.findViewById(ViewIds.btn_PriceUp_2);
        views.price2UpButton = price2UpButton;
        if (price2UpButton != null) {
            price2UpButton.setTag("U");
            views.price2UpButton.setOnClickListener(new StepClickListener(this, 0));
        }
        CustImageButton price2DownButton = (CustImageButton) view.findViewById(ViewIds.btn_PriceDown_2);
        views.price2DownButton = price2DownButton;
        if (price2DownButton != null) {
            price2DownButton.setTag("D");
            views.price2DownButton.setOnClickListener(new TabClickListener(this, 0));
        }
        CustImageButton price3UpButton = (CustImageButton) view.findViewById(ViewIds.btn_PriceUp_3);
        views.price3UpButton = price3UpButton;
        if (price3UpButton != null) {
            price3UpButton.setTag("U");
            views.price3UpButton.setOnClickListener(new TicketClickListener(this, 1));
        }
        CustImageButton price3DownButton = (CustImageButton) view.findViewById(ViewIds.btn_PriceDown_3);
        views.price3DownButton = price3DownButton;
        if (price3DownButton != null) {
            price3DownButton.setTag("D");
            views.price3DownButton.setOnClickListener(new PadClickListener(this, 1));
        }
        CustImageButton qtyUpButton = (CustImageButton) view.findViewById(ViewIds.btn_QtyUp);
        views.qtyUpButton = qtyUpButton;
        if (qtyUpButton != null) {
            qtyUpButton.setTag("U");
            views.qtyUpButton.setOnClickListener(new TradeClickListener(this, 1));
        }
        CustImageButton qtyDownButton = (CustImageButton) view.findViewById(ViewIds.btn_QtyDown);
        views.qtyDownButton = qtyDownButton;
        if (qtyDownButton != null) {
            qtyDownButton.setTag("D");
            views.qtyDownButton.setOnClickListener(new SymbolClickListener(this, 1));
        }
        views.lotPadContainer = (ViewGroup) view.findViewById(ViewIds.view_LotPad);
        views.lotPad = (UCFlexiblePadView) view.findViewById(ViewIds.ucview_LotPad);
        views.numPad = (NumPadView) view.findViewById(ViewIds.ucview_NumPad);
        views.advancePad = (ViewGroup) view.findViewById(ViewIds.view_AdvancePad);
        views.advancePadLine = view.findViewById(ViewIds.view_AdvancePadLine);
        views.fcContainer = (RelativeLayout) view.findViewById(ViewIds.container_fc);
        views.orderTypeContainer = (LinearLayout) view.findViewById(ViewIds.container_OrderType);
        views.floorValue = (TextView) view.findViewById(ViewIds.lblVal_Floor);
        views.ceilingValue = (TextView) view.findViewById(ViewIds.lblVal_Ceiling);
        views.orderTypeEdit = (TextView) view.findViewById(ViewIds.edit_OrderType);
        views.orderAmountCaption = (TextView) view.findViewById(ViewIds.lblCap_OrderAmount);
        views.orderAmountValue = (TextView) view.findViewById(ViewIds.lblVal_OrderAmount);
        views.sellableQtyCaption = (TextView) view.findViewById(ViewIds.lblCap_SellableQty);
        views.sellableQtyValue = (TextView) view.findViewById(ViewIds.lblVal_SellableQty);
        views.lotSizeCaption = (TextView) view.findViewById(ViewIds.lblCap_LotSize);
        views.lotSizeValue = (TextView) view.findViewById(ViewIds.lblVal_LotSize);
        views.lotValue = (TextView) view.findViewById(ViewIds.lblVal_Lot);
        views.orderTypeValue = (TextView) view.findViewById(ViewIds.lblVal_OrderType);
        views.buyPowerCaption = (TextView) view.findViewById(ViewIds.lblCap_BP);
        views.buyPowerValue = (TextView) view.findViewById(ViewIds.lblVal_BP);
        views.buyPowerCnyValue = (TextView) view.findViewById(ViewIds.lblVal_BP_CNY);
        views.buyPowerUnit = (TextView) view.findViewById(ViewIds.lblVal_BPUnit1);
        views.tpCaption = (TextView) view.findViewById(ViewIds.lblCap_TP);
        views.tpValue = (TextView) view.findViewById(ViewIds.lblVal_TP);
        views.positionCaption = (TextView) view.findViewById(ViewIds.lblCap_Position);
        views.positionValue = (TextView) view.findViewById(ViewIds.lblVal_Position);
        views.availBalCaption = (TextView) view.findViewById(ViewIds.lblCap_AvailBal);
        views.availBalValue = (TextView) view.findViewById(ViewIds.lblVal_AvailBal);
        views.availBalUnit = (TextView) view.findViewById(ViewIds.lblVal_ABalUnit);
        views.lotSizePadCaption = (TextView) view.findViewById(ViewIds.lblCap_LotSizePad);
        views.lotSizePadValue = (TextView) view.findViewById(ViewIds.lblVal_LotSizePad);
        TextView lotPadValue = (TextView) view.findViewById(ViewIds.lblVal_LotPad);
        views.debtRatioCaption = (TextView) view.findViewById(ViewIds.lblCap_BP_DebtRatio);
        views.debtRatioValue = (TextView) view.findViewById(ViewIds.lblVal_BP_DebtRatio);
        views.debtRatioUnit = (TextView) view.findViewById(ViewIds.lblVal_DebtRatioUnit);
        views.maxQtyValue = (TextView) view.findViewById(ViewIds.lblVal_MaxQty);
        CustLinearLayout directBuyLayout = (CustLinearLayout) view.findViewById(ViewIds.view_bg_directBuy);
        views.directBuyLayout = directBuyLayout;
        if (directBuyLayout != null) {
            // "B0" and "S0" carry the side in their first letter; the trailing "0" keeps the side
            // in onDirectOrderClick.
            directBuyLayout.setTag("B0");
            views.directBuyLayout.setBorderColor(0, MarketUtils.getThemeColor(ColorKey.BDCOLOR_ROW_HIGHLIGHT));
            views.directBuyLayout.setOnClickListener(new StepClickListener(this, 1));
        }
        CustLinearLayout directSellLayout = (CustLinearLayout) view.findViewById(ViewIds.view_bg_directSell);
        views.directSellLayout = directSellLayout;
        if (directSellLayout != null) {
            directSellLayout.setTag("S0");
            views.directSellLayout.setBorderColor(0, MarketUtils.getThemeColor(ColorKey.BDCOLOR_ROW_HIGHLIGHT));
            views.directSellLayout.setOnClickListener(new TabClickListener(this, 1));
        }
        views.sellCaption = (TextView) view.findViewById(ViewIds.lblCap_Sell);
        views.buyCaption = (TextView) view.findViewById(ViewIds.lblCap_Buy);
        views.bidValue = (TextView) view.findViewById(ViewIds.lblVal_Bid0);
        views.askValue = (TextView) view.findViewById(ViewIds.lblVal_Ask0);
        views.orderBidCaption = (TextView) view.findViewById(ViewIds.lblCap_OrderBid);
        views.orderOfferCaption = (TextView) view.findViewById(ViewIds.lblCap_OrderOffer);
        views.orderBidVolCaption = (TextView) view.findViewById(ViewIds.lblCap_OrderBVol);
        views.orderOfferVolCaption = (TextView) view.findViewById(ViewIds.lblCap_OrderOVol);
        views.bidAskSep = view.findViewById(ViewIds.view_BidAsk_sep);
        views.orderBidQSep = view.findViewById(ViewIds.wsview_OrderBidQ_sep);
        views.sep1 = view.findViewById(ViewIds.view_sep1);
        views.sep9 = view.findViewById(ViewIds.view_sep9);
        views.pinInput = (CustEditText) view.findViewById(ViewIds.txt_Pin);
        views.numPadLayout = (RelativeLayout) view.findViewById(ViewIds.container_NumPad);
        views.bidLayout = (CustLinearLayout) view.findViewById(ViewIds.view_bg_Bid);
        views.offerLayout = (CustLinearLayout) view.findViewById(ViewIds.view_bg_Offer);
        views.orderBidQueue = (UCOrderQueueView) view.findViewById(ViewIds.wsview_OrderBidQ);
        views.orderAskQueue = (UCOrderQueueView) view.findViewById(ViewIds.wsview_OrderAskQ);
        views.bidOfferBar = view.findViewById(ViewIds.view_BidOfferBar);
        views.dayTradingView = (RelativeLayout) view.findViewById(ViewIds.view_DayTrading);
        views.dayTradingLabel = (TextView) view.findViewById(ViewIds.lbl_DayTrading);
        views.dayTradingButton = (CustImageButton) view.findViewById(ViewIds.btn_DayTrading);
        return view;
    }

    /**
     * Shows the typed price3Text while the flag is true and mode 3 is open, else the committed
     * price3.
     */
    public final void updatePrice3Display(boolean inputMode) {
        String price = "";
        if (!Double.isNaN(this.price3) && this.price3 > 0D) {
            price = PriceFormatter.format(QuoteField.TicketPrice, this.price3);
        }
        price = !g_2.n(price) ? formatPriceText(price) : "";
        String priceInput = formatPriceText(price3Text);
        String shown = inputMode && this.inputMode == 3 ? priceInput : price;
        MarketUtils.postToActivity(new androidx.biometric.DeferredUiStep(this, shown, 15), activity);
    }

    @Override
    public final void onCancel() {
        formatInput();
        setInputMode(7);
    }

    @Override
    public final void G1() {
        E = true;
    }

    /**
     * Posts the quantity text update with the flag and recomputes the order amount, which depends
     * on quantity.
     */
    public final void updateQtyDisplay(boolean inputMode) {
        MarketUtils.postToActivity(new UiUpdateTask(this, inputMode, 7), activity);
        updateCharges();
    }

    @Override
    public final void H1() {
        lastViewId = Integer.MIN_VALUE;
        super.H1();
    }

    /**
     * Replays every quote column against the held quote or an empty Quote2("") placeholder.
     * Animation is off during the replay, so only live changes animate.
     */
    public final void applyQuoteFields() {
        final Quote2 state = (quote != null) ? quote : new Quote2("");
        allowAnimation = false;
        for (ColumnType column : quoteFields) {
            applyQuoteField(column, state);
        }
        allowAnimation = true;
    }

    /**
     * With no position held, a StockPosition for the current symbol stands in, so the position
     * views are still written.
     */
    public final void applyPositionFields() {
        final StockPosition state = (positionInfo != null) ? positionInfo : new StockPosition(symbolCode, null, null);
        for (ColumnType column : positionFields) {
            applyPositionField(column, state);
        }
    }

    /**
     * The flag posted is true only while mode 5 is open.
     */
    public final void updatePinVisibility() {
        boolean visible = (inputMode == 5);
        MarketUtils.postToUi(new TableScrollTask(this, visible, 7));
    }

    @Override
    public final void K1() {
        super.K1();
    }

    @Override
    public final void onPrice(double value) {
        int newMode = 2;
        switch (IntEnums.ordinal(inputMode)) {
            case 0:
                priceText = String.format(Locale.US, "%f", Double.valueOf(value));
                if (isStopOrder()) {
                    price2Text = formatPrice(price2);
                } else {
                    qtyText = formatQty(quantity);
                    newMode = 4;
                }
                break;
            case 1:
                price2Text = String.format(Locale.US, "%f", Double.valueOf(value));
                price3Text = formatPrice(price3);
                newMode = 3;
                break;
            case 2:
                price3Text = String.format(Locale.US, "%f", Double.valueOf(value));
                qtyText = formatQty(quantity);
                newMode = 4;
                break;
            default:
                newMode = 7;
                break;
        }
        // The buffer is written before formatInputAndParse runs, and the mode changes after, so
        // the value just entered is parsed, rounded and committed.
        if (inputMode != newMode) {
            formatInputAndParse();
            setInputMode(newMode);
            updatePadValues();
        }
    }

    /**
     * Posts the styling of one input; the updater receives the backgrounds in the order normal,
     * red, highlight, along with the hint.
     */
    public final void styleInputField(CustEditText editText, boolean valid, String hint, int background1, int background2, int background3) {
        if (editText == null) {
            return;
        }
        MarketUtils.postToActivity(new InputStyleUpdater(editText, valid, background1, background3, background2, hint), activity);
    }

    @Override
    public final void onFocusLost(CustEditText editText) {
        if (editText == null) {
            return;
        }
        editText.setHighlight(false);
        editText.refreshView();
    }

    /**
     * The flag is the result from onConfirmClick, or true when styles are reset. The hint names
     * the price by code: trigger price, stop gain or price, with no hint for futures.
     */
    public final void updatePriceInput(boolean inputMode) {
        final String hint = isFuturesProduct() ? "" : isTriggerOrder() ? MarketUtils.getStringRes(StringRes.LBL_TRIGGER_PRICE) : isStopOrder() ? MarketUtils.getStringRes(StringRes.LBL_STOP_GAIN) : MarketUtils.getStringRes(StringRes.LBL_PRICE);
        final int background1 = DrawableIds.bg_edit_text_white_round;
        final int background2 = DrawableIds.bg_edit_text_white_round_highlight;
        final int background3 = DrawableIds.bg_edit_text_white_round_red;
        styleInputField(views.priceInput, inputMode, hint, background1, background2, background3);
    }

    public final void updateStopInput(boolean inputMode) {
        // The second price row gets a hint for trigger or stop codes, and none otherwise.
        final String hint = isTriggerOrder() ? MarketUtils.getStringRes(StringRes.LBL_INITIAL_LOWER_LIMIT) : isStopOrder() ? MarketUtils.getStringRes(StringRes.LBL_STOP_LOSS) : "";
        final int background1 = DrawableIds.bg_edit_text_white_round;
        final int background2 = DrawableIds.bg_edit_text_white_round_highlight;
        final int background3 = DrawableIds.bg_edit_text_white_round_red;
        styleInputField(views.price2Input, inputMode, hint, background1, background2, background3);
    }

    public final void updateLimitInput(boolean inputMode) {
        final String hint = isStopOrder() ? MarketUtils.getStringRes(StringRes.LBL_LOWER_LIMIT) : "";
        final int background1 = DrawableIds.bg_edit_text_white_round;
        final int background2 = DrawableIds.bg_edit_text_white_round_highlight;
        final int background3 = DrawableIds.bg_edit_text_white_round_red;
        styleInputField(views.price3Input, inputMode, hint, background1, background2, background3);
    }

    public final void updateQtyInput(boolean inputmode) {
        final String hint = isFuturesProduct() ? "" : MarketUtils.getStringRes(StringRes.LBL_QTY);
        final int background1 = DrawableIds.bg_edit_text_white_round;
        final int background2 = DrawableIds.bg_edit_text_white_round_highlight;
        final int background3 = DrawableIds.bg_edit_text_white_round_red;
        styleInputField(views.qtyInput, inputmode, hint, background1, background2, background3);
    }

    /**
     * The PIN input uses the gray background set.
     */
    public final void updatePinInput(boolean inputMode) {
        final String hint = MarketUtils.getStringRes(StringRes.LBL_PIN);
        final int background1 = DrawableIds.bg_edit_text_gray_round;
        final int background2 = DrawableIds.bg_edit_text_gray_round_highlight;
        final int background3 = DrawableIds.bg_edit_text_gray_round_red;
        styleInputField(views.pinInput, inputMode, hint, background1, background2, background3);
    }

    /**
     * Rebuilds the open buffer from committed values without parsing, throwing the typed text
     * away; the PIN buffer gets the stored PIN back.
     */
    public final void formatInput() {
        switch (IntEnums.ordinal(inputMode)) {
            case 0:
                priceCode = orderCode;
                priceText = formatPrice(price);
                updatePriceDisplay(false);
                break;
            case 1:
                price2Text = formatPrice(price2);
                updatePrice2Display(false);
                break;
            case 2:
                price3Text = formatPrice(price3);
                updatePrice3Display(false);
                break;
            case 3:
                qtyText = formatQty(quantity);
                updateQtyDisplay(false);
                break;
            case 4:
                pinText = connectionState.tradePin;
                updatePinVisibility();
                break;
        }
    }

    @Override
    public final void onText(String buffer) {
        int mode = IntEnums.ordinal(inputMode);
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2) {
                    return;
                }
            } else {
                price2Text = buffer;
                updatePrice2Display(true);
            }
        } else {
            priceCode = orderCode;
            priceText = buffer;
            updatePriceDisplay(true);
            price2Text = buffer;
            updatePrice2Display(true);
        }
        price3Text = buffer;
        updatePrice3Display(true);
    }

    /**
     * Clears entered values and buffers and resets every input's style. A trigger order keeps its
     * main price, and sHasPendingAction resets the code to "04".
     */
    public final void resetInputs() {
        price = isTriggerOrder() ? price : 0.0;
        price2 = 0.0;
        price3 = 0.0;
        quantity = 0L;
        if (sHasPendingAction) {
            orderCode = "04";
        }
        priceText = "";
        price2Text = "";
        price3Text = "";
        qtyText = "";
        updatePriceInput(true);
        updateStopInput(true);
        updateLimitInput(true);
        updateQtyInput(true);
        updatePinInput(true);
        updatePriceDisplay(true);
        updatePrice2Display(true);
        updatePrice3Display(true);
        updateQtyDisplay(true);
    }

    /**
     * Builds one order-type button tagged with its code. The width splits totalWidth over at least
     * five slots, minus the margin. With totalWidth 360 and margin 6, five or fewer codes give 66
     * each, and eight codes give 39.
     */
    public final void addOrderTypeButton(String code) {
        int totalWidth = MarketUtils.getSettingIndex(360);
        int margin = MarketUtils.getSettingIndex(6);
        String label = PriceFormatter.orderTypeCode(code, quote != null ? quote.tradeExchange : (short) 0);
        int width = totalWidth / Math.max(5, tabCodes.size()) - margin;
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(margin, 0, margin, 0);
        int disabledColor = Color.parseColor("#FFFFFFFF");
        int pressedColor = Color.parseColor("#FFFFFFFF");
        int normalColor = Color.parseColor("#FFAAAAAA");
        // Disabled and pressed text is white and the default is grey. updateOrderTypeButtons
        // disables the active code's button, so that button shows white.
        int[][] states = {{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, new int[0]};
        int[] colors = {disabledColor, pressedColor, normalColor};
        ColorStateList colorList = new ColorStateList(states, colors);
        Button button = new Button(activity);
        button.setText(label);
        button.setTag(code);
        button.setTextColor(colorList);
        button.setIncludeFontPadding(false);
        button.setPadding(0, 0, 0, 0);
        button.setBackgroundResource(DrawableIds.border_ordertype_gray);
        button.setLayoutParams(params);
        button.setOnClickListener(new SymbolClickListener(this, 2));
        synchronized (tabButtons) {
            tabButtons.add(button);
        }
        // The button is stored under the tabButtons lock before the post that adds it to the row.
        MarketUtils.postToActivity(new androidx.biometric.DeferredUiStep(this, button, 14), activity);
    }

    /**
     * Re-formats the whole-number part of a typed price with the AmountRAW formatter and keeps the
     * typed fraction as it is, so partial decimals survive. Example: "1234.5" splits into "1234"
     * and "5"; the whole part is re-formatted and ".5" is appended. "1234." splits into one part,
     * so the whole string is tested, and because it ends with "." it is left unchanged. A null
     * string gives "".
     */
    public final String formatPriceText(String priceString) {
        String[] parts;
        if (priceString != null && (parts = priceString.split("\\.")) != null) {
            String wholePart;
            if (parts.length > 1) {
                wholePart = String.format(Locale.US, "%s", parts[0]);
            } else {
                wholePart = priceString;
            }
            double testPrice = parseAmount(wholePart, Boolean.FALSE);
            // A whole part that does not parse to a number above zero is left as typed.
            boolean isNumeric = !Double.isNaN(testPrice) && testPrice > 0d && !wholePart.endsWith(".");
            if (isNumeric) {
                if (parts.length > 1) {
                    priceString = String.format(Locale.US, "%s.%s", PriceFormatter.format(QuoteField.AmountRAW, Double.valueOf(testPrice)), parts[1]);
                } else {
                    priceString = PriceFormatter.format(QuoteField.AmountRAW, testPrice);
                }
            }
        } else {
            priceString = null;
        }
        return g_2.n(priceString) ? "" : priceString;
    }

    @Override
    public final void onNumPadValue(NumPadView view, String buffer) {
        formatInput();
        setInputMode(7);
    }

    @Override
    public final void onIndexChanged(int index) {
        if (!qtyStepsEnabled) {
            return;
        }
        if (sAnimationsEnabled && lotSize > 1L) {
            quantity = index * lotSize;
        } else {
            quantity += (long) index;
        }
        updateQtyDisplay(true);
    }

    /**
     * Parses and snaps to the rate table's grid for currency.
     */
    public final double parsePrice(String buffer) {
        return parseAmount(buffer, Boolean.TRUE);
    }

    @Override
    public final void onTimestamp(long qty) {
        if (IntEnums.ordinal(inputMode) == 3) {
            qtyText = String.format(Locale.US, "%d", Long.valueOf(qty));
        }
        if (inputMode != 7) {
            formatInputAndParse();
            setInputMode(7);
            updatePadValues();
        }
    }

    /**
     * With round true, the parsed value is scaled by priceScale, rounded by the rate table for
     * currency and unscaled; with false it is returned unrounded.
     */
    public final double parseAmount(String amount, Boolean round) {
        final double multi = quote != null ? quote.priceScale : 1.0;
        double parsedAmount = NumberUtils.parseDouble(0.0, amount, true);
        return round.booleanValue() ? host.rateTable.roundRate(currency, parsedAmount * multi) / multi : parsedAmount;
    }

    /**
     * Returns "" for NaN or non-positive amounts, so unset prices show blank.
     */
    public final String formatPrice(double amount) {
        boolean numeric = !Double.isNaN(amount) && amount > 0d;
        if (numeric) {
            return PriceFormatter.format(QuoteField.TicketPrice, Double.valueOf(amount));
        }
        return "";
    }

    /**
     * Returns "" for Long.MIN_VALUE or non-positive sizes, and plain digits without grouping
     * otherwise.
     */
    public final String formatQty(long size) {
        boolean numeric = size != Long.MIN_VALUE && size > 0L;
        if (numeric) {
            return String.format(Locale.US, "%d", Long.valueOf(size));
        }
        return "";
    }

    /**
     * Stop and trigger codes ("211" and "212") are recognized only with sAnimationsEnabled.
     */
    public final boolean isStopOrder() {
        if (g_2.n(orderCode)) {
            return false;
        }
        return (sAnimationsEnabled && orderCode.equals("211"));
    }

    public final boolean isFuturesProduct() {
        return (MarketUtils.isInPortfolio(symbolCode) || MarketUtils.isFutureSymbol(symbolCode));
    }

    /**
     * True when a trade PIN is needed: needTradePin decides for non-futures symbols,
     * needFuturesTradePin for futures.
     */
    public final boolean isLimitAllowed() {
        return (!isFuturesProduct() && connectionState.needTradePin) || (isFuturesProduct() && connectionState.needFuturesTradePin);
    }

    public final boolean isTriggerOrder() {
        if (g_2.n(orderCode)) {
            return false;
        }
        return (sAnimationsEnabled && orderCode.equals("212"));
    }

    /**
     * Only ordinal 720 is used, writing the account's buying power into tpValue.
     */
    public final void applyBuyPower(ColumnType column, TradeAccount state) {
        if (views != null && state != null && column != ColumnType.None && column.ordinal() == 720) {
            setTextWithStyle(views.tpValue, PriceFormatter.format(QuoteField.FormatBuyPower, state.buyingPower), ViewStyle.StyleBuyPwr, state.buyingPower);
        }
    }

    @Override
    public final void onSubmit(String buffer) {
        int mode = IntEnums.ordinal(inputMode);
        if (mode != 0) {
            if (mode != 3) {
                if (mode != 4) {
                    return;
                }
                pinText = buffer;
                if (views != null && views.pinInput != null) {
                    views.pinInput.setText(buffer);
                }
                return;
            }
        } else if (priceStepsEnabled) {
            priceCode = sAnimationsEnabled ? orderCode : "04";
            priceText = buffer;
            updatePriceDisplay(true);
        }
        if (qtyStepsEnabled) {
            qtyText = buffer;
            updateQtyDisplay(true);
        }
    }

    @Override
    public final void onItemAction(QuoteEvent event, Quote2 state) {
        setQuote(state);
    }

    /**
     * Ordinal 531 shows the sellable quantity and 624 the net position.
     */
    public final void applyPositionField(ColumnType column, StockPosition state) {
        if (views != null && state != null && column != ColumnType.None) {
            int ordinal = column.ordinal();
            if (ordinal != 531) {
                if (ordinal == 624) {
                    showMessageStyled(views.positionValue, PriceFormatter.format(QuoteField.FormatQty, state.netQty), ViewStyle.StyleBuyPwr, false);
                }
            } else {
                long availQty = state.availQty;
                showMessage(views.sellableQtyValue, PriceFormatter.format(QuoteField.TicketQty, availQty));
            }
        }
    }

    @Override
    public final void onChanged(ObserverRegistry msg, ColumnType column) {
        super.onChanged(msg, column);
        if (msg instanceof Quote2) {
            applyQuoteField(column, (Quote2) msg);
        } else if (msg instanceof MarketInfo) {
            MarketInfo exchange = (MarketInfo) msg;
            if (quote != null && quote.exchange == exchange.code) {
                applyQuoteField(ColumnType.Exchange, quote);
                applyQuoteField(ColumnType.ATFlagBid, quote);
                applyQuoteField(ColumnType.ATFlagAsk, quote);
            }
        } else if (msg instanceof StockPosition) {
            applyPositionField(column, (StockPosition) msg);
        } else if (msg instanceof SessionState) {
            applyOrderData(column, (SessionState) msg);
        } else if (msg instanceof TradeAccount) {
            applyBuyPower(column, (TradeAccount) msg);
        } else if (msg instanceof MarketConfig) {
            int ordinal = column.ordinal();
            if (ordinal == 100 || ordinal == 101) {
                setBuySide(isBuy);
            }
        }
    }

    /**
     * The clear task is posted before the new buttons, so the row is emptied before they are
     * added; tabButtons is refilled from tabCodes in order.
     */
    public final void rebuildTabButtons() {
        synchronized (tabCodes) {
            tabButtons.clear();
            MarketUtils.postToActivity(new OrderTypeClearTask(15, this), activity);
            int size = tabCodes.size();
            for (int i = 0; i < size; i++) {
                addOrderTypeButton(tabCodes.get(i));
            }
        }
    }

    /**
     * A null state passes null data and a null exchange to both queues.
     */
    public final void updateOrderQueues(Quote2 state) {
        MarketInfo exchange = state != null ? connectionState.getIndexMarketInfo(state.exchange) : null;
        if (views.orderBidQueue != null) {
            views.orderBidQueue.setData(state != null ? state.bidQueues : null, exchange);
        }
        if (views.orderAskQueue != null) {
            views.orderAskQueue.setData(state != null ? state.askQueues : null, exchange);
        }
    }

    /**
     * Swaps the watched quote. The old quote and its exchange lose this listener, and the new
     * quote is registered for quoteFields and its exchange for MktStatus. symbolCode changes only
     * when a quote is given, so setQuote(null) keeps the last symbol for the position and account
     * placeholders.
     */
    public final void setQuote(Quote2 state) {
        final ObserverRegistry current = quote;
        if (current != null) {
            current.removeListener(this);
            quote = null;
            final ObserverRegistry exchange = exchangeInfo;
            if (exchange != null) {
                exchange.removeListener(this);
                exchangeInfo = null;
            }
        }
        if (state != null) {
            quote = state;
            exchangeInfo = connectionState.getIndexMarketInfo(state.exchange);
            quote.registerAll(this, quoteFields);
            final ObserverRegistry exchange = exchangeInfo;
            if (exchange != null) {
                exchange.register(this, ColumnType.MktStatus);
            }
            symbolCode = quote.code;
        }
        // Queues and every quote column are refreshed for the new quote, or fed null and a
        // placeholder when there is none.
        updateOrderQueues(quote);
        applyQuoteFields();
    }

    /**
     * Swaps the watched position; the old one loses this listener before the new one registers for
     * positionFields.
     */
    public final void setPosition(StockPosition state) {
        final ObserverRegistry current = positionInfo;
        if (current != null) {
            current.removeListener(this);
            positionInfo = null;
        }
        if (state != null) {
            positionInfo = state;
            state.registerAll(this, positionFields);
        }
        applyPositionFields();
    }

    @Override
    public final void onInput(String buffer) {
        int newMode = 4;
        switch (IntEnums.ordinal(inputMode)) {
            case 0:
                priceText = buffer;
                if (sAnimationsEnabled) {
                    qtyText = formatQty(quantity);
                } else {
                    newMode = 7;
                }
                break;
            case 3:
                qtyText = buffer;
                newMode = sAnimationsEnabled ? 7 : 1;
                if (sHasPendingAction) {
                    priceText = formatPrice(price);
                    priceCode = orderCode;
                }
                break;
            default:
                if (IntEnums.ordinal(inputMode) == 4) {
                    pinText = buffer;
                }
                newMode = 7;
                break;
        }
        if (inputMode != newMode) {
            formatInputAndParse();
            setInputMode(newMode);
            updatePadValues();
        }
    }

    @Override
    public final void onEditFinished(CustEditText editText) {
        if (editText == null) {
            return;
        }
        int id = editText.getId();
        int newMode;
        if (id == ViewIds.txt_Price) {
            priceText = "";
            priceCode = sAnimationsEnabled ? orderCode : "04";
            newMode = 1;
        } else if (id == ViewIds.txt_Price_2) {
            price2Text = "";
            newMode = 2;
        } else if (id == ViewIds.txt_Price_3) {
            price3Text = "";
            newMode = 3;
        } else if (id == ViewIds.txt_Qty) {
            qtyText = "";
            newMode = 4;
        } else if (id == ViewIds.txt_Pin) {
            pinText = "";
            newMode = 5;
        } else {
            newMode = 7;
        }
        if (inputMode != newMode) {
            formatInputAndParse();
            setInputMode(newMode);
        }
        updatePadValues();
    }

    /**
     * Sets unit strings and captions. With isHscMarket the rows are captioned cash balance or
     * excess equity, purchasing power and margin ratio, matching where updateBalanceLabels writes.
     */
    public final void updateCurrencyLabels() {
        setTextOf(views.buyPowerUnit, sHasPendingAction ? "VND" : "HKD");
        setTextOf(views.debtRatioUnit, (sHasPendingAction && isHscMarket) ? "VND" : "");
        setTextOf(views.availBalUnit, sHasPendingAction ? (isHscMarket ? "" : "VND") : "HKD");
        setTextRes(views.buyPowerCaption, isHscMarket ? (isCashDisplay ? StringRes.LBL_EXCESS_EQUITY : StringRes.LBL_CASH_BALANCE) : StringRes.LBL_BUYING_POWER);
        setTextRes(views.debtRatioCaption, isHscMarket ? StringRes.LBL_PURCHASING_POWER : StringRes.LBL_DEBT_RATIO);
        setTextRes(views.availBalCaption, isHscMarket ? StringRes.LBL_MARGIN_RATIO : StringRes.LBL_AVAIL_BALANCE);
    }

    /**
     * Styles the form by side; futures use the DRAW_BG_VIEW_TP background, the white box and black
     * text. The direct buy row shows only for a non-futures buy and the direct sell row only for a
     * non-futures sell. vizQty is VISIBLE only for a non-futures buy outside isHscMarket.
     */
    public final void updateBuySellTheme() {
        final boolean futures = isFuturesProduct();
        final int titleId = isBuy ? StringRes.BTN_BUY : StringRes.BTN_SELL;
        final int bgTheme = futures ? ColorKey.DRAW_BG_VIEW_TP : isBuy ? ColorKey.DRAW_TICKET_VIEW_SWITCH_BUY : ColorKey.DRAW_TICKET_VIEW_SWITCH_SELL;
        final int box = futures ? ColorKey.DRAW_TICKET_VIEW_BOX_White : isBuy ? ColorKey.DRAW_TICKET_VIEW_BOX_SWITCH_BUY : ColorKey.DRAW_TICKET_VIEW_BOX_SWITCH_SELL;
        final int directBuyViz = isBuy && !futures ? View.VISIBLE : View.GONE;
        final int directSellViz = !isBuy && !futures ? View.VISIBLE : View.GONE;
        final int confirmRes = isBuy ? DrawableIds.btn_buy : DrawableIds.btn_sell;
        final int txtColor = futures ? ColorKey.FGCOLOR_TEXT_BLACK : isBuy ? ColorKey.FGCOLOR_TEXT_BUY : ColorKey.FGCOLOR_TEXT_SELL;
        final int vizQty = (isHscMarket || futures) ? View.GONE : isBuy ? View.VISIBLE : View.GONE;
        MarketUtils.postToActivity(new BuySellStyleUpdater(this, futures, bgTheme, box, txtColor, directBuyViz, directSellViz, titleId, confirmRes, vizQty), activity);
    }

    /**
     * A TradeAccount(symbolCode, 1) stands in when no account is held.
     */
    public final void applyBuyPowerFields() {
        final TradeAccount tempState = (buyPowerInfo != null) ? buyPowerInfo : new TradeAccount(symbolCode, 1);
        for (ColumnType column : buyPowerFields) {
            applyBuyPower(column, tempState);
        }
    }

    /**
     * The flag passed to the day-trading updater is true only for a buy while isAnimated is set,
     * and its images follow buttonsActive.
     */
    public final void updateButtonImages() {
        final boolean enable = isBuy && isAnimated;
        final int backN = MarketUtils.getThemeResourceId((buttonsActive) ? ColorKey.IMG_BTN_CLICK_ENABLE_N : ColorKey.IMG_BTN_CLICK_DISABLE_N);
        final int backH = MarketUtils.getThemeResourceId((buttonsActive) ? ColorKey.IMG_BTN_CLICK_ENABLE_H : ColorKey.IMG_BTN_CLICK_DISABLE_H);
        MarketUtils.postToUi(new DayTradingVisibilityUpdater(this, enable, backN, backH));
    }
}
