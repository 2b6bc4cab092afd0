/*
 * Runs the stock transfer screen. It owns a form fragment (listFragment) and a transfer fragment
 * (formFragment), tracks the selected quote and holding, and sends holding and OTP requests for
 * the client id taken from the holding. On resume, setSuspended registers for config and
 * symbol-list changes, reapplies the current selection and, when a client id and holding exist,
 * sends a holding query behind an overlay. Server replies arrive in onItemChosen and are
 * dispatched by message type. On pause, resetFlags undoes the registrations and clears the
 * selection and pending values.
 */
package app.stocktransfer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.RequestFactory;
import app.api.ViewStyle;
import app.cashtransfer.ClickDispatcher;
import app.config2.DialogUtils;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.event.QuoteEvent;
import push.HoldingPushRequest;
import app.push.OutboundPushRequest;
import app.futures2.LayoutHolder;
import app.language.Language;
import app.message.EnvelopeType;
import app.message.FieldKey;
import app.message.FieldReader;
import app.message.TradeMessage;
import app.message.RecordGroup;
import app.message.AccountEnum;
import app.model7.BaseRecord;
import app.model6.VolumeRecord;
import app.orders.ui.UiUpdateTask;
import app.quote3.Quote2;
import app.quote3.SymbolList;
import app.trade2.MarketConfig;
import app.trade3.Contract;
import app.trade3.StockPosition;
import app.types.ColumnType;
import app.types.Market2;
import app.types.FlowAction;
import app.types.Theme;
import app.ui.UiRunnable;
import app.ui2.ObserverRegistry;
import app.workspace.WorkspaceFragment;

import melbelio.ViewUpdater;

import java.util.ArrayList;
import java.util.Iterator;

public class StockTransferRootFragment extends WorkspaceFragment
{

    /**
     * Filled by onCreateView; the listeners, styling and field refreshes all read their views from
     * here, so they rely on onCreateView having run.
     */
    public final LayoutHolder views45 = new LayoutHolder(1);

    public StockTransferFormFragment listFragment = null;
    public StockTransferFragment formFragment = null;

    public SymbolList symbolList = null;
    public Quote2 selectedStock = null;
    public StockPosition selectedHolding = null;
    public Contract selectedItem = null;

    /**
     * Transfer details that submitRequest copies into the OTP record: pendingCode becomes its
     * label and pendingValue its volume. The empty string and Long.MIN_VALUE are the unset markers
     * that resetFlags restores.
     */
    public String pendingCode = "";

    public long pendingValue = Long.MIN_VALUE;

    public String pendingExtra = null;

    /**
     * Cleared by reloadData; updateButtons passes it to the ViewUpdater only when appSettings.mode
     * is 3.
     */
    public boolean needsRefresh = false;

    public static final int MODE_NONE = 0;

    /**
     * Quote fields registered on the selected quote and redrawn one by one by refreshViews;
     * iteration and rebuilding happen under its own lock.
     */
    public final ArrayList watchedTypes = new ArrayList();
    /**
     * Contracts from the last successful holding reply for the current client; findHolding
     * searches it by currency.
     */
    public final ArrayList holdings = new ArrayList();

    public StockTransferRootFragment() {
        mainType = FlowAction.StockTransfer;
        synchronized(watchedTypes)
        {
            watchedTypes.clear();
            watchedTypes.add(ColumnType.Symbol);
            watchedTypes.add(ColumnType.IndexType);
        }
    }

    @Override
    public final void onDataChanged(Language language) {
        updateTitle();
        setTextRes((Button) views45.iconView, StringRes.BTN_BACK);
    }

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Child fragments are created once and kept across later attaches; each gets this fragment
        // as its callback.
        if(listFragment == null)
        {
            listFragment = new StockTransferFormFragment();
            listFragment.listener = this;
        }
        if(formFragment == null)
        {
            formFragment = new StockTransferFragment();
            formFragment.parentFragment = this;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle b) {
        super.onViewCreated(view, b);
        View v1 = views45.headerView;
        if(v1 != null)
        {
            ((ImageButton)v1).setOnClickListener(new ClickDispatcher(this, 9));
        }
        v1 = views45.iconView;
        if(v1 != null)
        {
            ((Button)v1).setOnClickListener(new ClickHandler(this, 0));
        }
    }

    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);
        setBackgroundResourceOf((Button) views45.iconView, ColorKey.DRAW_BTN_UDRLY);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(LayoutRes.stocktransfer_root_view_ctrl, container, false);
        views45.headerView = (ImageButton) rootView.findViewById(ViewIds.btn_AddToMyQuote);
        views45.chartView = (ImageView) rootView.findViewById(ViewIds.img_myquote);
        views45.footerView = (ImageView) rootView.findViewById(ViewIds.img_IndexType);
        views45.priceView = (TextView) rootView.findViewById(ViewIds.lblVal_Symbol);
        views45.iconView = (Button) rootView.findViewById(ViewIds.btn_Back);
        views45.container = (FrameLayout) rootView.findViewById(ViewIds.frame_container);
        return rootView;
    }

    @Override
    public final void I1() {
        E = true;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void G1() {
        E = true;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void setSuspended() {
        isSuspended = true;
        reloadData(true);

        // Config registration made on every resume; resetFlags removes it, so onPause and onResume
        // must stay paired.
        host.marketConfig.register(this, ColumnType.NeedOTPList);

        // The local profile's symbol list is fetched only when none is held, so the same list is
        // reused until resetFlags drops it.
        if(symbolList == null) {
            symbolList = host.profileManager.getProfile("LocalProfileID", 4, true);
        }
        if (symbolList != null) {
            symbolList.register(this, ColumnType.SymbolList);
        }

        updateButtons();
        refreshViews();
        if(listFragment != null)
        {
            listFragment.isSuspended = true;
        }
        if(formFragment != null)
        {
            formFragment.setSuspended();
        }
        // Reapplying the same selection keeps pendingTitle, because setSelection clears it and
        // then sets it again from the holding's code, while listFragment and the quote listeners
        // are registered afresh.
        setSelection(selectedStock, selectedHolding);

        boolean canShowProgress = false;

        // The overlay goes up before the query and comes down at once when none is sent; otherwise
        // onItemChosen hides it when a reply for this client arrives.
        setOverlayVisible(true);
        if(!g_2.n(pendingTitle) && selectedHolding != null)
        {
            String stockCode = selectedHolding.symbol;
            TradeMessage msg = null;
            // holding query for the selected client, market and stock
            if(!g_2.n(stockCode))
            {
                FieldReader fields = new FieldReader();
                fields.putString(FieldKey.CLIENT_ID, pendingTitle);
                String marketId = selectedHolding.subCode;
                fields.putString(FieldKey.MARKET_ID, marketId == null ? "" : marketId);
                fields.putString(FieldKey.STOCK_CODE, stockCode);
                RecordGroup block = new RecordGroup(EnvelopeType.DEFAULT);
                block.addRecord(fields, false);
                msg = new TradeMessage(AccountEnum.QueryHoldingStockTransfer);
                msg.addGroup(block);
            }
            if(msg != null)
            {
                canShowProgress = true;
                // The extra record carries the client id with the stock code as its caption, and
                // is handed to openDialog together with the holding query.
                BaseRecord extra = new BaseRecord(pendingTitle);
                extra.caption = stockCode;
                openDialog(msg, extra);
            }
        }
        if(!canShowProgress) {
            setOverlayVisible(false);
        }
    }

    @Override
    public final void onReady() {
    }

    @Override
    public final void onResume() {
        super.onResume();
        setSuspended();
    }

    @Override
    public final void onPause() {
        resetFlags(true);
        super.onPause();
    }

    @Override
    public final void resetFlags(boolean internal) {
        super.resetFlags(internal);
        if(symbolList != null)
        {
            symbolList.removeListener(this);
            symbolList = null;
        }
        host.marketConfig.unregister(this, ColumnType.NeedOTPList);
        pendingCode = "";
        pendingValue = Long.MIN_VALUE;
        pendingExtra = null;
        // Clearing the selection also empties pendingTitle and selectedItem and unregisters
        // listFragment from the old holding, before the form itself is reset.
        setSelection(null, null);
        if(listFragment != null)
        {
            listFragment.resetForm();
        }
        isNetworkReady();
        if(listFragment != null)
        {
            listFragment.resetFlags(internal);
        }
        if(formFragment != null)
        {
            formFragment.resetFlags(internal);
        }
    }

    @Override
    public final void onItemAction(QuoteEvent event, Quote2 quote) {
        // The watched fields move from the old quote to the new one; with a null quote nothing
        // stays registered and refreshViews draws from an empty Quote2.
        if(selectedStock != null)
        {
            selectedStock.unregisterAll(this, watchedTypes);
            selectedStock = null;
        }
        if(quote != null)
        {
            selectedStock = quote;
            selectedStock.registerAll(this, watchedTypes);
        }
        refreshViews();
    }

    @Override
    public final void onItemChosen(QuoteEvent event) {
        // event must be an OutboundPushRequest. Replies for any client other than pendingTitle are
        // ignored completely and leave the overlay as it is.
        OutboundPushRequest stockTransferItem = (OutboundPushRequest)event;
        if(!g_2.n(stockTransferItem.clientId) && stockTransferItem.clientId.equals(pendingTitle)) {
            switch(stockTransferItem.messageType.ordinal())
            {
                case 62:
                    reloadData(stockTransferItem.success);
                    // The server's answer: its refusal, or the message that takes the transfer.
                    if(!stockTransferItem.success || !g_2.n(stockTransferItem.errorMessage)) {
                        DialogUtils.showTitledMessage(MarketUtils.getStringRes(StringRes.TT_STOCK_TRANSFER), stockTransferItem.errorCode, stockTransferItem.errorMessage, !stockTransferItem.success);
                    }
                    break;
                case 20:
                    // On success the reply is passed on to the transfer fragment; on failure the
                    // error is shown as an error message.
                    if(stockTransferItem.success) {
                        if(formFragment != null) {
                            formFragment.onItemChosen(event);
                        }
                    }
                    else {
                        DialogUtils.showTitledMessage(MarketUtils.getStringRes(StringRes.TT_STOCK_TRANSFER), stockTransferItem.errorCode, stockTransferItem.errorMessage, true);
                    }
                    break;
                case 61:
                    if(stockTransferItem instanceof HoldingPushRequest) {
                        HoldingPushRequest cmEvent = (HoldingPushRequest) stockTransferItem;
                        ArrayList contracts = cmEvent.holdings;
                        if(cmEvent.success && cmEvent.clientId.equals(pendingTitle)) {
                            // holdings is refilled only on a successful reply for this client, but
                            // the form's transferItems below are refilled from the reply whatever
                            // its success flag.
                            holdings.clear();
                            if (contracts != null && contracts.size() > 0) {
                                Iterator iterator = contracts.iterator();
                                while (iterator.hasNext()) {
                                    Contract contract = (Contract) iterator.next();
                                    holdings.add(contract);
                                }
                            }
                        }

                        ArrayList listContracts = listFragment.transferItems;
                        listContracts.clear();
                        if (contracts != null && contracts.size() > 0) {
                            Iterator iterator = contracts.iterator();
                            while (iterator.hasNext()) {
                                Contract contract = (Contract) iterator.next();
                                listContracts.add(contract);
                            }
                        }

                        // As in setSelection, listFragment is moved off its old sender and
                        // registered on the selected holding before it reloads.
                        ObserverRegistry observed = listFragment.sender;
                        if(observed != null) {
                            observed.unregisterAll(listFragment, listFragment.requiredKeys);
                            listFragment.sender = null;
                        }
                        if(selectedHolding != null) {
                            listFragment.sender = selectedHolding;
                            selectedHolding.registerAll(listFragment, listFragment.requiredKeys);
                        }
                        listFragment.reloadData();
                    }
                    else {
                        DialogUtils.showTitledMessage(MarketUtils.getStringRes(StringRes.TT_STOCK_TRANSFER), stockTransferItem.errorCode, stockTransferItem.errorMessage, true);
                    }
                    break;
            }
            // The overlay is hidden after every reply for this client, including message types not
            // handled above.
            setOverlayVisible(false);
        }
    }

    @Override
    public final void onRefresh2() {
    }

    @Override
    public final void onChanged(ObserverRegistry group, ColumnType type) {
        super.onChanged(group, type);
        if(group instanceof Quote2)
        {
            Quote2 quote = (Quote2)group;
            if(quote.equals(selectedStock))
            {
                refreshField(type, quote);
            }
        }
        else if(group instanceof SymbolList) {
            SymbolList symbolList = (SymbolList)group;
            if (symbolList.equals(this.symbolList)) {
                updateButtons();
            }
        }
        else if(group instanceof MarketConfig)
        {
            MarketConfig config = (MarketConfig)group;
            // requireSecKey is worked out on every config change, but only ordinal 174 passes it
            // to the transfer fragment.
            boolean requireSecKey = config.isPending(mainType, subType);
            switch(type.ordinal())
            {
                case 174:
                    if(formFragment != null) {
                        formFragment.applyRequireSecKey(requireSecKey);
                    }
                    break;
            }
        }
    }

    /**
     * Any existing holding is cleared first, even when the same holding is passed again, and then
     * pendingTitle is taken from the new holding's code. Passing null leaves pendingTitle empty
     * and selectedItem null, so submitRequest returns false and setSuspended sends no holding
     * query. selectedItem is never set here.
     */
    public final void setSelection(Quote2 quote, StockPosition holding) {
        if(selectedHolding != null)
        {
            pendingTitle = "";
            selectedItem = null;
            selectedHolding = null;
        }
        if(holding != null)
        {
            selectedHolding = holding;
            pendingTitle = selectedHolding.code;
        }
        if(listFragment != null)
        {
            ObserverRegistry observed = listFragment.sender;
            if(observed != null)
            {
                observed.unregisterAll(listFragment, listFragment.requiredKeys);
                listFragment.sender = null;
            }
            if(selectedHolding != null)
            {
                listFragment.sender = selectedHolding;
                selectedHolding.registerAll(listFragment, listFragment.requiredKeys);
            }
            listFragment.reloadData();
        }
        onItemAction(null, quote);
    }

    public final void refreshField(ColumnType type, Quote2 quote) {
        // A null quote or the None type does nothing; ordinals other than 185 and 371 are ignored.
        if(quote == null || type == ColumnType.None) {
            return;
        }
        switch(type.ordinal()) {
            case 185:
                showMessage(views45.priceView, PriceFormatter.formatText(QuoteField.FormatSymbol, quote.code));
                // Button state depends on the displayed symbol, so it is recomputed whenever that
                // field changes.
                updateButtons();
                break;
            case 371:
                postStyle((ImageView) views45.footerView, ViewStyle.IndexType, quote.indexType, false);
                break;
            default:
                break;
        }
    }

    public final void refreshViews() {
        // An empty-code Quote2 stands in when no stock is selected, so every watched field is
        // still redrawn; animation is turned off for the duration.
        Quote2 quote = selectedStock != null ? selectedStock : new Quote2("");

        allowAnimation = false;

        synchronized(watchedTypes)
        {
            Iterator iterator = watchedTypes.iterator();
            while(iterator.hasNext())
            {
               ColumnType fieldType = (ColumnType)iterator.next();
               refreshField(fieldType, quote);
            }
        }
        allowAnimation = true;
    }

    public final void updateButtons() {
        // With no selected stock the symbol is null; isAdded stays false when no symbol list is
        // held.
        String symbol = selectedStock != null ? MarketUtils.normalizeSymbol(selectedStock.code, Market2.None, 4) : null;
        boolean isAdded = false;

        if(symbolList != null)
        {
            isAdded = symbolList.containsSymbol(symbol);
        }
        MarketUtils.postToActivity(new ViewUpdater(this, isAdded, needsRefresh && appSettings.mode == 3, 1), activity);
    }

    /**
     * Returns the first holding whose currency equals id, or null when no holding is selected, the
     * list is empty, or nothing matches.
     */
    public final Contract findHolding(String id) {
        if(selectedHolding != null && holdings != null && holdings.size() != 0) {
            Iterator iterator = holdings.iterator();
            while (iterator.hasNext()) {
                Contract item = (Contract) iterator.next();
                if (item != null && !g_2.n(item.currency) && item.currency.equals(id)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Same config check that onChanged passes to the transfer fragment as the security key
     * requirement.
     */
    public final boolean hasPermission() {
        return host.marketConfig.isPending(mainType, subType);
    }

    /**
     * Needs a client id from setSelection and a selectedItem; without either, or if no request is
     * built, it returns false and nothing is sent. The OTP query opens with a record holding
     * pendingCode, the item's currency and pendingValue.
     */
    public final boolean submitRequest() {
        TradeMessage msg;
        boolean success = false;
        do {
            if(g_2.n(pendingTitle) || selectedItem == null)
            {
                break;
            }
            msg = RequestFactory.buildQueryOtpRequest(pendingTitle, 1, 1);
            if(msg != null)
            {
                success = true;
                VolumeRecord record = new VolumeRecord(pendingTitle);
                record.label = pendingCode;
                record.unit = selectedItem.currency;
                record.volume = pendingValue;
                openDialog(msg, record);
            }
        } while(false);
        return success;
    }

    public final void reloadData(boolean notify)
    {
        // The flag is cleared before updateButtons so the ViewUpdater gets false for it; task 9 is
        // posted before the UiRunnable carrying notify.
        needsRefresh = false;
        MarketUtils.postToActivity(new UiUpdateTask(9, this), activity);
        updateButtons();
        MarketUtils.postToActivity(new UiRunnable(this, notify, 5), activity);
    }

}
