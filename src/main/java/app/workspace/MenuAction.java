package app.workspace;

/**
 * Menu action passed between the settings pages and their host. UserProfileFragment resets its
 * overlay for ordinal 10, the Back action that sub-pages send when they close, so Back stands at
 * 10. The other actions have no ordinal that any code reads.
 */
public enum MenuAction {
	AccountID,
	ChangePW,
	ChangePin,
	Diagnostic,
	Help,
	PinPeriod,
	Report,
	SyncOrderBook,
	TradeInfo,
	Unused9,
	Back;
}
