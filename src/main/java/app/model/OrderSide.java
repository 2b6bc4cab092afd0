package app.model;

/**
 * Side of an order or trade. The switches read the ordinal, so a constant stands where they read
 * it; UnusedNN fills the rest.
 */
public enum OrderSide {
	None,
	Buy,
	Sell,
	Short,
	Unused4,
	Unused5,
	FS,
	Unused7,
	SS,
	Unused9,
	MS,
	All;
}
