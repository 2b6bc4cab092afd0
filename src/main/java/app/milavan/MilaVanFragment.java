package app.milavan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;

import app.api.MarketUtils;
import app.api.RequestFactory;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.event.QuoteEvent;
import app.language.Language;
import app.message.AccountEnum;
import app.message.TradeMessage;
import app.milavan.view.CellItem;
import app.milavan.view.ContentHost;
import app.milavan.view.HoldingListAdapter;
import app.model7.BaseRecord;
import app.push.OutboundPushRequest;
import app.trade3.TradeAccount;
import app.types.ColumnType;
import app.types.FlowAction;
import app.ui2.ObserverRegistry;
import resources.ViewIds;

/**
 * The cash holding page (FlowAction.MilaVan, titled TT_CASH_HOLDING), a page of the cells' widget
 * lists that nothing in the tree wrote: the current client's cash in its first currency (the
 * account's CurrencyPosition of that currency) and the account's balances (its TradeAccount), in the
 * sections of a HoldingListAdapter, as the cash transfer page lists its balances. Shown, or pulled
 * to refresh, it asks for the client's cash holding (UQ01).
 */
public class MilaVanFragment extends ContentHost {
    public TextView titleView;
    public TableBaseView tableView;
    public HoldingListAdapter adapter;
    public TradeAccount account;

    public MilaVanFragment() {
        mainType = FlowAction.MilaVan;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(LayoutRes.milavan_view_ctrl, container, false);
        titleView = v.findViewById(ViewIds.tv_Title);
        tableView = v.findViewById(ViewIds.view_TableContent);
        if (tableView != null) {
            adapter = new HoldingListAdapter(activity, (CustListView) tableView.viewHolder.listView);
            tableView.setAdapter(adapter);
        }
        return v;
    }

    @Override
    public void onDataChanged(Language lang) {
        setTextRes(titleView, StringRes.TT_CASH_HOLDING);
        refreshSections();
    }

    @Override
    public void setSuspended() {
        super.setSuspended();
        pendingTitle = connectionState.currClientId;
        if (account != null) {
            account.removeListener(this);
        }
        account = MarketUtils.isFutureSymbol(pendingTitle) ? null : accountState.getOrCreateMarket(2, pendingTitle, true);
        if (account != null) {
            account.register(this, ColumnType.CurrencyList);
        }
        connectionState.register(this, ColumnType.CurrClientID);
        refreshSections();
        onRefresh2();
    }

    @Override
    public void resetFlags(boolean listReset) {
        super.resetFlags(listReset);
        connectionState.unregister(this, ColumnType.CurrClientID);
        if (account != null) {
            account.removeListener(this);
            account = null;
        }
    }

    @Override
    public void onRefresh2() {
        TradeMessage request = RequestFactory.buildMilaVanRequest(pendingTitle, appSettings.regionCode);
        if (account != null && request != null) {
            openDialog(request, new BaseRecord(pendingTitle));
        }
    }

    @Override
    public void onChanged(ObserverRegistry source, ColumnType column) {
        super.onChanged(source, column);
        if (source == account && column == ColumnType.CurrencyList) {
            refreshSections();
        } else if (source == connectionState && column == ColumnType.CurrClientID) {
            // Another client picked: its cash is shown and asked for.
            setSuspended();
        }
    }

    @Override
    public void onItemChosen(QuoteEvent event) {
        // The cash reply has filled the account: its rows are bound again.
        if (event instanceof OutboundPushRequest && ((OutboundPushRequest) event).messageType == AccountEnum.MilaVan) {
            refreshSections();
        }
    }

    /** The currency's cash, then the account's balances. */
    public final void refreshSections() {
        if (adapter == null) {
            return;
        }
        ArrayList cash = new ArrayList();
        ArrayList balances = new ArrayList();
        String currency = account != null && account.currencies.size() > 0 ? (String) account.currencies.get(0) : null;
        adapter.primaryStore = currency != null ? account.getPosition(currency, true) : null;
        adapter.secondaryStore = account;
        if (adapter.primaryStore != null) {
            ArrayList section = new ArrayList();
            section.add(new CellItem(ColumnType.None, currency));
            // MilaVanRowHolder shows a position's cash balance under this column.
            section.add(new CellItem(ColumnType.MaxWithdrawableAmt, MarketUtils.getStringRes(StringRes.LBL_CASH_BALANCE)));
            cash.add(section);
        }
        if (account != null) {
            ArrayList section = new ArrayList();
            section.add(new CellItem(ColumnType.None, ""));
            section.add(new CellItem(ColumnType.AvailBalance, MarketUtils.getStringRes(StringRes.LBL_AVAIL_BALANCE)));
            section.add(new CellItem(ColumnType.BuyingPower, MarketUtils.getStringRes(StringRes.LBL_BUYING_POWER)));
            section.add(new CellItem(ColumnType.AvailStockMarketValue, MarketUtils.getStringRes(StringRes.LBL_STOCK_MKT_VAL)));
            section.add(new CellItem(ColumnType.MaxWithdrawBalance, MarketUtils.getStringRes(StringRes.LBL_MAX_WITHDRAWABLE_BAL)));
            balances.add(section);
        }
        adapter.updateSections(cash, balances, false);
    }
}
