package app.types;

/**
 * How a page is hosted (workspace cell size or container); parsed by name from the layout
 * config. MarketConfig.getEntriesFor switches on the ordinal (2 full, 3 standard, 4 quick, 5
 * half, 6 quarter, 8 phone widgets), and WorkspaceFragment, ClickDispatcher, TLogFragment and the
 * list pages treat 1, 2 and 7 as the large containers that start trading and 8 as the narrow
 * phone layout. Full, Half, Quarter and Phone follow the widget lists; Overlay needs a widget list
 * (WorkspaceOptionsDialog asks for the Overlay entries), so it is the quick one, Table the
 * standard one, and Popover and Drawer take 1 and 7 (the drawer gets the compact layouts).
 */
public enum DisplayMode {
	None,
	Popover,
	Full,
	Table,
	Overlay,
	Half,
	Quarter,
	Drawer,
	Phone;
}
