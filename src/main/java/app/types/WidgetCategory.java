package app.types;

/**
 * Category of a workspace widget (MarketConfig widget lists, WorkspaceOptionsDialog). No code
 * reads the ordinal.
 */
public enum WidgetCategory {
	None,
	Info,
	InfoSingle,
	InfoMulti,
	InfoOther,
	Trade,
	Account;
}
