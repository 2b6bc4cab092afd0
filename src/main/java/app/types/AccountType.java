package app.types;

/**
 * Variant of a workspace page (WorkspaceFragment.subType). The switches read the ordinal, so a
 * constant stands where they read it; UnusedNN fills the rest.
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
