package app.types;

/**
 * Region the app runs for (DisplaySettings.regionCode, app settings market). RequestFactory,
 * MarketConfig and DisplaySettings switch on the ordinal: 0 sends "HK", 1 "VN", 2 "ID" and 3
 * "TH", so those stand first. The other constants have no ordinal that any code reads.
 */
public enum Market {
	HK,
	VN,
	ID,
	TH,
	None,
	Local,
	SSE,
	SZSE,
	US,
	JP,
	PM;
}
