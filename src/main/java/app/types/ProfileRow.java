package app.types;

/**
 * Row of the user profile and settings pages. The switches read the ordinal, so a constant stands
 * where they read it; UnusedNN fills the rest.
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
