package app.types;

/**
 * How a page is hosted (workspace cell size or container), parsed by name from the layout
 * config. The switches read the ordinal, so a constant stands where they read it.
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
