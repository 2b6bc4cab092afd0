package app.enums;

/**
 * Top-rank list type; code is the type number the lists carry (the lower of a pair the realtime
 * list, the higher the delayed one).
 */
public enum RankListType {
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

	RankListType(int code) {
		this.code = code;
	}
}
