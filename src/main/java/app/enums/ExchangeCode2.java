package app.enums;

/**
 * Top-rank list type. code is the type number the lists carry: PriceFormatter.tradeTypeName gives
 * 1 stock, 2 warrant, 3 GEM, 4 and 6 northbound, 5 and 7 SSE A, 8 southbound, 9 and 11 Shenzhen
 * northbound, 10 and 12 SZSE A, 201/211 Nasdaq, 202/212 NYSE, 203/213 AMEX, and in the Vietnam
 * layout 1 HOSE, 2 HNX, 3 UPCOM with any other number for all. Of each pair the lower number is
 * the realtime list and the higher the delayed one. No code reads the ordinal.
 */
public enum ExchangeCode2 {
	STOCK(1),
	WARRANT(2),
	GEM(3),
	NB_RT(4),
	SSEA_RT(5),
	NB_DELAY(6),
	SSEA_DELAY(7),
	SB(8),
	SZNB_RT(9),
	SZSEA_RT(10),
	SZNB_DELAY(11),
	SZSEA_DELAY(12),
	Nasdaq(201),
	NYSE(202),
	AMEX(203),
	Nasdaq_DELAY(211),
	NYSE_DELAY(212),
	AMEX_DELAY(213),
	ALL(0),
	HOSE(1),
	HNX(2),
	UPCOM(3);

	public final int code;

	ExchangeCode2(int code) {
		this.code = code;
	}
}
