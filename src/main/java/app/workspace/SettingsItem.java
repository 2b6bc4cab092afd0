package app.workspace;

/**
 * Entry of the settings menu. SettingsFragment lists every constant but None in declaration
 * order, and ViewUpdater gives ordinal 11 the logout icon, so the entries follow the order of the
 * settings labels (language, theme, order type, cache, user info, quote meter, system info,
 * disclaimer, help) with Logout at 11. The pages opened from the trade user info page (account id,
 * PIN period) and the demo-mode entry come last.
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
