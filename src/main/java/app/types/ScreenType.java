package app.types;

/**
 * Screens the shells navigate to. The switches read the ordinal, so a constant stands where they
 * read it; UnusedNN fills the rest.
 */
public enum ScreenType {
	None,
	Main,
	Chart,
	EquityTrade,
	EquityTradeHist,
	DerivativesTrade,
	/** Derivatives trade history in RootTCViewCtrl. */
	Unused6,
	StockOptionsTrade,
	StockOptionsInfo,
	/** Stock options watch list page of StockOptionsFragment. */
	Unused9,
	StockOptionsTicket,
	StockOptionsMelbeLio,
	StockOptionsCancelOrder,
	/** Stock options trade history in RootTCViewCtrl. */
	Unused13,
	News,
	NewsStory,
	EquityInfo,
	EquityWatchlist,
	EquityInfoHK,
	EquityInfoUS,
	EquityInfoAH,
	DerivativesInfo,
	FuturesInfo,
	OptionsInfo,
	/** Futures watch list page of DerivativesFragment. */
	Unused24,
	/** Second DerivativesFragment page in RootTCViewCtrl. */
	Unused25,
	Index,
	QuoteL1,
	/** Quote page with the equity-info menu icon. */
	Unused28,
	QuoteTlog,
	GalraTix,
	Options,
	StockOptions,
	EquityTicket,
	DerivativesTicket,
	StockSearch,
	LoginEquity,
	LoginDerivatives,
	LoginStockOpts,
	ForgotPassword,
	UserProfile,
	OpenAccount,
	IPO,
	EService,
	/** FINI e-service page. */
	Unused44,
	Trade,
	WLAdd,
	WLRemove,
	EquityMelbeLio,
	DerivativesMelbeLio,
	EquityCancelOrder,
	DerivativesCancelOrder,
	/** Reopens the order ticket in app.quote2.QuoteFragment. */
	Unused52,
	Popup,
	BrowserURL,
	ExternURL,
	EquityChangePassword,
	DerivativesChangePassword,
	StockOptionsChangePassword,
	PriraLor,
	PriraLorDetail,
	EquityOrderDetail,
	DerivativesOrderDetail,
	StockTransfer,
	Warrant,
	/** Fundamental quote tab. */
	Unused65,
	/** Community menu item (UCMenuView). */
	Unused66,
	/** DIMGU menu item (UCMenuView). */
	Unused67,
	/** PATN e-service page in NavigationActivity. */
	Unused68;
}
