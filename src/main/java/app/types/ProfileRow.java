package app.types;

/**
 * Row of the user profile and settings pages. PriceFormatter.settingLabel and UserProfileFragment
 * switch on the ordinal for the label, icon and page of a row: 1 language, 2 theme, 8 quote meter,
 * 9 system info, 10 disclaimer, 15 up/down colours, 16 order confirmation, 17 the linked-account
 * rows (AccountEquity, link icon), 19 report, 20 biometric, 21 diagnostic. UnusedNN fills an
 * ordinal that a switch reads but no code names (3 order type, 4 and 5 cache clearing, 6 and 7
 * user info, 11 help, 12 demo mode, 13 logout, 14 trade functions, 18 no label).
 */
public enum ProfileRow {
	None,
	Language,
	Theme,
	Unused3,
	Unused4,
	Unused5,
	Unused6,
	Unused7,
	GalraTix,
	SystemInfo,
	Disclaimer,
	Unused11,
	Unused12,
	Unused13,
	Unused14,
	UpDown,
	ConfirmOrder,
	AccountEquity,
	Unused18,
	Report,
	Biometric,
	Diagnostic;
}
