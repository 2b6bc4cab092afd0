package app.types;

/**
 * Bar period of a chart. UCChartMiniView and MobileUrls switch on the ordinal: 0 none, 1 tick
 * (HH:mm axis), 4 daily, 5 weekly ("W"), 6 monthly ("M"). OneMin has no ordinal that any code
 * reads; Unused3 fills the place before Day. (The chart labels also read ordinal 11, a fund-flow
 * period that no code names.)
 */
public enum Period {
	None,
	Tick,
	OneMin,
	Unused3,
	Day,
	Week,
	Month;
}
