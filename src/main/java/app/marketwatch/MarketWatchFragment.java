/*
 * Drives a market-watch screen that joins a market selector, a mini view of per-currency account
 * positions and an embedded watchlist inside a composite control. onViewCreated wires the views,
 * creates the watchlist on first use and fills statusKeys. N1 rebuilds the market list, picks a
 * default market, registers for the session fields and attaches the three account lists; O1 undoes
 * that registration and detaches them. Session and account changes arrive in onChanged, which
 * switches account lists or re-requests cash holdings and then rebuilds the mini view through
 * refreshPortfolio. Choosing a market in the selector loads that market's profile, retargets the
 * watchlist and rebuilds the selector labels.
 */
package app.marketwatch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.api.MarketUtils;
import app.api.RequestFactory;
import app.cache.SessionState;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiActionTask;
import resources.ViewIds;
import app.language.Language;
import app.model7.BaseRecord;
import app.model6.ModelBase;
import app.model6.ViewRecord;
import app.quote.list.TableRefreshTask;
import app.quote.list.WatchlistFragment;
import app.quote3.SymbolList;
import app.trade2.MarketConfig;
import app.trade3.CurrencyPosition;
import app.trade3.TradeAccount;
import app.ui.ClickDispatcher;
import app.ui.ViewActionListener;
import app.ui.actions.ActionClickListener;
import app.ui.tasks.UpdateListener;
import app.ui.widget.WidgetStateCallback;
import app.ui2.ObserverRegistry;
import app.ui4.TextSelectCallback;
import app.workspace.BottomAreaListener;
import app.workspace.TradeListener;
import app.workspace.WorkspaceFragment;

import app.request.Request;
import app.message.TradeMessage;
import app.push.OutboundPushRequest;
import app.event.QuoteEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import app.types.AccountType;
import app.types.ConnectionState;
import app.types.FlowAction;
import app.types.ScreenType;
import app.types.Theme;
import app.types.ColumnType;

public class MarketWatchFragment extends WorkspaceFragment
				implements BottomAreaListener, TradeListener, TextSelectCallback, WidgetStateCallback,
												UpdateListener {

	public static final int NO_VALUE = 0;

	/**
	 * Holds the views found in F1. Any of them may be null when the layout lacks its id, because
	 * findViewById returns null then, so later code checks each one before use.
	 */
	public final RowViewHolder viewHolder;
	public WatchlistFragment watchlist;
	public WatchlistEditFragment portfolioListener;
	/**
	 * Account lists for the current equity, derivatives and stock-options client ids. They are
	 * replaced through the set*Currency methods, which move this fragment's listener from the old
	 * list to the new one.
	 */
	public TradeAccount equityCurrencyList, derivativesCurrencyList, stockOptsCurrencyList;
	public SymbolList activeProfile;

	/**
	 * Session fields this fragment listens on. resetStatusKeys fills the list in onViewCreated, N1
	 * registers with it and O1 unregisters with the same list.
	 */
	public final ArrayList statusKeys;
	/**
	 * Market types in selector order, so a selector position indexes this list. N1 rebuilds it
	 * under its own lock, and DerivativesInfo is added only when MarketConfig.isTrialBroker()
	 * holds.
	 */
	public final ArrayList marketTypes;
	/**
	 * None means no market is chosen yet; N1 then selects EquityInfo, and O1 resets it so the next
	 * N1 picks that default again.
	 */
	public ScreenType selectedMarketType;

	public MarketWatchFragment() {
		super();

		viewHolder = new RowViewHolder(0);
		watchlist = null;
		portfolioListener = null;
		statusKeys = new ArrayList();
		marketTypes = new ArrayList();
		selectedMarketType = ScreenType.None;
		equityCurrencyList = null;
		derivativesCurrencyList = null;
		stockOptsCurrencyList = null;
		activeProfile = null;
	}

	/**
	 * Inflates the screen layout without attaching it to parent and stores its child views in
	 * viewHolder. The root is also kept in views.rootView, which onTitleUpdate colors and
	 * onViewCreated takes the mini view out of.
	 */
	@Override
	public final View F1(LayoutInflater inflater, ViewGroup parent) {
		final ViewGroup layout = (ViewGroup) inflater.inflate(LayoutRes.mx_main_comp_ctrl, parent,
				false);

		views.rootView = layout;
		viewHolder.title = (TextView) layout.findViewById(ViewIds.lblTitle);
		viewHolder.favoriteButton = (ImageButton)layout.findViewById(ViewIds.btnSearch);
		viewHolder.rowBackground = (RelativeLayout)layout.findViewById(ViewIds.btnAdd);
		viewHolder.expandArrow = (RelativeLayout)layout.findViewById(ViewIds.btnEdit);
		viewHolder.subtitle = (TextView) layout.findViewById(ViewIds.lblAdd);
		viewHolder.price = (TextView) layout.findViewById(ViewIds.lblEdit);
		viewHolder.icon = (ImageView) layout.findViewById(ViewIds.imgIcon);

		RowViewHolder vh;
		vh = viewHolder;
		vh.chartArea = (ViewGroup) layout.findViewById(ViewIds.viewTop);
		vh.errorView = (ViewGroup) layout.findViewById(ViewIds.viewTopMenu);
		vh.footer = (ViewGroup) layout.findViewById(ViewIds.viewBottom);
		vh.progressView = (CompositeCtrl) layout.findViewById(ViewIds.compCtrl);
		vh.miniChart = (PortfolioMiniView) layout.findViewById(ViewIds.viewPortfolio);
		vh.selector = (UCTextSelectView) layout.findViewById(ViewIds.viewMarketSel);
		vh.emptyView = (SwipeRefreshLayout) layout.findViewById(ViewIds.dragToRefresh);
		return layout;
	}

	@Override
	public final void K1() {
		super.K1();
	}

	/**
	 * Passes null to all three setters so each account list drops this listener, and clears the
	 * market so that N1's default selection is not skipped.
	 */
	@Override
	public final void O1() {

		super.O1();

		connectionState.unregisterAll(this, statusKeys);
		setEquityCurrency(null);
		setDerivativesCurrency(null);
		setStockOptsCurrency(null);
		selectedMarketType = ScreenType.None;
	}

	/**
	 * The market list must be rebuilt before selectMarketType, which looks the type up in it. The
	 * account lists are attached after registering, from the client ids the session already holds,
	 * so later id changes reach onChanged.
	 */
	@Override
	public final void N1() {

		super.N1();

		synchronized (marketTypes) {
			if(marketTypes.size() > 0) {
				marketTypes.clear();
			}

			marketTypes.add(ScreenType.EquityInfo);
			marketTypes.add(ScreenType.EquityInfoHK);
			marketTypes.add(ScreenType.EquityInfoUS);
			marketTypes.add(ScreenType.EquityInfoAH);

			if(MarketConfig.isTrialBroker()) {
				marketTypes.add(ScreenType.DerivativesInfo);
			}
		}

		if(selectedMarketType == ScreenType.None) {
			selectMarketType(ScreenType.EquityInfo);
		}

		connectionState.registerAll(this, statusKeys);

		setEquityCurrency(connectionState.lastClientId);
		setDerivativesCurrency(connectionState.lastFuturesClientId);
		setStockOptsCurrency(connectionState.lastStockOptsClientId);
	}

	/**
	 * Sends the cash-holdings request when the trade connection is up, then rebuilds the mini view
	 * from the account lists already held.
	 */
	@Override
	public final void L1() {
		super.L1();

		onRefresh2();

		ConnectionState pushStatus = connectionState.tradeReqStatus;

	    refreshPortfolio();
	}

	/**
	 * Reapplies theme colors and images to the root and each cached view; views missing from the
	 * layout are skipped. Both row buttons get the same pressed color.
	 */
	@Override
	public final void onTitleUpdate(Theme parent) {

		super.onTitleUpdate(parent);

		ViewGroup _v = views.rootView;
		if (_v != null) {
			_v.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
		}

		RowViewHolder vh;
		vh = viewHolder;
		if (vh.title != null) {
			vh.title.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));
		}

		_v = (ViewGroup)vh.chartArea;
		if (_v != null) {
			_v.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOP));
		}

		_v = (ViewGroup)vh.errorView;
		if (_v != null) {
			_v.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOPMENU));
		}

		vh = viewHolder;
		_v = (ViewGroup)vh.footer;
		if (_v != null) {
			_v.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_BOTTOM));
		}

		if (WorkspaceFragment.sUsePopupNavigation) {
			android.support.v4.media.session.g_2.setStateImages(vh.favoriteButton,
					MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_SEARCH_MAG_N),
					MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_SEARCH_MAG_H), 0);
		} else {
			if (vh.favoriteButton != null) {
				vh.favoriteButton.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_SEARCH_MAG));
			}
		}

		int color = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_DEF_H);
		RelativeLayout riv = (RelativeLayout) vh.rowBackground;

		android.support.v4.media.session.g_2.setStateColor(riv, color, 2);

		riv = (RelativeLayout) vh.expandArrow;
		android.support.v4.media.session.g_2.setStateColor(riv, color, 2);

		MarketUtils.postToUi(new UiActionTask(6, this));

		CompositeCtrl ctrl = (CompositeCtrl) vh.progressView;
		if (ctrl != null) {
			ctrl.applyBackground();
		}

		if (vh.selector != null) {
			vh.selector.refreshView();
		}

		if (vh.miniChart != null) {
			vh.miniChart.onDataUpdate(parent);
		}
	}

	/**
	 * Only a change to visible triggers a refresh; a false flag does nothing.
	 */
	@Override
	public final void setVisibleState(Boolean bFlag) {
		if (bFlag.booleanValue()) {
			onRefresh2();
        }
	}

	/**
	 * Forwards the flag to the embedded watchlist, if onViewCreated has created one.
	 */
	@Override
	public final void setEnabledState(Boolean bFlag){

		WatchlistFragment iter = watchlist;
		if (iter != null) {
			iter.onVisibilityChanged(bFlag);
		}
	}

    /**
     * A position past the end of marketTypes yields None, which selectMarketType then maps to the
     * first market. Example: with four markets, position 4 gives None, and the selection becomes
     * EquityInfo.
     */
    @Override
	public final void onSelectionChanged(UCTextSelectView view, int selected) {

		ScreenType data = ScreenType.None;

		if(selected < marketTypes.size()) {
			data = (ScreenType) marketTypes.get(selected);
		}

		selectMarketType(data);
	}

	/**
	 * Does nothing when data is already selected. A type not in marketTypes falls back to index 0.
	 * Ordinal 8 loads the profile under LocalStockOptsProfileID, 21 under LocalFuturesProfileID
	 * and any other under LocalProfileID; openStockSearch maps the same two ordinals to account
	 * types.
	 */
	public final void selectMarketType(ScreenType data) {

		if(data != selectedMarketType) {
			int index = marketTypes.indexOf(data);
			if(index < 0 || index > marketTypes.size())
				index = 0;

			selectedMarketType = (ScreenType) marketTypes.get(index);
			int ordinal = selectedMarketType.ordinal();
			String profileKey = ordinal != 8 ? ordinal != 21 ? "LocalProfileID" : "LocalFuturesProfileID" : "LocalStockOptsProfileID";
			activeProfile = host.profileManager.getProfile(profileKey, 4, true);

			final WatchlistFragment list = watchlist;
			if (list != null) {
				// The screen type is reapplied and the table refresh queued only when the type
				// actually differs. The profile is handed over in either case.
				if (list.productType != selectedMarketType) {

					list.productType = selectedMarketType;
					list.buildColumnMap();
					MarketUtils.postToUi(new TableRefreshTask(list, 1));
				}

				// Handed over as the watchlist's own profile, which it shows again each time it starts.
				watchlist.onExtraDataWithFlag(activeProfile, true);
			}

			refreshMarketLabels();
		}
	}

	/**
	 * Asks the composite control, when the layout has one, to lay out its groups.
	 */
	@Override
	public final void onReady() {

		CompositeCtrl ctrl = (CompositeCtrl) viewHolder.progressView;
		if (ctrl != null) {
			ctrl.layoutGroups();
		}
	}

	@Override
	public final void onLoadingChanged(boolean loading) {

	}

	@Override
	public final void onError(ViewRecord record) {

	}

	/**
	 * Re-reads every text taken from string resources, meaning the title, the selector and the
	 * market labels, and passes pkt on to the mini view.
	 */
	@Override
	public final void onDataChanged(Language pkt) {

		updateTitle();
		TextView tv = viewHolder.title;
		if (tv != null) {
			tv.setText(MarketUtils.getStringRes(StringRes.TT_MENU_MAIN));
		}

		if (viewHolder.selector != null) {
			viewHolder.selector.refreshView();
		}

		if (viewHolder.miniChart != null) {
			viewHolder.miniChart.updateItems(pkt);
		}

		refreshMarketLabels();
	}

	/**
	 * Maps the position's multiplier ordinal to a trade screen: 1 to EquityTrade, 2 to
	 * DerivativesTrade, 3 to StockOptionsTrade. A null position or any other ordinal leaves None
	 * and navigates nowhere; otherwise the position travels as msg.tag.
	 */
	@Override
	public final void onAccountSelected(CurrencyPosition data) {

		ScreenType dst = ScreenType.None;
		if (data != null) {

			switch(IntEnums.ordinal(data.multiplier)) {
			case 1:
				dst = ScreenType.EquityTrade;
				break;
			case 2:
				dst = ScreenType.DerivativesTrade;
				break;
			case 3:
				dst = ScreenType.StockOptionsTrade;
			}
		}

		if (dst != ScreenType.None) {
			ModelBase msg = new ModelBase();

			msg.tag = data;
			navigateTo(dst, msg);
		}
	}

	@Override
	public final void onPopupClosed(WorkspaceFragment xui) {
		dismissOverlay();
	}

	@Override
	public final void onBackPressed2() {

	}

	@Override
	public final void onItemSelected(WorkspaceFragment ui, ModelBase msg, TradeMessage data) {

	}

	@Override
	public final void onMessage(ScreenType dst, ModelBase msg) {
		navigateTo(dst, msg);
	}

	@Override
	public final void onTimeTick(Date now, boolean bEodProgress) {

	}

	@Override
	public final void onClosed(ModelBase msg) {

	}

	@Override
	public final void onChanged(ModelBase msg, Request host) {

	}

	@Override
	public final void onInfoChanged(FlowAction cmd, AccountType dst, String message){

	}

	/**
	 * Expects every event to be an OutboundPushRequest. The overlay that onRefresh2 shows is
	 * hidden only for a push whose client id matches the current equity client id per
	 * MarketUtils.equalsNonEmpty and whose message type ordinal is 35.
	 */
	@Override
	public final void onItemChosen(QuoteEvent data) {

		OutboundPushRequest req = (OutboundPushRequest)data;
		if (MarketUtils.equalsNonEmpty(req.clientId, connectionState.lastClientId)) {
			if (req.messageType.ordinal() == 35) {
				setOverlayVisible(false);
			}
		}
	}

	@Override
	public final void onTradeStart() {

	}

	@Override
	public final void onDataReset() {

	}

	/**
	 * Passes a non-null symbol list on through sendNotice; null updates are dropped.
	 */
	@Override
	public final void onUpdated(ModelBase msg, SymbolList data) {
		if(data != null) {
			sendNotice(data);
        }
	}

	@Override
	public final void onLoaded(ModelBase msg) {

	}

	@Override
	public final void onRemoved(ModelBase msg) {

	}

	/**
	 * Opens stock search for the account type of the selected market: ordinal 8 gives StockOpts,
	 * 21 gives Derivatives and anything else Equity.
	 */
	public final void openStockSearch() {

		AccountType dst = AccountType.Equity;

		switch(selectedMarketType.ordinal()) {
		case 8:
			dst = AccountType.StockOpts;
			break;
		case 21:
			dst = AccountType.Derivatives;
		}

		ModelBase msg = new ModelBase();
		msg.type = FlowAction.StockSearch;
		msg.category = dst;
		navigateTo(ScreenType.StockSearch, msg);
	}

	/**
	 * Builds the mini view's list: one CurrencyPosition per currency for each enabled account type. A
	 * disconnected type instead adds one placeholder whose code (2, 3, 4) matches the accountStore
	 * type code. A connected type with no account or no currencies adds nothing. Example: equity
	 * connected with two currencies plus derivatives disconnected gives three entries.
	 */
	public final void refreshPortfolio() {

		ArrayList list = new ArrayList();
		TradeAccount currencyList;

		// Each account type is gated twice: the broker configuration decides whether it appears at
		// all, and its connection status decides between real positions and a placeholder.
		if (MarketConfig.isFullSession()) {

			if(connectionState.tradeReqStatus == ConnectionState.Connected) {

				currencyList = equityCurrencyList;
				if (currencyList != null && currencyList.currencies.size() > 0) {

					for(Iterator iter = equityCurrencyList.currencies.iterator(); iter.hasNext(); ) {

						final String s = (String)iter.next();
						// Currencies for which getPosition returns null are left out, so the list
						// can hold fewer entries than there are currencies.
						CurrencyPosition pos = equityCurrencyList.getPosition(s, true);
						if (pos != null) {
							list.add(pos);
						}
					}
				}

			} else {
				list.add(new CurrencyPosition(null, null, 2));
			}
		}

		if (MarketConfig.isTrialBroker()) {

			if(connectionState.g2ffConnStatus == ConnectionState.Connected) {

				currencyList = derivativesCurrencyList;
				if (currencyList != null && currencyList.currencies.size() > 0) {

					for(Iterator iter = derivativesCurrencyList.currencies.iterator(); iter.hasNext(); ) {

						final String s = (String)iter.next();
						CurrencyPosition pos = derivativesCurrencyList.getPosition(s, true);
						if (pos != null) {
							list.add(pos);
						}
					}
				}

			} else {
				list.add(new CurrencyPosition(null, null, 3));
			}
		}

		if (MarketConfig.isDemoBroker()) {
			if(connectionState.g2sofConnStatus == ConnectionState.Connected) {

				currencyList = stockOptsCurrencyList;
				if (currencyList != null && currencyList.currencies.size() > 0) {

					for(Iterator iter = stockOptsCurrencyList.currencies.iterator(); iter.hasNext(); ) {

						final String s = (String)iter.next();
						CurrencyPosition pos = stockOptsCurrencyList.getPosition(s, true);
						if (pos != null) {
							list.add(pos);
						}
					}
				}

			} else {
				list.add(new CurrencyPosition(null, null, 4));
			}
		}

		// The list is handed over even when empty; only a missing mini view skips this.
		if (viewHolder.miniChart != null) {
			viewHolder.miniChart.setDataContext(list);
		}
	}

	/**
	 * Builds one label per entry of marketTypes, in the same order, and posts them with the index
	 * of the selected market. That index is -1 when selectedMarketType is not in the list, for
	 * example None. An entry reached while the label id is still 0 shows "-".
	 */
	public final void refreshMarketLabels() {

		ArrayList values = new ArrayList();
		int selectedIndex = marketTypes.indexOf(selectedMarketType);
		Iterator iter = marketTypes.iterator();

		// the label id carries over to the next entry when its type has no case below
		int dst = 0;

		while(iter.hasNext()) {
			final ScreenType smth = (ScreenType)iter.next();

			switch (smth.ordinal()) {

			case 8:
				dst = StringRes.TT_STOCKOPTS_WL;
				break;
			case 16:
				dst = StringRes.LBL_ALL;
				break;
			case 18:
				dst = StringRes.TT_EQUITY_HK;
				break;
			case 19:
				dst = StringRes.TT_EQUITY_US;
				break;
			case 20:
				dst = StringRes.TT_EQUITY_AH;
				break;
			case 21:
				dst = StringRes.TT_DERIVATIVES_WL;
				break;
			default:
				break;
			}

			String title = "-";
			if(dst != 0) {
				title = MarketUtils.getStringRes(dst);
			}

			values.add(title);
		}

		MarketUtils.postToUi(new UiUpdateTask(this, values, selectedIndex, 0));
	}

	/**
	 * Refills statusKeys with three client-id fields and three connection-status fields. Clearing
	 * first keeps repeated calls from adding duplicates.
	 */
	public final void resetStatusKeys() {

		synchronized (statusKeys) {

			if (!statusKeys.isEmpty()) {
				statusKeys.clear();
			}

			statusKeys.add(ColumnType.LastClientID);
			statusKeys.add(ColumnType.LastFuturesClientID);
			statusKeys.add(ColumnType.LastStockOptsClientID);
			statusKeys.add(ColumnType.TradeReqStatus);
			statusKeys.add(ColumnType.G2FFConnStatus);
			statusKeys.add(ColumnType.G2SOFConnStatus);
		}
	}

	/**
	 * Switches the derivatives list only when nothing usable is held or the id differs from the
	 * held account's id. The listener moves from the old list to the one accountState returns for
	 * type code 3, and the mini view is rebuilt. Example: the same id again does nothing; null
	 * while nothing is held still reruns refreshPortfolio.
	 */
	public final void setDerivativesCurrency(String currency) {

		if (derivativesCurrencyList == null || derivativesCurrencyList.accountId == null || !derivativesCurrencyList.accountId.equals(currency)) {

			// The old list drops this listener before being replaced, so it no longer calls
			// onChanged for an account that is not shown.
			if (derivativesCurrencyList != null) {
				derivativesCurrencyList.removeListener(this);
				derivativesCurrencyList = null;
			}

			derivativesCurrencyList = currency != null ? accountState.getOrCreateMarket(3, currency, true) : null;

			if (derivativesCurrencyList != null) {
				derivativesCurrencyList.register(this, ColumnType.CurrencyList);
			}

			refreshPortfolio();
		}
	}

	/**
	 * Same switch as setDerivativesCurrency with type code 2, the same code the equity placeholder
	 * carries in refreshPortfolio.
	 */
	public final void setEquityCurrency(String currency) {

		if (equityCurrencyList == null || equityCurrencyList.accountId == null || !equityCurrencyList.accountId.equals(currency)) {

			if (equityCurrencyList != null) {
				equityCurrencyList.removeListener(this);
				equityCurrencyList = null;
			}

			equityCurrencyList = currency != null ? accountState.getOrCreateMarket(2, currency, true) : null;

			if (equityCurrencyList != null) {
				equityCurrencyList.register(this, ColumnType.CurrencyList);
			}

			refreshPortfolio();
		}
	}

	/**
	 * Same switch as setDerivativesCurrency with type code 4, the same code the stock-options
	 * placeholder carries in refreshPortfolio.
	 */
	public final void setStockOptsCurrency(String currency) {

		if (stockOptsCurrencyList == null || stockOptsCurrencyList.accountId == null || !stockOptsCurrencyList.accountId.equals(currency)) {

			if (stockOptsCurrencyList != null) {
				stockOptsCurrencyList.removeListener(this);
				stockOptsCurrencyList = null;
			}

			stockOptsCurrencyList = currency != null ? accountState.getOrCreateMarket(4, currency, true) : null;

			if (stockOptsCurrencyList != null) {
				stockOptsCurrencyList.register(this, ColumnType.CurrencyList);
			}

			refreshPortfolio();
		}
	}

	@Override
	public final void onRefresh2() {

		// Requests cash holdings only while the trade request connection is up. The overlay is
		// shown first and hidden at once if no request could be built; otherwise the push in
		// onItemChosen hides it.
		if (connectionState.tradeReqStatus == ConnectionState.Connected) {
			boolean bRequest = true;

			setOverlayVisible(true);
			String cId = connectionState.lastClientId;

			TradeMessage req = RequestFactory.buildMilaVanRequest(cId, appSettings.regionCode);
			if (req != null) {

				BaseRecord data = new BaseRecord(cId);
				openDialog(req, data);
			} else {
				bRequest = false;
			}

			if (!bRequest) {
				setOverlayVisible(false);
			}
		}
	}

	@Override
	public final void onChanged(ObserverRegistry state, ColumnType fld) {
		super.onChanged(state, fld);

		if (state instanceof SessionState) {
			final SessionState sessionState = (SessionState)state;

			ConnectionState status;
			// Client-id changes switch accounts and return, because the setters refresh the
			// portfolio themselves; the equity id, which the logon brings after the login, also
			// asks for its cash holdings. Status changes count only on Connected or End. Case 25
			// also re-requests cash holdings before the portfolio refresh below.
			switch (fld.ordinal()) {
			case 9:
				setEquityCurrency(sessionState.lastClientId);
				onRefresh2();
				return;
			case 10:
				setDerivativesCurrency(sessionState.lastFuturesClientId);
				return;
			case 11:
				setStockOptsCurrency(sessionState.lastStockOptsClientId);
				return;
			case 25:

				status = sessionState.tradeReqStatus;
				if (status != ConnectionState.Connected && status != ConnectionState.End) {
					return;
				}

				onRefresh2();
				break;
			case 27:

				status = sessionState.g2ffConnStatus;
				if (status != ConnectionState.Connected && status != ConnectionState.End) {
					return;
				}

				break;
			case 28:

				status = sessionState.g2sofConnStatus;
				if (status != ConnectionState.Connected && status != ConnectionState.End) {
					return;
				}

				break;
			default:
				return;
			}

		} else if (!(state instanceof TradeAccount) || fld != ColumnType.CurrencyList) {
			return;
		}

		refreshPortfolio();
	}

	/**
	 * Wires the click listeners, moves the mini view into the composite control as a group and
	 * embeds the watchlist as a fragment container. The watchlist and portfolioListener are
	 * created on the first call and reused afterward, and the contains check keeps the watchlist
	 * from entering childFragments twice.
	 */
	@Override
	public final void onViewCreated(View v, Bundle extra) {

		super.onViewCreated(v, extra);

		RowViewHolder vh = viewHolder;
		if (vh.favoriteButton != null) {
			vh.favoriteButton.setOnClickListener(new ClickDispatcher(8, this));
		}

		RelativeLayout riv = (RelativeLayout) vh.rowBackground;
		if (riv != null) {
			riv.setOnClickListener(new ActionClickListener(5, this));
		}

		riv = (RelativeLayout) vh.expandArrow;
		if (riv != null) {
			riv.setOnClickListener(new ViewActionListener(6, this));
		}

		// The mini view leaves the root here so that it can be added to the composite control as a
		// group further down.
		if (vh.miniChart != null) {
			views.rootView.removeView(vh.miniChart);
		}

		if (vh.progressView != null) {
			((CompositeCtrl) vh.progressView).setFragmentManager(getAppChildFragmentManager());
			vh = viewHolder;
			CompositeCtrl ctrl = (CompositeCtrl) vh.progressView;
			ctrl.offsetStartIndex = 1;
			ctrl.fillLast = true;

			ctrl.setSwipeRefresh((SwipeRefreshLayout) vh.emptyView, true);
			((CompositeCtrl) vh.progressView).setRefreshState(true);
			((CompositeCtrl) vh.progressView).scrollCallback = this;
		}

		vh = viewHolder;
		if (vh.selector != null) {
			vh.selector.style = 4;
			vh.selector.theme = this;
		}

		if (vh.miniChart != null) {
			vh.miniChart.workspace = this;
			vh.miniChart.scrollEnabled = false;

			((CompositeCtrl) vh.progressView).addGroup(vh.miniChart);
		}

		WatchlistFragment _ui = watchlist;
		if (_ui == null) {
			_ui = (WatchlistFragment) host.fragmentFactory.create(FlowAction.Watchlist, AccountType.None, true);
			watchlist = _ui;

			_ui.navigator = this;
		}

		_ui = watchlist;
		if (_ui != null) {
			synchronized (childFragments) {
				if (!childFragments.contains(_ui)) {
					childFragments.add(_ui);
				}
			}
		}

		((CompositeCtrl) viewHolder.progressView).addFragmentContainer(watchlist, 0, Integer.MAX_VALUE);
		((CompositeCtrl) viewHolder.progressView).addScrollObject(watchlist);

	     if (portfolioListener == null) {
	    	 portfolioListener = new WatchlistEditFragment();
	    	 portfolioListener.navigator = this;

	    	 portfolioListener.listener = this;
	     }

	     resetStatusKeys();

	     CompositeCtrl ctrl = (CompositeCtrl) viewHolder.progressView;
	     if(ctrl != null) {
	         ctrl.rebuildViews();
	     }
	}

	/**
	 * Undoes what onViewCreated attached: drops the scroll callback and scroll objects from the
	 * composite control and empties childFragments, so the next onViewCreated adds the watchlist
	 * again.
	 */
	@Override
	public final void H1() {
		super.H1();

		CompositeCtrl ctrl = (CompositeCtrl) viewHolder.progressView;
		if (ctrl != null) {
			ctrl.attachFragments();
			ctrl.scrollCallback = null;
			ctrl.clearScrollObjects();
		}

		synchronized (childFragments) {
			if (childFragments.size() > 0) {
				childFragments.clear();
			}
		}
	}

}
