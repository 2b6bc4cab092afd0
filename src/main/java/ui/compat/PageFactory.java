/*
 * Turns a navigation action and an account type into a new workspace page. Each call to create
 * reads the DisplaySettings singleton once, uses its scale mode, landscape flag and region to
 * choose between the page classes that exist for the same action, and then stamps the action and
 * account type on the page it built. Nothing is cached or shared between calls, so every call
 * returns a fresh page or null. Settings that change after a call do not affect pages already
 * built.
 */
package ui.compat;

import app.auth.screens.ForgotPasswordFragment;
import app.brokerlist.OrderHistoryFragment;
import app.browser.BrowserFragment;
import app.browser.TextAreaFragment;
import app.cache.DisplaySettings;
import app.caldalio.CaldaLioFragment;
import app.caldalio.PortfolioDetailFragment;
import app.cashtransfer.CashTransferFragment;
import app.clientinfo.ClientInfoFragment;
import app.equity.EquityAhFragment;
import app.equity.hk.EquityHkFragment;
import app.eservice.webview.EServiceFragment;
import app.fundamental.FundamentalFragment;
import app.futures.FuturesFragment;
import app.futures.hkex.HkexFuturesFragment;
import app.futures2.FuturesInfoFragment;
import app.futures2.OptionsInfoFragment;
import app.holding.StockHoldingFragment;
import app.infobar.InfoBarFragment;
import app.login3.ForgotPwdFragment;
import app.marketwatch.MarketWatchFragment;
import app.news.NewsContentFragment;
import app.news.NewsHeadlineFragment;
import app.news2.NewsFragment;
import app.news2.NewsStoryFragment;
import app.order.OrderDetailsFragment;
import app.order.click.PortfolioDerivativesFragment;
import app.orderdetail.OrderDetailFragment;
import app.orders.ui.TradeHistoryFragment;
import app.pelvavio.BrokerFragment;
import app.portfolio.row.PortfolioEquityFragment;
import app.priralor.detail.GreyMarketDetailFragment;
import app.priralor.detail.GreyMarketFragment;
import app.profile.UserProfileFragment;
import app.quote.QuoteTLogFragment;
import app.quote.equity.EquityUsFragment;
import app.quote.hk.QuoteHKFragment;
import app.quote4.QuoteVnFragment;
import app.rightsub.RightSubscriptionDetailsFragment;
import app.rightsub.RightSubscriptionFragment;
import app.rightsub2.RightSubTicketRootFragment;
import app.stocklist.TopRankFragment;
import app.stocktransfer.StockTransferRootFragment;
import app.stockview.SymbolSearchFragment;
import app.ticket.OrderTicketRootFragment;
import app.ticket.selector.TLogFragment;
import app.ticket.ui.EquityTicketFragment;
import app.torlazo.OrderBookFragment;
import app.torlazo.OrderMiniFragment;
import app.torlazo.TorlaZoOrderFragment;
import app.trade.ticket.DerivativesTicketFragment;
import app.types.AccountType;
import app.types.FlowAction;
import app.types.Market;
import app.ui.tasks.PortfolioFragment;
import app.velnotor.VelnoTorFragment;
import app.velvobex.PendingTransactionFragment;
import app.workspace.WorkspaceFragment;
import galratix.GalraTixFragment;
import options.OptionsFragment;

/**
 * Builds the workspace page for a FlowAction and AccountType. Where the TC/MX shells and the
 * workspace (WS) shell have their own page for the same action, the product type decides:
 * AppBaseDelegate.onCreate sets scaleMode 2 for the TC and MX products and landscape for MX only.
 * WS pages with an HK and a VN version follow regionCode, as CellViewCtrl does.
 */
public class PageFactory {

	/**
	 * PageFactory has no fields and create is static, so no instance is needed to build a page.
	 */
	public PageFactory() {
	}

	/**
	 * Returns null for None and for actions without a page (PMetrics, StockScreener,
	 * CashStatement, StockStatement, OrderExec), and for EquityInfo with a market other than HK, US
	 * or AH. The page takes flow as its mainType and accountType as its subType, which several pages
	 * read (Compact, StockOpts, IPO ...). Callers pass asPage true for pages a shell, pager or cell
	 * shows and false for detail panels they open as overlays or popovers; no page reads it.
	 */
	public static WorkspaceFragment create(FlowAction flow, AccountType accountType, boolean asPage) {
		// The settings are read at call time, so a page built before a settings change keeps the
		// shell variant chosen then.
		DisplaySettings settings = DisplaySettings.getInstance();
		// Any scaleMode other than 2 counts as the WS shell. For example, 0 or 1 gives
		// QuoteHKFragment for Quote, while 2 gives one of the two QuoteFragment classes.
		boolean ws = settings.scaleMode != 2;
		// The landscape flag is only consulted in the non-WS branch of Quote; every other action
		// ignores it.
		boolean mx = settings.landscape;
		// The region only chooses between WS variants, and only for Quote and StockSearch.
		boolean vn = settings.regionCode == Market.VN;
		WorkspaceFragment page = null;
		// Switching on an enum throws NullPointerException when flow is null, so callers pass
		// FlowAction.None rather than null.
		switch (flow) {
			// Quote and QuoteIndex build the same page class; the page tells them apart by the
			// mainType set below.
			case Quote:
			case QuoteIndex:
				if (ws) {
					// With scaleMode 1 and regionCode VN this gives QuoteVnFragment; any other
					// region gives QuoteHKFragment.
					page = vn ? new QuoteVnFragment() : new QuoteHKFragment();
				} else {
					// With scaleMode 2, landscape (the MX product) gives the quote2 page and
					// portrait (TC) gives the quote page.
					page = mx ? new app.quote2.QuoteFragment() : new app.quote.QuoteFragment();
				}
				break;
			case StockSearch:
				if (ws) {
					// Two classes share the name StockSearchFragment, so each is written with its
					// package.
					page = vn ? new stocksearch.StockSearchFragment() : new app.stocksearch.StockSearchFragment();
				} else {
					page = new SymbolSearchFragment();
				}
				break;
			case Chart:
				page = ws ? new app.chart.ChartFragment() : new app.chartsettings.ChartFragment();
				break;
			case TopRank:
				page = new TopRankFragment();
				break;
			case TLog:
				page = ws ? new TLogFragment() : new QuoteTLogFragment();
				break;
			case Watchlist:
				page = ws ? new app.quote.view.WatchlistFragment() : new app.quote.list.WatchlistFragment();
				break;
			case News:
				page = ws ? new NewsFragment() : new NewsHeadlineFragment();
				break;
			case NewsStory:
				page = ws ? new NewsStoryFragment() : new NewsContentFragment();
				break;
			case IndexList:
				page = ws ? new app.index2.IndexFragment() : new app.index.IndexFragment();
				break;
			case VelnoTor:
				page = new VelnoTorFragment();
				break;
			case Infobar:
				page = new InfoBarFragment();
				break;
			case Fundamental:
				page = new FundamentalFragment();
				break;
			// Both option actions share OptionsFragment, which reads mainType to know which one it
			// serves.
			case Options:
			case StockOptions:
				page = new OptionsFragment();
				break;
			case Futures:
				page = ws ? new FuturesFragment() : new HkexFuturesFragment();
				break;
			case PriraLor:
				page = new GreyMarketFragment();
				break;
			case PriraLorDetail:
				page = new GreyMarketDetailFragment();
				break;
			case Ticket:
				// The WS ticket root is built for every account type; only the TC/MX shells split
				// the ticket by account.
				if (ws) {
					page = new OrderTicketRootFragment();
				} else if (accountType == AccountType.Derivatives || accountType == AccountType.StockOpts) {
					page = new DerivativesTicketFragment();
				} else {
					page = new EquityTicketFragment();
				}
				break;
			case MelbeLio:
				page = ws ? new melbelio.MelbeLioFragment() : new app.amend.MelbeLioFragment();
				break;
			case Orderbook:
				page = new OrderBookFragment();
				break;
			case OrderMini:
				page = new OrderMiniFragment();
				break;
			case OrderDetails:
				page = ws ? new OrderDetailsFragment() : new OrderDetailFragment();
				break;
			case TorlaZoOrder:
				page = new TorlaZoOrderFragment();
				break;
			case StockHolding:
				page = new StockHoldingFragment();
				break;
			case MilaVan:
				page = new app.milavan.MilaVanFragment();
				break;
			case ClientInfo:
				page = new ClientInfoFragment();
				break;
			case CaldaLio:
				page = new CaldaLioFragment();
				break;
			case CaldaLioDetail:
				page = new PortfolioDetailFragment();
				break;
			case ChangePassword:
				page = ws ? new app.auth.screens.ChangePasswordFragment() : new app.login3.ChangePasswordFragment();
				break;
			case CashTransfer:
				page = new CashTransferFragment();
				break;
			case PendingTransaction:
				page = new PendingTransactionFragment();
				break;
			case ForgotPassword:
				page = ws ? new ForgotPasswordFragment() : new ForgotPwdFragment();
				break;
			case CancelOrder:
				page = ws ? new app.torlazo.CancelOrderFragment() : new app.amend.CancelOrderFragment();
				break;
			case HistOrderbook:
				page = ws ? new OrderHistoryFragment() : new TradeHistoryFragment();
				break;
			case RightSubscription:
				page = new RightSubscriptionFragment();
				break;
			case RightSubscriptionDetails:
				page = new RightSubscriptionDetailsFragment();
				break;
			case RightSubTicket:
				page = new RightSubTicketRootFragment();
				break;
			case StockTransfer:
				page = new StockTransferRootFragment();
				break;
			case PelvaVio:
				page = new BrokerFragment();
				break;
			case Portfolio:
				page = new PortfolioFragment();
				break;
			case PortfolioEquity:
				page = new PortfolioEquityFragment();
				break;
			case PortfolioDerivatives:
			// Both portfolio actions share one page and are told apart by mainType.
			case PortfolioStockOptions:
				page = new PortfolioDerivativesFragment();
				break;
			case EquityInfo:
				// EquityInfo depends on the account type alone and ignores the shell. Any account
				// other than HK, US or AH leaves page null.
				if (accountType == AccountType.HK) {
					page = new EquityHkFragment();
				} else if (accountType == AccountType.US) {
					page = new EquityUsFragment();
				} else if (accountType == AccountType.AH) {
					page = new EquityAhFragment();
				}
				break;
			case FuturesInfo:
				page = new FuturesInfoFragment();
				break;
			case OptionsInfo:
				page = new OptionsInfoFragment();
				break;
			case CompL:
				page = new MarketWatchFragment();
				break;
			case GalraTix:
				page = new GalraTixFragment();
				break;
			case EService:
				page = new EServiceFragment();
				break;
			case UserProfile:
				page = new UserProfileFragment();
				break;
			case WebBrowser:
				page = new BrowserFragment();
				break;
			case TextArea:
				page = new TextAreaFragment();
				break;
			// None and the actions without a page land here and leave page null.
			default:
				break;
		}
		// Without this guard an unmapped action would fail on the field writes instead of
		// returning null.
		if (page != null) {
			// These fields are set only after the constructor has run, so a page cannot read
			// mainType or subType during its own construction.
			page.mainType = flow;
			page.subType = accountType;
		}
		return page;
	}
}
