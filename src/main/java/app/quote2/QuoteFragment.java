/*
 * Drives a quote page that loads one symbol's quote from the server, shows it in a header, and
 * switches among child pages (quote ticket, trade log, news, warrant, fundamental, community)
 * through a tab selector. Requests go out through sendTextWith, and replies come back in
 * onItemSelected and onItemChosen, where they are matched against defaultText, pendingSymbol or
 * the message type. setQuoteData is the hub that passes a new quote to the header, the tab list
 * and each child page. F1 looks up the views and stores them in views35, and later methods
 * null-check them before use. Many screen changes are posted through MarketUtils.postToUi as task
 * objects rather than applied inline.
 */
package app.quote2;

import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.IntEnums;
import androidx.fragment.app.AppFragment;

import com.taltelin.mobilecore.mxuicomponent.UCQuoteTopMiniView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.RequestFactory;
import app.cell.ListRefreshTask;
import app.cell.UiActionTask;
import app.request.Request;
import app.config2.DialogUtils;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiUpdateTask;
import resources.ViewIds;
import app.dispatch.RunnableDispatcher;
import app.types.AccountType;
import app.types.ColumnType;
import app.types.FlowAction;
import app.types.Market2;
import app.types.ScreenType;
import app.types.Theme;
import app.push.OutboundPushRequest;
import app.event.QuoteEvent;
import app.language.Language;
import app.message.TradeMessage;
import app.message.AccountEnum;
import app.model6.MarketRecord;
import app.model6.ModelBase;
import app.model6.ViewRecord;
import app.model7.OrderRecord;
import app.quote.QuoteTLogFragment;
import app.quote3.Quote2;
import app.quote3.SymbolList;
import app.trade2.MarketConfig;
import app.ticket.ui.EquityConfirmFragment;
import app.ticket.ui.EquityTicketFragment;
import app.ticket.ui.OrderListener;
import app.ui.ClickDispatcher;
import app.ui.ClickHandler;
import app.ui.ViewActionListener;
import app.ui.actions.ActionClickListener;
import app.ui.tasks.ProgressTask;
import app.ui.tasks.TaskClickHandler;
import app.ui.tasks.UiTaskRunnable;
import app.ui.tasks.VisibilityTask;
import app.ui2.AnchoredPopupDialog;
import app.ui2.ObserverRegistry;
import app.ui2.ToggleTask;
import app.ui4.TextSelectCallback;
import app.util.DateUtils;
import app.workspace.BottomAreaListener;
import app.workspace.TradeListener;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Implements the listener interfaces that its child fragments are wired to in onViewCreated, so
 * ticket requests, popup closes and text-selector clicks are routed back into this page.
 */
public class QuoteFragment extends WorkspaceFragment implements BottomAreaListener, TradeListener, TextSelectCallback, OrderListener {

    /**
     * A zero base used to reset progress and as the offset for the button state indices passed to
     * g_2.setStateColor.
     */
    public static final int INITIAL_VALUE = 0;

    // Cached views of the layout
    public final ViewSlots views35 = new ViewSlots(0);

    // Currently displayed child fragment
    public AppFragment activeFragment = null;

    // Child fragment instances
    public EquityTicketFragment quoteFragment = null;
    /**
     * Children are only created when their field is null in onViewCreated, so an existing instance
     * is reused; selectTab only picks among them by tab ordinal.
     */
    public QuoteTLogFragment tlogFragment = null;
    public WorkspaceFragment newsFragment = null;
    public WntWarrantFragment warrantFragment = null;
    public WorkspaceFragment fundamentalFragment = null;
    public CommunityFragment communityFragment = null;
    public EquityConfirmFragment tradeFragment = null;

    // Fields observed on the current quote
    public final ArrayList<ColumnType> detailFields = new ArrayList<>();

    // Tabs available for the current quote
    public final ArrayList<ScreenType> tabTypes = new ArrayList<>();

    // Selectable quote markets
    public final ArrayList<Market2> quoteTypes = new ArrayList<>();

    // Currently selected tab
    public ScreenType selectedTab = ScreenType.None;

    // Currently selected quote market
    public Market2 selectedQuoteType = Market2.None;

    // Base futures code
    public String stockCode = null;

    // Quote of the displayed symbol
    public Quote2 quoteData = null;

    // Quote of the underlying symbol
    public Quote2 orderQuote = null;

    // Local watchlist
    public SymbolList symbolList = null;

    // Order waiting to be reopened
    public OrderRecord pendingOrderInfo = null;

    // Underlying symbol awaiting a response
    public String pendingSymbol = null;

    // Last symbol passed to this page
    public String lastSymbol = null;

    /**
     * Marks the inherited flow type as Quote.
     */
    public QuoteFragment() {
        super();
        mainType = FlowAction.Quote;
    }

    // Handle workspace event after language has changed
    @Override
    public final void onDataChanged(Language language) {

        // Refresh title text
        updateTitle();

        // Refresh trade button text
        if (views35.statusText != null) {
            ((Button) views35.statusText).setText(MarketUtils.getStringRes(StringRes.BTN_TRADE));
        }

        // Refresh top tabs
        refreshTabTitles();

        // Refresh quote headers
        if (views35.bottomView != null) {
            ((UCQuoteTopMiniView) views35.bottomView).onNameEvent(language);
        }

        // Refresh child components
        if (warrantFragment != null) {
            // Language changes are pushed down so the warrant and quote pages re-render their
            // text; the trade popup only needs its title refreshed.
            warrantFragment.onDataChanged(language);
        }
        if (quoteFragment != null) {
            quoteFragment.onDataChanged(language);
        }
        if (tradeFragment != null) {
            tradeFragment.updateTitle();
        }
    }

    // Handle workspace event after theme has changed
    @Override
    public final void onTitleUpdate(Theme theme) {
        // Inherited theming runs before the page-specific colours below.
        super.onTitleUpdate(theme);

        // Update workspace background
        if (views.rootView != null) {
            views.rootView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
        }

        // Fill top view background color
        if (views35.menuButton != null) {
            ((ViewGroup) views35.menuButton).setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOP));
        }
        // Fill top menu background color
        if (views35.searchView != null) {
            ((ViewGroup) views35.searchView).setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOPMENU));
        }
        // Fill bottom area background color
        if (views35.listView != null) {
            ((ViewGroup) views35.listView).setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_BOTTOM));
        }
        // Fill market selector background color
        if (views35.titleBar != null) {
            ((UCTextSelectView) views35.titleBar).setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_DROPDOWN));
        }

        // Update back button
        g_2.setStateImages(
                (ImageButton) views35.firstView,
                MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK_N),
                MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK_H),
                MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK_D));
        // Update search button
        g_2.setStateImages(
                (ImageButton) views35.secondView,
                MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_SEARCH_MAG_N),
                MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_SEARCH_MAG_H),
                0);
        // Update share button
        g_2.setStateImages(
                (ImageButton) views35.fourthView,
                MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_SHARE_N),
                MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_SHARE_H),
                MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_SHARE_D));

        // Update trade button
        if (views35.statusText != null) {
            ((Button) views35.statusText).setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_MENU_TOP_H));
            // State argument INITIAL_VALUE + 1 takes the BGCOLOR_MENU_D colour and + 2 takes the
            // BGCOLOR_MENU_H colour; the same pair is applied to the grey market button below.
            g_2.setStateColor((Button) views35.statusText, MarketUtils.getThemeColor(ColorKey.BGCOLOR_MENU_D), INITIAL_VALUE + 1);
            g_2.setStateColor((Button) views35.statusText, MarketUtils.getThemeColor(ColorKey.BGCOLOR_MENU_H), INITIAL_VALUE + 2);
        }
        // Update grey market button
        if (views35.closeButton != null) {
            g_2.setStateColor((Button) views35.closeButton, MarketUtils.getThemeColor(ColorKey.BGCOLOR_MENU_D), INITIAL_VALUE + 1);
            g_2.setStateColor((Button) views35.closeButton, MarketUtils.getThemeColor(ColorKey.BGCOLOR_MENU_H), INITIAL_VALUE + 2);
        }

        // Update watchlist button
        updateWatchlistState();

        // Update quote header text color
        if (views35.bottomView != null) {
            ((UCQuoteTopMiniView) views35.bottomView).applyTextColors(theme);
        }

        // Pass theme event to child fragments
        if (warrantFragment != null) {
            // Theme events reach only the warrant, quote and trade children here; the news, trade
            // log, fundamental and community pages are not notified by this method.
            warrantFragment.onTitleUpdate(theme);
        }
        if (quoteFragment != null) {
            quoteFragment.onTitleUpdate(theme);
        }
        if (tradeFragment != null) {
            tradeFragment.onTitleUpdate(theme);
        }
    }

    // Reset the page unless the workspace is being restored
    @Override
    public final void K1() {
        // The inherited step runs first; what follows depends on isRestored.
        super.K1();

        // Keep unsaved order input when restoring workspace
        if (isRestored) {
            // When restoring, the ticket's typed order is saved into quoteFragment.pendingRequest
            // and stamped with the ticket's current quote code, or with null when there is no
            // quote, so the input survives; nothing else is cleared.
            if (quoteFragment != null) {
                UCTicketEquityInputView ticketInput = quoteFragment.ticketView;
                if (ticketInput != null) {
                    MarketRecord order = quoteFragment.pendingRequest = ticketInput.getOrder();
                    Quote2 quote = quoteFragment.currentQuote;
                    order.setSingleValue(quote != null ? quote.code : null);
                }
            }
            return;
        }

        // Clear selected quote data
        setQuoteData(null);

        // Clear watchlist
        if (symbolList != null) {
            if (symbolList != null) {
                // Unregistering before the reference is dropped stops the watchlist from calling
                // onChanged on this page after the reset.
                symbolList.removeListener(this);
                symbolList = null;
            }

            // Update watchlist button
            updateWatchlistState();
        }

        // Select empty tab
        selectedQuoteType = Market2.None;
        // setQuoteData(null) has just rebuilt tabTypes as [QuoteL1, News], so this None selection
        // falls back to QuoteL1.
        selectTab(ScreenType.None);

        // Hide market selector
        refreshTypeMenu((Button) views35.closeButton, false);

        // Clear fragment content
        if (activeFragment != null) {
            // A ListRefreshTask with a null fragment clears the content area; selectTab posts the
            // same task with a fragment to swap pages.
            MarketUtils.postToUi(new ListRefreshTask(this, null, 2));
        }
    }

    // Rebuild tabs, markets and watchlist unless the workspace is being restored
    @Override
    public final void N1() {
        // Returning on restore keeps the tabs, markets and watchlist exactly as they were saved.
        super.N1();

        if (isRestored) {
            return;
        }

        // Refresh title and tab list
        pendingTitle = connectionState.currClientId;
        // pendingTitle now holds the client id; onItemSelected needs it to be set before it builds
        // the instrument info request.
        rebuildTabs();

        // Refresh selectable quote markets
        synchronized (quoteTypes) {
            // The market list is replaced under its own lock, the same lock refreshTypeMenu holds
            // while it reads the list.
            if (quoteTypes.size() > 0) {
                quoteTypes.clear();
            }
            quoteTypes.addAll(MarketConfig.getFeedTypes());
        }

        // Refresh tab names
        refreshTabTitles();

        // Refresh symbol name
        refreshHeader();

        // Link local watchlist on first selection
        if (symbolList == null) {
            // The watchlist is only fetched while none is linked; an existing link stays until K1
            // clears it.
            SymbolList newList = host.profileManager.getProfile("LocalProfileID", 4, true);
            if (symbolList != newList) {
                if (symbolList != null) {
                    symbolList.removeListener(this);
                    symbolList = null;
                }
                if (newList != null) {
                    symbolList = newList;
                    // Registering for ColumnType.SymbolList lets onChanged(ObserverRegistry,
                    // ColumnType) recognise watchlist edits and refresh the watchlist button.
                    newList.register(this, ColumnType.SymbolList);
                }

                // Update watchlist button
                updateWatchlistState();
            }
        }
    }

    // Activate selected tab page
    public final void selectTab(ScreenType value) {

        // index is taken from the requested value before any fallback and is reused later for the
        // header layout mode.
        int index = tabTypes.indexOf(value);
        selectedTab = value;

        // Fall back to the first tab when not listed
        if (index < 0 || index >= tabTypes.size()) {
            // Precondition: tabTypes must not be empty, or get(0) throws; rebuildTabs always adds
            // QuoteL1 and News, so after it runs the list has at least two entries.
            selectedTab = ScreenType.None;
        }
        if (selectedTab == ScreenType.None) {
            selectedTab = tabTypes.get(0);
        }

        // Pick the page fragment by tab ordinal
        WorkspaceFragment fragment;
        // Ordinals 14, 27, 29, 64, 65 and 66 map to the news, quote, trade log, warrant,
        // fundamental and community pages, the same mapping refreshTabTitles uses for titles; any
        // other tab shows no page.
        switch (selectedTab.ordinal()) {
            case 14:
                fragment = newsFragment;
                break;

            case 27:
                fragment = quoteFragment;
                break;

            case 29:
                fragment = tlogFragment;
                break;

            case 64:
                fragment = warrantFragment;
                break;

            case 65:
                fragment = fundamentalFragment;
                break;

            case 66:
                fragment = communityFragment;
                break;

            default:
                fragment = null;
                break;
        }

        // Replace fragment when a different tab is selected
        if (activeFragment != fragment) {
            // The swap is only posted when the page actually changes, so reselecting the current
            // tab just refreshes the titles and resets progress.
            MarketUtils.postToUi(new ListRefreshTask(this, fragment, 2));
        }

        // Refresh top tabs
        refreshTabTitles();

        // Reset progress status
        setProgress(INITIAL_VALUE);

        // Update quote header layout
        if (views35.bottomView != null) {
            UCQuoteTopMiniView miniView = (UCQuoteTopMiniView) views35.bottomView;
            // The header mode is 1 only when the requested tab sat after the first position. For
            // example, requesting News from [QuoteL1, QuoteTlog, News] gives index 2 and mode 1,
            // while QuoteL1 or an unlisted tab (index -1) gives 0.
            miniView.layoutMode = index > 0 ? 1 : INITIAL_VALUE;
            MarketUtils.postToUi(new UiUpdateTask(5, miniView));
        }
    }

    // Handle workspace event after view created
    @Override
    public final void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        // Remove grey market panel from the layout
        RelativeLayout container = views35.containerLayout;
        if (container != null) {
            // The grey market container is detached from the root so it can be handed to the popup
            // as its content at the end of this method.
            views.rootView.removeView(container);
        }

        // Attach button actions
        if (views35.secondView != null) {
            ((ImageButton) views35.secondView).setOnClickListener(new TaskClickHandler(3, this));
        }
        if (views35.firstView != null) {
            ((ImageButton) views35.firstView).setOnClickListener(new ClickHandler(2, this));
        }
        if (views35.statusText != null) {
            ((Button) views35.statusText).setOnClickListener(new TradeClickListener(1, this));
        }
        if (views35.thirdView != null) {
            ((ImageButton) views35.thirdView).setOnClickListener(new ClickDispatcher(4, this));
        }
        if (views35.fourthView != null) {
            ((ImageButton) views35.fourthView).setOnClickListener(new ActionClickListener(4, this));
        }
        if (views35.closeButton != null) {
            ((Button) views35.closeButton).setOnClickListener(new ViewActionListener(5, this));
        }

        // Create quote fragment
        if (quoteFragment == null) {
            // The quote ticket reports back through this page: as navigator and listener it sends
            // its requests to onItemSelected(WorkspaceFragment, ModelBase, TradeMessage) and
            // onRemoved.
            quoteFragment = new EquityTicketFragment();
            quoteFragment.navigator = this;
            quoteFragment.listener = this;
        }

        // Create trade log fragment
        if (tlogFragment == null) {
            tlogFragment = new QuoteTLogFragment();
            tlogFragment.listener = this;
        }

        // Create news fragment
        if (newsFragment == null) {
            // The news and fundamental pages come from the host factory in Compact form; only the
            // news page is created with the flag set to true.
            newsFragment = host.fragmentFactory.create(FlowAction.News, AccountType.Compact, true);
        }
        if (warrantFragment == null) {
            warrantFragment = new WntWarrantFragment();
        }

        // Create fundamental fragment
        if (fundamentalFragment == null) {
            fundamentalFragment = host.fragmentFactory.create(FlowAction.Fundamental, AccountType.Compact, false);
        }
        // Create community fragment
        if (communityFragment == null) {
            communityFragment = new CommunityFragment();
        }

        // Create trade fragment
        if (tradeFragment == null) {
            // The trade popup gets this page as both its navigator and its parent; when it closes,
            // control returns through onPopupClosed.
            tradeFragment = new EquityConfirmFragment();
            tradeFragment.navigator = this;
            tradeFragment.parentFragment = this;
        }

        // Set button sizes
        if (views35.statusText != null) {
            // Both menu buttons use the same corner radius, taken from setting index 100.
            g_2.setCornerRadius((Button) views35.statusText, MarketUtils.getSettingIndex(100));
        }
        if (views35.closeButton != null) {
            g_2.setCornerRadius((Button) views35.closeButton, MarketUtils.getSettingIndex(100));
        }

        // Setup tab selector
        if (views35.contentView != null) {
            UCTextSelectView tabSelect = (UCTextSelectView) views35.contentView;
            // The tab selector uses style 4 and the market selector uses style 5. Both report to
            // onSelectionChanged, which tells them apart by view identity.
            tabSelect.style = 4;
            tabSelect.theme = this;
        }
        // Setup market selector
        if (views35.titleBar != null) {
            UCTextSelectView marketSelect = (UCTextSelectView) views35.titleBar;
            marketSelect.initialized = true;
            marketSelect.style = 5;
            marketSelect.theme = this;
        }

        // Create grey market popup
        if ((AnchoredPopupDialog) views35.callback == null) {
            // The popup is created only while views35.callback is null, sized 140 by 140, and
            // cached there; its content view is set again on each call.
            AnchoredPopupDialog dialog = new AnchoredPopupDialog(activity);
            views35.callback = dialog;
            dialog.setSize(140, 140);
        }
        // Load layout to popup
        ((AnchoredPopupDialog) views35.callback).setContentView(views35.containerLayout);
    }

    // Open the order ticket for an order record
    public final boolean openOrder(boolean confirm, OrderRecord record) {
        // Returns false for a null record or when no request message could be built, so callers
        // can hide the overlay they showed beforehand.
        boolean opened = false;
        if (record == null) {
            return false;
        }
        TradeMessage message;
        if (confirm) {
            // Both branches build the same new-order request; a confirmed order differs only in
            // that its message type is set to ConfirmOrder.
            message = RequestFactory.buildNewOrderRequest(record, null);
            if (message != null) {
                message.type = AccountEnum.ConfirmOrder;
            }
        } else {
            message = RequestFactory.buildNewOrderRequest(record, null);
        }
        if (message != null) {
            // The order's fields are copied into a MarketRecord keyed by the order id, and
            // openDialog sends that record with the message; orderTime fills both validity and
            // validUntil.
            MarketRecord order = new MarketRecord(record.orderId);
            order.active = record.enabled;
            order.mode = record.orderType;
            order.caption = record.market;
            order.open = record.price;
            order.volume2 = record.timestamp;
            order.symbol2 = record.account;
            order.validity = record.orderTime;
            order.high2 = record.avgPrice;
            order.validUntil = record.orderTime;
            order.description = record.message;
            order.prefilled = record.modified;
            openDialog(message, order);
            opened = true;
        }
        return opened;
    }

    // Open an equity ticket for the current symbol
    public final void openEquityTicket() {
        // Uses pendingSubtitle, the symbol whose detail last loaded successfully, as the ticket
        // caption.
        String code = this.pendingSubtitle;
        if (!g_2.n(code)) {
            MarketRecord order = new MarketRecord();
            order.caption = code;
            order.prefilled = true;
            if (!Double.isNaN(Double.NaN)) {
                order.open = Double.NaN;
            }
            ModelBase data = new ModelBase();
            data.tag = order;
            // The prefilled order travels in ModelBase.tag to the EquityTicket screen.
            navigateTo(ScreenType.EquityTicket, data);
        }
    }

    // Update quote data and refresh the pages
    public final void setQuoteData(Quote2 value) {

        // This is an identity comparison. Passing the current quote again skips relinking but
        // still runs everything below, and loadSymbol relies on that to refresh the pages without
        // a server request.
        if (quoteData != value) {

            // Unlink previous quote
            if (quoteData != null) {
                quoteData.removeListener(this);
                quoteData = null;

                // Release the previous symbol
                if (!g_2.n(pendingSubtitle)) {
                    // The old symbol is released at level 2, the same level loadSymbol used to
                    // request it.
                    sendTextToTarget(pendingSubtitle, 2);
                    pendingSubtitle = null;
                }
            }

            // Link new quote to keep data in sync
            if (value != null) {
                quoteData = value;

                // Create the observed field list
                rebuildDetailFields();

                // Link observed fields
                quoteData.registerAll(this, detailFields);
            }
        }

        // Rebuild tabs for the new quote
        rebuildTabs();
        // Tabs depend on the quote's market, so they are rebuilt here; the selected tab may not
        // appear in the new list until selectTab runs again.
        refreshTabTitles();

        // Show all data immediately
        allowAnimation = false;
        // A null quote is replaced by an empty Quote2, so onFieldUpdated still runs once for each
        // observed field.
        Quote2 data = quoteData;
        if (data == null) {
            data = new Quote2(null);
        }

        // Set initial values for each field
        synchronized (detailFields) {
            for (ColumnType column : detailFields) {
                onFieldUpdated(column, data);
            }
        }

        MarketUtils.postToUi(new RunnableDispatcher(9, this));

        // Update quote header
        if (views35.bottomView != null) {
            ((UCQuoteTopMiniView) views35.bottomView).setDataContext(quoteData);
        }

        // Refresh data on warrant page
        if (quoteData == null || !quoteData.isWarrant() && !quoteData.isCbbc()) {
            if (warrantFragment != null) {
                // Warrant and CBBC quotes are kept off the warrant page here; for them the page
                // gets the underlying quote through setOrderQuote instead. The boolean tells each
                // child whether it is the page currently shown.
                warrantFragment.onExtraDataWithFlag(quoteData, activeFragment == warrantFragment);
            }
        }

        // Refresh data on quote page
        if (quoteFragment != null) {
            quoteFragment.onExtraDataWithFlag(quoteData, activeFragment == quoteFragment);
        }

        // Refresh data on trade log page
        if (tlogFragment != null) {
            tlogFragment.onExtraDataWithFlag(quoteData, activeFragment == tlogFragment);
        }

        // Refresh data on news page
        if (newsFragment != null) {
            // The news page takes only the symbol code, not the quote object.
            newsFragment.onExtraDataWithFlag(quoteData != null ? quoteData.code : null,
                    activeFragment == newsFragment);
        }

        // Build the fundamental page address
        if (fundamentalFragment != null) {
            // The fundamental page receives an https address with theme, Lang and stockcode query
            // parameters, or an empty string when the normalised code is empty.
            String code = MarketUtils.normalizeSymbol(quoteData != null ? quoteData.code : null, Market2.None, 4);
            Language language = appSettings.language;
            Theme theme = appSettings.theme;
            StringBuilder builder = new StringBuilder();
            if (!g_2.n("fundamental.example") && !g_2.n(code)) {
                Locale locale = Locale.US;
                builder.append(String.format(locale, "%s://%s/?", "https", "fundamental.example"));
                // Theme ordinal 1 sends theme=2; any other ordinal sends theme=1.
                builder.append(String.format(locale, "theme=%s", theme.ordinal() != 1 ? "1" : "2"));
                String lang = null;
                int ordinal = language.ordinal();
                // Language ordinal 1 gives zh-HK and ordinal 2 gives zh-CN; anything else falls
                // back to en.
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        lang = "zh-CN";
                    }
                } else {
                    lang = "zh-HK";
                }
                builder.append(String.format(locale, "&Lang=%s", lang == null ? "en" : lang));
                builder.append(String.format(locale, "&stockcode=%s", code));
            }
            String url = builder.toString();
            // The address is always passed with the flag set to true, even when the fundamental
            // tab is not shown.
            fundamentalFragment.onExtraDataWithFlag(url, true);
        }
    }

    // Show or hide the market selector
    public final void refreshTypeMenu(View view, boolean visible) {

        // When shown, the selector is filled with market names in quoteTypes order and the current
        // market is marked; index stays -1 when selectedQuoteType is not listed.
        if (visible) {

            ArrayList<String> items = new ArrayList<>();
            int index;

            synchronized (quoteTypes) {
                index = -1;
                for (int i = 0; i < quoteTypes.size(); i++) {
                    Market2 type = quoteTypes.get(i);

                    // Get market name
                    items.add(PriceFormatter.marketName(type, false));

                    // Get selected index
                    if (type == selectedQuoteType) {
                        index = i;
                    }
                }
            }

            // Show list in selector
            if (views35.titleBar != null) {
                ((UCTextSelectView) views35.titleBar).setSelections(items);
                ((UCTextSelectView) views35.titleBar).setSelected(index);
            }
            // Showing and hiding are both posted to the UI thread; hiding uses a DialogDismissTask
            // with selector 1.
            MarketUtils.postToUi(new UiTaskRunnable(this, view, 2));
        } else {
            MarketUtils.postToUi(new DialogDismissTask(this, 1));
        }
    }

    // Update one field data to UI
    public final void onFieldUpdated(ColumnType field, Quote2 data) {

        // Skip when empty
        if (field == ColumnType.None || data == null) {
            // Called both for initial values from setQuoteData and for live changes from
            // onChanged.
            return;
        }
        int ordinal = field.ordinal();
        // Only ordinals 185 and 337 are handled; any other field in detailFields is ignored here.
        if (ordinal == 185) {
            // Select market of a futures symbol
            String code = data.code;
            if (MarketUtils.isFuturesMarket(code)) {
                Market2 market = MarketUtils.getMarketType(code);
                int marketOrdinal = market.ordinal();
                // For a futures code, markets with ordinal 10 or 11 are kept as they are and every
                // other market collapses to OME; for example, a market with ordinal 3 selects OME.
                selectedQuoteType = marketOrdinal != 10 && marketOrdinal != 11 ? Market2.OME : market;
            }
            // Refresh symbol and market name
            refreshHeader();

            // Refresh watchlist button
            updateWatchlistState();
        } else if (ordinal == 337) {
            // The underlying is only followed when it is present, snap pack mode is off and
            // MarketUtils supports the symbol.
            boolean supported = data.udrlySymbol != null && !MarketConfig.isSnapPackActive()
                    && MarketUtils.isSupportedSymbol(data.udrlySymbol);

            // Get related underlying quote
            String symbol = MarketUtils.normalizeSymbol(supported ? data.udrlySymbol : null, Market2.None, 2);
            if (!g_2.n(symbol)) {
                // If this underlying is already loaded, it is re-applied and no request is sent.
                // Otherwise it is stored in pendingSymbol and requested at level 5, and the reply
                // is matched in onItemSelected case 4.
                if (orderQuote != null && symbol.equals(orderQuote.code)) {
                    setOrderQuote(orderQuote);
                    pendingSymbol = null;
                } else {
                    pendingSymbol = symbol;
                    sendTextWith(symbol, 5);
                }
            }
            // Stop when no symbol
            else {
                // Without a usable underlying, the previous one is dropped and released at level 5
                // inside setOrderQuote.
                setOrderQuote(null);
            }
        }
    }

    // Update the page header
    public final void refreshHeader() {

        // The market strip is shown for a futures base code, or when the current quote itself is a
        // futures code.
        boolean visible = false;
        if (!g_2.n(stockCode) || quoteData != null && MarketUtils.isFuturesMarket(quoteData.code)) {
            visible = true;
        }

        // buyDr and sellDr both read setting index 20.
        int buyDr = MarketUtils.getSettingIndex(20);
        int sellDr = MarketUtils.getSettingIndex(20);

        // Get market name
        String name = PriceFormatter.marketName(selectedQuoteType, false);

        MarketUtils.postToUi(new ButtonStyleTask(this, name, visible, buyDr, sellDr));
        // The ToggleTask receives the opposite of the visibility flag.
        MarketUtils.postToUi(new ToggleTask(this, !visible, 4));
    }

    // Handle responses from server
    @Override
    public final void onItemSelected(QuoteEvent event) {

        // Events are routed by the ordinal of their level.
        switch (IntEnums.ordinal(event.level)) {
            default:
                break;

            // Symbol detail
            case 1:
                // Only the reply to this page's own request, tracked in defaultText, updates the
                // quote; replies for other symbols belong to the quote ticket.
                if (MarketUtils.isSameSymbol(event.symbol, defaultText)) {
                    if (event.success) {
                        Quote2 data = priceCache.getOrCreateDetail(event.symbol, true);
                        if (MarketConfig.isSnapPackActive()) {
                            // In snap pack mode, the value returned by clone() is shown instead of
                            // the cached object.
                            data = (Quote2) data.clone();
                        }

                        data.setQueryTime(event.timestamp);

                        // Update quote data to fragment
                        setQuoteData(data);

                        // pendingSubtitle records the loaded symbol so that setQuoteData can
                        // release it at level 2 when the quote changes.
                        pendingSubtitle = quoteData != null ? event.symbol : null;

                        // Request market information for the loaded symbol
                        if (!g_2.n(pendingSubtitle)) {
                            String code = pendingSubtitle;
                            if (!g_2.n(code) && !g_2.n(pendingTitle)) {
                                String formatted = MarketUtils.formatSymbol(code, 2);
                                Market2 market = MarketUtils.getMarketType(code);
                                // After a successful load, an instrument info request is built for
                                // the symbol and region and sent with a record keyed by the client
                                // id in pendingTitle.
                                TradeMessage message = RequestFactory.buildInstrumentInfoRequest(formatted, market, appSettings.regionCode);
                                if (message != null) {
                                    MarketRecord record = new MarketRecord(pendingTitle);
                                    record.caption = code;
                                    record.mode = market;
                                    openDialog(message, record);
                                }
                            }
                        }
                    } else {
                        if (!event.flag) {
                            // event.flag suppresses the invalid-symbol dialog. The quote is only
                            // cleared when no symbol is currently held, so a failed lookup keeps
                            // the old quote on screen.
                            DialogUtils.showInvalidSymbol(event.symbol);
                        }

                        if (g_2.n(pendingSubtitle)) {
                            setQuoteData(null);
                        }
                    }

                    // Once defaultText is cleared, later replies for the same symbol go to the
                    // quote ticket instead.
                    defaultText = null;
                    setOverlayVisible(false);

                    // Save server time
                    if (!DateUtils.isEmpty(event.timestamp)) {
                        setDate(event.timestamp);
                    }
                } else if (quoteFragment != null) {
                    // the quote tab's ticket asked for it through this page (onRemoved)
                    quoteFragment.onItemSelected(event);
                }
                break;

            // Underlying symbol detail
            case 4:
                // The underlying reply is matched against pendingSymbol; a failure only clears the
                // pending marker and keeps any previous underlying.
                if (MarketUtils.isSameSymbol(event.symbol, pendingSymbol)) {
                    if (event.success) {
                        Quote2 optionQuote = priceCache.getOrCreateDetail(event.symbol, true);
                        setOrderQuote(optionQuote);
                    }
                    pendingSymbol = null;
                }
                break;

            case 44:
            case 16:
                // Ordinals 44 and 16 forward the event to the current page and then fall through
                // into the 14 case. Its ordinal check fails for them, so they end with
                // setProgress(100), which hides the progress bar.
                if (activeFragment != null && activeFragment instanceof WorkspaceFragment) {
                    WorkspaceFragment workspaceFragment = (WorkspaceFragment) activeFragment;
                    workspaceFragment.onItemSelected(event);
                }
            case 14:
                if (IntEnums.ordinal(event.level) == 14) {
                    if (activeFragment != null && activeFragment instanceof WorkspaceFragment) {
                        WorkspaceFragment workspaceFragment = (WorkspaceFragment) activeFragment;
                        workspaceFragment.onItemSelected(event);
                    }
                    // For ordinal 14 the bar is left as it is while the quote has more than one
                    // page, so setProgress(100) only runs for single-page data or when there is no
                    // quote.
                    if (quoteData != null && quoteData.pageNo > 1) {
                        break;
                    }
                }

                // Finish progress after data received
                setProgress(100);
                break;
        }
    }

    // Handle order action results
    @Override
    public final void onItemChosen(QuoteEvent evt) {

        // Every event reaching this method must be an OutboundPushRequest; any other type makes the cast
        // throw.
        OutboundPushRequest event = (OutboundPushRequest) evt;

        // Only cases 8 and 2 reach the overlay hide at the end; cases 23 and 38 and every other
        // type return first.
        switch (event.messageType.ordinal()) {
            case 8:
                // A successful new order posts a UiActionTask; a failure shows the server's error
                // code and message under the new-order title.
                if (event.success) {
                    if (event.success) {
                        MarketUtils.postToUi(new UiActionTask(this, event, 4));
                    }
                } else {
                    // Show error message
                    DialogUtils.showTitledMessage(MarketUtils.getStringRes(StringRes.TT_NEW_ORDER), event.errorCode, event.errorMessage, true);
                }
                break;

            case 2:
                // The trade popup hears the result only in confirm-order mode, and the quote
                // ticket only on success. The stored order is dropped either way, so onRefresh
                // will not reopen it.
                if (connectionState.confirmOrder) {
                    if (tradeFragment != null) {
                        tradeFragment.onItemChosen(event);
                    }
                }
                if (event.success && quoteFragment != null) {
                    quoteFragment.onItemChosen(event);
                }

                // Reset stored order when done
                pendingOrderInfo = null;
                break;

            case 23:
            case 38:
                // The quote tab's ticket asked for its stock (InstrumentInfo) and buying power
                // through this page (openDialog): the replies are its own.
                if (quoteFragment != null) {
                    quoteFragment.onItemChosen(event);
                }
                return;

            default:
                return;
        }

        // Hide progress panel
        setOverlayVisible(false);
    }

    @Override
    public final void onSelectionChanged(UCTextSelectView view, int index) {

        // Change tab when user clicks a tab
        if (view == (UCTextSelectView) views35.contentView) {
            // An index past the end of the list becomes None, which selectTab turns into the first
            // tab.
            selectTab(index < tabTypes.size() ? tabTypes.get(index) : ScreenType.None);
        }
        // Change quote market
        else if (view == (UCTextSelectView) views35.titleBar) {
            // The market popup is closed before loading. An out-of-range index becomes None, which
            // selectQuoteType maps to the first listed market.
            refreshTypeMenu((Button) views35.closeButton, false);
            selectQuoteType(index < quoteTypes.size() ? quoteTypes.get(index) : Market2.None);
        }
    }

    @Override
    public final void onReady() {
    }

    @Override
    public final View F1(LayoutInflater inflater, ViewGroup group) {
        // Inflates the root layout without attaching it and records each child into views35. Later
        // methods null-check these fields, since findViewById returns null for ids that are not in
        // the layout.
        View view = inflater.inflate(LayoutRes.mx_quote_root_view_ctrl, group, false);
        views.rootView = (ViewGroup) view;
        ImageButton button = (ImageButton) view.findViewById(ViewIds.btnBack);
        views35.firstView = button;
        views35.secondView = (ImageButton) view.findViewById(ViewIds.btnSearch);
        views35.statusText = (Button) view.findViewById(ViewIds.btnTrade);
        views35.thirdView = (ImageButton) view.findViewById(ViewIds.btnAdd);
        views35.fourthView = (ImageButton) view.findViewById(ViewIds.btnShare);
        views35.closeButton = (Button) view.findViewById(ViewIds.btnPriraLor);
        views35.menuButton = (ViewGroup) view.findViewById(ViewIds.viewTop);
        views35.searchView = (ViewGroup) view.findViewById(ViewIds.viewTopMenu);
        views35.listView = (ViewGroup) view.findViewById(ViewIds.viewBottom);
        views35.contentView = (UCTextSelectView) view.findViewById(ViewIds.viewSelect);
        views35.titleBar = (UCTextSelectView) view.findViewById(ViewIds.viewSelectGM);
        views35.containerLayout = (RelativeLayout) view.findViewById(ViewIds.viewContainerGM);
        views35.bottomView = (UCQuoteTopMiniView) view.findViewById(ViewIds.viewQuoteMini);
        views35.navContainer = (FrameLayout) view.findViewById(ViewIds.navCtrl);
        views35.progressBar = (ProgressBar) view.findViewById(ViewIds.progressBar);
        return view;
    }

    @Override
    public final void onRefresh() {

        // Reopen order ticket
        if (pendingOrderInfo != null) {
            // The overlay covers the screen while the stored order is reopened without
            // confirmation, and it is taken down at once if no request could be built.
            setOverlayVisible(true);
            if (!openOrder(false, pendingOrderInfo)) {
                setOverlayVisible(false);
            }
        }
        else {
            dismissOverlay();
        }
    }

    @Override
    public final void H1() {
        super.H1();
    }

    // Called by child fragment
    @Override
    public final void onItemSelected(WorkspaceFragment fragment, ModelBase tag, TradeMessage msg) {

        if (fragment == quoteFragment) {
            // Only requests from the quote ticket are sent; the tag must be a BaseRecord, or the
            // cast throws.
            openDialog(msg, (app.model7.BaseRecord) tag);
        }
    }

    // Reload the symbol unless the workspace is being restored
    @Override
    public final void L1() {
        super.L1();

        if (isRestored) {
            return;
        }

        // Pick the last passed symbol, else the current quote
        String code;
        // lastSymbol, set by onExtraDataWithFlag, takes priority over the quote already on screen.
        if (!g_2.n(lastSymbol)) {
            code = lastSymbol;
        } else if (quoteData != null) {
            code = quoteData.code;
        } else {
            code = null;
        }

        // In snap pack mode the current quote is re-applied as a clone and no request goes out. A
        // futures base code reselects its market. Otherwise the symbol is loaded normally, which
        // only re-pushes the quote if that symbol is already shown.
        if (MarketConfig.isSnapPackActive() && quoteData != null) {
            setQuoteData((Quote2) quoteData.clone());
            pendingSubtitle = quoteData.code;
        } else if (!g_2.n(stockCode)) {
            selectQuoteType(MarketUtils.getMarketType(code));
        } else {
            loadSymbol(code, false);
        }

        // Restore selected tab
        selectTab(selectedTab == ScreenType.None ? ScreenType.QuoteL1 : selectedTab);
    }

    // Select futures market for the base code
    public final void selectQuoteType(Market2 value) {

        // Selected only when base code exists
        if (g_2.n(stockCode)) {
            // Without a futures base code there is nothing to combine with a market.
            return;
        }
        if (!quoteTypes.contains(value)) {
            // Example: with quoteTypes [A, B], a request for an unlisted market or for None
            // becomes A; with an empty list, None is kept.
            value = Market2.None;
        }
        if (value == Market2.None && quoteTypes.size() > 0) {
            value = quoteTypes.get(0);
        }

        // The base code and the chosen market are combined into one symbol using normalisation
        // style 4.
        String code = MarketUtils.normalizeSymbol(stockCode, value, 4);

        // Load symbol to screen
        loadSymbol(code, false);
    }

    /**
     * Sends the ticket's symbol request using the level carried in the ticket's own ModelBase.
     */
    @Override
    public final void onRemoved(ModelBase main) {
        // The quote tab's ticket asks for its stock's quote through this page.
        sendTextWith(main.singleValue(), main.level);
    }

    @Override
    public final void O1() {
        super.O1();
    }

    // Request the symbol's quote
    public final void loadSymbol(String code, boolean force) {

        // Skip empty symbol or when offline
        if (g_2.n(code) || !isAnyConnected()) {
            // Empty codes and the offline state send nothing and leave defaultText unchanged.
            return;
        }

        Market2 market = MarketUtils.getMarketType(code);
        int type = 0;
        if (market == Market2.Local) {
            // type becomes 1 only for a Local-market code in snap pack mode, which switches
            // normalisation from style 2 to style 4.
            type = MarketConfig.isSnapPackActive() ? 1 : type;
        }

        // Refresh only when symbol changed
        String symbol = MarketUtils.normalizeSymbol(code, Market2.None, type != 0 ? 4 : 2);
        // Without force, asking for the symbol already shown just re-pushes the current quote to
        // the pages; onStatusChanged passes force to reload it from the server.
        if (!force && quoteData != null && symbol.equals(quoteData.code)) {
            setQuoteData(quoteData);
            return;
        }

        if (MarketUtils.isMarketOpen(symbol)) {
            // defaultText marks the request so that onItemSelected case 1 can recognise its reply.
            defaultText = symbol;
            sendTextWith(symbol, 2);
        }
        else {
            // When the market check fails, the invalid-symbol dialog is shown and any pending
            // match is cancelled.
            DialogUtils.showInvalidSymbol(code);
            defaultText = null;
        }
    }

    @Override
    public final void onChanged(ModelBase main, Request change) {
    }

    /**
     * Builds the tab list from the quote: QuoteL1 first, the trade log unless the code is futures
     * or an index path, the warrant tab for the Local market, and News last. For example, a Local
     * stock gives four tabs, and no quote gives [QuoteL1, News].
     */
    public final void rebuildTabs() {
        Market2 market = quoteData != null ? MarketUtils.getMarketType(quoteData.code) : Market2.None;
        boolean visible = quoteData != null && !MarketUtils.isFuturesMarket(quoteData.code)
                && !MarketUtils.isIndexPath(quoteData.code);
        synchronized (tabTypes) {
            if (tabTypes.size() > 0) {
                tabTypes.clear();
            }

            tabTypes.add(ScreenType.QuoteL1);

            if (visible) {
                tabTypes.add(ScreenType.QuoteTlog);
            }

            // Warrant tab for local market
            if (market == Market2.Local) {
                tabTypes.add(ScreenType.Warrant);
            }

            tabTypes.add(ScreenType.News);
        }
    }

    /**
     * These three fields are the ones setQuoteData registers and pushes through onFieldUpdated.
     */
    public final void rebuildDetailFields() {

        synchronized (detailFields) {
            if (detailFields.size() > 0) {
                detailFields.clear();
            }
            detailFields.add(ColumnType.Symbol);
            detailFields.add(ColumnType.LongName);
            detailFields.add(ColumnType.UdrlySymbol);
        }
    }

    // Set the underlying quote
    public final void setOrderQuote(Quote2 value) {

        // Releases the old underlying at level 5, matching how onFieldUpdated requested it.
        if (orderQuote != value) {

            // Release previous underlying symbol
            if (orderQuote != null) {
                sendTextToTarget(orderQuote.code, 5);
                orderQuote = null;
            }

            if (value != null) {
                orderQuote = value;
            }
        }

        // Pass underlying quote to warrant page
        if (quoteData != null && (quoteData.isWarrant() || quoteData.isCbbc())) {
            if (warrantFragment != null) {
                warrantFragment.onExtraDataWithFlag(orderQuote, activeFragment == warrantFragment);
            }
        }
    }

    @Override
    public final void onQuoteUpdated() {
    }

    // Refresh tab titles
    public final void refreshTabTitles() {
        // Titles are built in tabTypes order and sent with the selected tab's index, so their
        // positions line up with the indexes that onSelectionChanged receives back; a zero
        // resource id shows "-".
        ArrayList<String> titles = new ArrayList<>();
        synchronized (tabTypes) {
            int index = tabTypes.indexOf(selectedTab);
            int resId = 0;
            for (ScreenType type : tabTypes) {
                switch (type.ordinal()) {
                    case 14:
                        resId = StringRes.TT_NEWS;
                        break;
                    case 27:
                        resId = StringRes.TT_QUOTE;
                        break;
                    case 29:
                        resId = StringRes.TT_TLOG;
                        break;
                    case 64:
                        resId = StringRes.TT_WARRANT;
                        break;
                    case 65:
                        resId = StringRes.TT_FUNDAMENTAL;
                        break;
                    case 66:
                        resId = StringRes.TT_COMMUNITY;
                        break;
                    default:
                        break;
                }
                titles.add(resId != 0 ? MarketUtils.getStringRes(resId) : "-");
            }
            MarketUtils.postToUi(new TextSelectUpdateTask(this, titles, index));
        }
    }

    /**
     * The watchlist button is enabled only when a watchlist is linked and already contains the
     * current code.
     */
    public final void updateWatchlistState() {
        boolean enabled = false;
        if (symbolList != null && quoteData != null) {
            enabled = symbolList.containsSymbol(quoteData.code);
        }
        MarketUtils.postToUi(new VisibilityTask(this, enabled, 1));
    }

    @Override
    public final void onUpdated(ModelBase main, SymbolList profile) {
    }

    @Override
    public final void onLoaded(ModelBase tag) {

        // Set progress when data received
        if (!g_2.n(tag.name)) {
            // For ordinal 14 with a remaining page count in tag.tag, progress reflects the pages
            // already passed. For example, pageNo 5 with 2 remaining gives 100 * (5 - 2 - 1) / 5 =
            // 40; otherwise progress starts at 20.
            int percent = 20;

            // Calculate loading percentage from remaining pages
            if (IntEnums.ordinal(tag.level) == 14) {
                // For level ordinal 14, tag.tag must hold an Integer, or the cast throws.
                int size = (Integer) tag.tag;
                if (size > 0 && quoteData != null && quoteData.pageNo > size) {
                    percent = (int) (100.0 * (quoteData.pageNo - size - 1)
                            / quoteData.pageNo);
                }
            }

            // Update progress on screen
            setProgress(percent);

            // Send data request
            sendRequest(tag.name, tag);
        }
    }

    // Show progress, hidden when outside 1..99
    public final void setProgress(int value) {
        // Values outside 1 to 99 become 0 with visibility 4 (View.INVISIBLE), so setProgress(100)
        // and setProgress(0) both hide the bar, while 40 shows it with visibility 0.
        if (value <= 0 || value >= 100) {
            value = 0;
        }
        int visibility = value <= 0 || value >= 100 ? 4 : 0;
        MarketUtils.postToUi(new ProgressTask(this, value, visibility, 1));
    }

    @Override
    public final void onMessage(ScreenType type, ModelBase data) {

        switch (type.ordinal()) {
            // Load symbol on current workspace
            case 27:
                // Ordinal 27 expects the symbol as a String tag; other tag types are ignored.
                if (data.tag instanceof String) {
                    loadSymbol((String) data.tag, false);
                }
                break;

            case 33:
                // Ordinal 33 posts a DialogDismissTask with selector 0, while refreshTypeMenu uses
                // selector 1.
                MarketUtils.postToUi(new DialogDismissTask(this, 0));
                break;

            // Reopen order ticket for an order record
            case 52:
                OrderRecord record = data.tag instanceof OrderRecord ? (OrderRecord) data.tag : null;
                if (record != null) {
                    // The record is kept in pendingOrderInfo so that onRefresh can reopen it,
                    // until an order result or the trade popup closing clears it.
                    pendingOrderInfo = record;
                    setOverlayVisible(true);
                    if (!openOrder(connectionState.confirmOrder, record)) {
                        setOverlayVisible(false);
                    }
                }
                break;

            default:
                // Open other pages in main panel
                navigateTo(type, data);
                break;
        }
    }

    @Override
    public final void onStatusChanged() {

        String code = null;
        if (quoteData != null) {
            code = quoteData.code;
        }

        // In snap pack mode nothing is requested and only the release marker is restored.
        // Otherwise a forced reload bypasses loadSymbol's same-symbol shortcut, and with no quote
        // the null code makes loadSymbol return at once.
        if (MarketConfig.isSnapPackActive() && quoteData != null) {
            pendingSubtitle = code;
        } else {
            loadSymbol(code, true);
        }
    }

    @Override
    public final void onClosed(ModelBase main) {
    }

    @Override
    public final void onPopupClosed(WorkspaceFragment fragment) {

        // Handle event sent by order ticket
        if (fragment == tradeFragment) {

            // Reset stored order
            pendingOrderInfo = null;

            // Only the trade popup closing clears the stored order; other fragments are ignored.
            dismissOverlay();
        }
    }

    @Override
    public final void onBackPressed2() {
    }

    @Override
    public final void onExtraData(Object value) {
        // Without the load flag, the symbol is only recorded, and the quote tab is selected if the
        // page is resumed.
        onExtraDataWithFlag(value, false);
    }

    @Override
    public final void onDataReset() {
        // With pendingSubtitle dropped, setQuoteData will not release the old symbol the next time
        // the quote changes.
        pendingSubtitle = null;
    }

    @Override
    public final void onExtraDataWithFlag(Object value, boolean load) {
        String code = value instanceof String ? (String) value : null;
        boolean futures = MarketUtils.isFuturesMarket(code);
        // stockCode holds the formatted futures base code, or null for anything else; null makes
        // selectQuoteType return early and keeps refreshHeader from showing the market strip for
        // that reason.
        stockCode = futures ? MarketUtils.formatSymbol(code, 4) : null;
        // Recorded even when isResumed() fails, so L1 can load it later.
        lastSymbol = code;
        if (isResumed()) {
            selectTab(ScreenType.QuoteL1);
            if (load) {
                if (futures) {
                    // A futures code loads through selectQuoteType, which combines stockCode with
                    // the first listed market.
                    selectQuoteType(Market2.None);
                } else {
                    loadSymbol(code, false);
                }
            }
        }
    }

    @Override
    public final void onTimeTick(Date currentTime, boolean fiveMinutes) {
    }

    // Handle field changes of observed data
    @Override
    public final void onChanged(ObserverRegistry item, ColumnType field) {
        super.onChanged(item, field);

        // Quote changes go to onFieldUpdated; for the watchlist, only the SymbolList field it was
        // registered with in N1 matters.
        if (item instanceof Quote2) {
            onFieldUpdated(field, (Quote2) item);
        } else if (item instanceof SymbolList && field == ColumnType.SymbolList) {
            updateWatchlistState();
        }
    }

    @Override
    public final void onTradeStart() {
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onError(ViewRecord item) {
    }

    @Override
    public final void onInfoChanged(FlowAction mainType, AccountType subType, String data) {
    }
}
