package app.workspace;

/**
 * Entry of the settings menu, listed in declaration order (ViewUpdater gives ordinal 11, Logout,
 * its icon).
 */
public enum SettingsItem {
	None,
	Languages,
	Theme,
	OrderType,
	ClearCache,
	TradeUserInfo,
	UserInfo,
	GalraTix,
	SystemInfo,
	Disclaimer,
	Help,
	Logout,
	TradeFuncEx,
	AccountID,
	PINPeriod,
	HistoryDetailsDialog;
}
