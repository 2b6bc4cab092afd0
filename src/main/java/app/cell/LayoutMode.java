package app.cell;

// Layout modes of a cell layout
public enum LayoutMode {
	None, Overlay,

	/**
	 * Full is the mode in which cells forward their query time to the root activity.
	 */
	Full,
	LeftRight,
	Three,
	CellAndTable,
	Four,
	Phone;

}
