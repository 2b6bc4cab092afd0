package tradelog;

/**
 * Orientation of the trade log chart. TLogFragment switches on the ordinal and takes the
 * horizontal chart views for ordinal 1, so Vertical stands first.
 */
public enum TLogChartMode {
	TLogChartModeVertical,
	TLogChartModeHorizontal;
}
