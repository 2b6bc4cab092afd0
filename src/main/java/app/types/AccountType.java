package app.types;

/**
 * Variant of a workspace page (WorkspaceFragment.subType): account, cell size or page kind.
 * PriceFormatter, EServiceFragment, the futures pages and app.quote.QuoteFragment switch on the
 * ordinal, so the constants they read stand at those ordinals. UnusedNN fills an ordinal that no
 * code names. The other named constants have no ordinal that any switch reads.
 */
public enum AccountType {
	None,
	Equity,
	Derivatives,
	StockOpts,
	Futures,
	ChangePW,
	ChangePin,
	Full,
	Half,
	Quarter,
	Phone,
	HK,
	US,
	AH,
	IPO,
	FINI,
	OpenAccount,
	Compact,
	Detail,
	Historical,
	Unused20,
	/** Opens app.quote.QuoteFragment on its second page. */
	Unused21,
	Unused22,
	/** Opens app.quote.QuoteFragment on its third page. */
	Unused23,
	HKEx,
	PATN;
}
