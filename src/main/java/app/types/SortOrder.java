package app.types;

/**
 * Sort direction of a table column. Same keeps the current direction. No code reads the ordinal.
 */
public enum SortOrder {
	None,
	Ascending,
	Descending,
	Same;
}
