package app.types;

/**
 * Colour theme of the app, persisted by name (SettingsStore, UserPrefParser). PriceFormatter
 * switches on the ordinal for the theme labels (1 black, 2 white, 3 gold, 4 green), and
 * QuoteFragment tests ordinal 1 for the black theme, so the constants stand in that order.
 */
public enum Theme {
	None,
	Black,
	White,
	Gold,
	Green;
}
