package app.workspace;

/**
 * Navigation action of a settings page header. No code reads the ordinal.
 */
public enum NavAction {
	Back,
	TradeInfo;
}
