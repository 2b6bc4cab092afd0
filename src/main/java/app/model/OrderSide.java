package app.model;

/**
 * Side of an order or trade. PriceFormatter and ColorStyler switch on the ordinal: 1 buy, 2 sell,
 * 5 force buy, 6 force sell, 7 short-sell buy, 8 short sell, 9 mortgage buy, 10 mortgage sell,
 * 11 all (odd ordinals from 5 on are buys, even ones sells). FS, SS and MS are the sell sides
 * Order.updateSmf sets. UnusedNN fills an ordinal that a switch reads but no code names; Short has
 * no ordinal that any code reads.
 */
public enum OrderSide {
	None,
	Buy,
	Sell,
	Short,
	Unused4,
	Unused5,
	FS,
	Unused7,
	SS,
	Unused9,
	MS,
	All;
}
