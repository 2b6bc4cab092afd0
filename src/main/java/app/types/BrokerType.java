package app.types;

/**
 * Broker the app is configured for, parsed by name from the broker id (NumberUtils.parseEnum).
 * MarketConfig.getThemeColors switches on ordinals 13 (gold theme) and 15 (green theme), but no
 * code tells which brokers those are, so Unused13 and Unused15 hold them. The brokers have no
 * ordinal that any code reads; they fill the other places in alphabetical order.
 */
public enum BrokerType {
	None,
	ACBS,
	AFEDEMO,
	DA,
	EMP,
	FF,
	HSC,
	JMC,
	NU,
	OCS,
	PT,
	SB,
	TC,
	Unused13,
	TS,
	Unused15,
	UPBEST,
	ZH;
}
