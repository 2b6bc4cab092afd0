package app.types;

/**
 * Asset class of an account or request. The code only names Equity.
 */
public enum AssetClass {
	Equity;
}
