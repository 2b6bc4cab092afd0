package app.cell;

import app.api.MarketUtils;
import app.auth.screens.GalraTixAlertDialog;
import app.cache.SessionState;
import app.config2.SettingsStore;
import app.delegate.AppBaseDelegate;
import app.delegate.RootActivity;
import app.event.QuoteEvent;
import app.g2ff.G2ffClient;
import app.host.AppHost;
import app.message.TradeMessage;
import app.model6.ModelBase;
import app.model6.ViewRecord;
import app.model7.BaseRecord;
import app.quote3.PositionTracker;
import app.quote3.SymbolList;
import app.request.Request;
import app.trade2.MarketConfig;
import app.trade2.NetworkManager;
import app.types.AccountType;
import app.types.FlowAction;
import app.workspace.TradeListener;
import app.workspace.WorkspaceFragment;
import ui.compat.PageFactory;

/**
 * The delegate's quote side: builds the cell pages, asks the network for quotes on a page's behalf
 * and lets go of a page's replies. RootActivity sets host when it is created. It is the listener
 * of every page that has no other (WorkspaceFragment.onAttach): a page's codes, requests and trade
 * messages go out from here, off the UI thread.
 */
public final class QuoteRequester implements TradeListener {
    /**
     * Whether HK and VN quotes are shown; AppDelegate sets both from the market flags.
     */
    public static boolean hkQuote = false;
    public static boolean vnQuote = false;

    public final AppBaseDelegate owner;
    public final SessionState session;
    public RootActivity host = null;
    /**
     * The chart page a popover cell reuses.
     */
    public WorkspaceFragment cachedFragment = null;
    /**
     * The page the current quotes are tied to; released on logout.
     */
    public WorkspaceFragment workspaceFragment = null;

    public QuoteRequester() {
        this.owner = (AppBaseDelegate) AppBaseDelegate.appContext;
        this.session = SessionState.getInstance();
    }

    public final WorkspaceFragment createCellFragment(FlowAction type, AccountType subType, boolean asPage) {
        return PageFactory.create(type, subType, asPage);
    }

    /**
     * Sends the quote request the event describes (page, type, category, level and symbol); the
     * reply comes back to that page through the controller.
     */
    public final void requestQuote(QuoteEvent event) {
        this.owner.networkManager.requestQuote(event);
    }

    /**
     * Sends the model as one request; its name is the request (as WorkspaceFragment.sendRequest
     * sets it), and the reply comes back by the model's level.
     */
    public final void submit(ModelBase model) {
        if (model != null) {
            this.owner.networkManager.sendRequest(model.name, model);
        }
    }

    /** Sends the model with all its codes in one request (see submit). */
    public final void submitAll(ModelBase model) {
        submit(model);
    }

    /**
     * Sends a trade message; the record is kept under the message's request id for the reply, with
     * the message's type, which AccountPushHandler gives a reply that comes back untyped.
     */
    public final void submitMessage(TradeMessage message, BaseRecord record) {
        NetworkManager network = this.owner.networkManager;
        record.messageType = message.type;
        network.sendMessage(network.nextRequestId(record), message);
    }

    /**
     * A page asks for the quotes of the model's codes (sendText, sendItems): one request a code. On
     * the workspace shell with a snapshot package, a quote page's codes that the quote meter can't
     * give in free real time first show the meter's alert, whose buttons then request or show them.
     */
    @Override
    public final void onRemoved(ModelBase model) {
        final PositionTracker tracker = this.session.positionTracker;
        final int count = model.values.size();
        final RootActivity root = this.host;
        if (root != null && model.type == FlowAction.Quote && count > 0 && MarketConfig.isSnapPackActive() && !tracker.isFree
                && (!tracker.canBuy(count) || tracker.freeLeft < count)) {
            final GalraTixAlertDialog alert = new GalraTixAlertDialog();
            alert.quoteRequester = this;
            alert.symbolRequest = model;
            alert.quoteCount = count;
            root.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (root.activeActivity == null) {
                        root.activeActivity = alert;
                        alert.show(root.getAppFragmentManager(), "quoteMeterAlert");
                    } else if (root.activeActivity.symbolRequest != null && root.activeActivity.symbolRequest.count == model.count) {
                        // The page's newer codes take the place of those the shown alert asks for.
                        root.activeActivity.symbolRequest = model;
                        root.activeActivity.quoteCount = count;
                    }
                }
            });
            return;
        }
        MarketUtils.runInBackground(new UiMixedTask(this, false, model));
    }

    /** A page lets go of the model's codes (sendTextToTarget, sendItemsToTarget): their updates end. */
    @Override
    public final void onClosed(final ModelBase model) {
        final NetworkManager network = this.owner.networkManager;
        MarketUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                for (Object code : model.values) {
                    network.cancelQuote((String) code);
                }
            }
        });
    }

    /** A page's request (sendRequest). */
    @Override
    public final void onLoaded(ModelBase model) {
        MarketUtils.runInBackground(new UiActionTask(this, model, 0));
    }

    /** A page's trade message (openDialog). */
    @Override
    public final void onItemSelected(WorkspaceFragment page, ModelBase record, TradeMessage message) {
        MarketUtils.runInBackground(new UiListTask(this, message, record, 0));
    }

    /** A page's action on one of its views (sendAction): the root opens that action's page. */
    @Override
    public final void onError(ViewRecord record) {
        if (this.host != null) {
            this.host.onMessage(app.types.ScreenType.None, record);
        }
    }

    /** A page changed a watchlist (sendNotice): the local watchlists are saved with the settings. */
    @Override
    public final void onUpdated(ModelBase model, SymbolList list) {
        SettingsStore.saveLoginState();
    }

    /**
     * A page's futures or stock-options request (dispatchEvent): sent on the G2FF client of the
     * page's account type, stock options for StockOpts and futures otherwise, with the page's index
     * as its position, so the reply comes back to it.
     */
    @Override
    public final void onChanged(ModelBase model, Request request) {
        final G2ffClient client = model.category == AccountType.StockOpts
                ? this.owner.networkManager.stockOptsStream : this.owner.networkManager.futuresStream;
        final AppHost host = request instanceof AppHost ? (AppHost) request : new AppHost(0, request.requestType);
        host.body = request.body;
        final int position = model.count;
        if (client != null) {
            MarketUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    client.sendRequest(host, position);
                }
            });
        }
    }

    /**
     * Replies for the page at this index are no longer delivered.
     */
    public final void release(int index) {
        this.owner.controller.release(index);
    }
}
