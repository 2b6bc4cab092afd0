package app.types;

/**
 * Exchange of the trade-date records and the futures market. code is the exchange number on the
 * wire: AccountPushHandler maps 1 to HOSE, 2 to HNX, 3 to UPCOM, 4 to FUTURES and 99 to ALL, and
 * quotes and positions compare their exchange field with it. No code reads the ordinal.
 */
public enum ExchangeCode {
	None(0),
	HOSE(1),
	HNX(2),
	UPCOM(3),
	FUTURES(4),
	ALL(99);

	public final int code;

	ExchangeCode(int code) {
		this.code = code;
	}
}
