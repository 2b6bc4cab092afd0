package app.types;

/**
 * Market of a symbol or order. The switches read the ordinal, so a constant stands where they
 * read it.
 */
public enum Market2 {
	None,
	Local,
	SSE,
	SZSE,
	Nasdaq,
	NYSE,
	AMEX,
	OTC,
	US,
	JP,
	FUTU,
	PM,
	PT,
	AFE,
	OME;
}
