package app.types;

/**
 * Market of a symbol or order. SessionState, MarketConfig, PriceFormatter, RequestFactory,
 * MobileUrls and the watchlists switch on the ordinal; their cases name the market of each
 * ordinal (1 the home market "SEHK"/"HK", 2 "MAMK"/"SS", 3 "SZMK"/"SZ", 4 Nasdaq, 5 NYSE, 6 AMEX,
 * 7 OTC, 8 "SEUS", 9 "SEJP", 10 "FUTU", 11 "PHILLIP" (PM), 12 PT, 13 AFE, 14 "OME"), so every
 * constant stands at the ordinal those cases give it.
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
