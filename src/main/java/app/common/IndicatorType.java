package app.common;

/**
 * Chart indicator of the chart settings (ChartSettings.mainIndicator/subIndicator). ChartFragment
 * hands these settings to applyIndicator, whose app.model.Indicator labels the ordinals 0 none, 1
 * SMA, 2 BB, 3 volume, 4 RSI, 5 MACD, so the constants stand at those ordinals; UnusedNN fills one
 * that no code names here. value is the selection number ChartSettingsWriter stores ("UpperSel",
 * "LowerSel"), the ordinal.
 */
public enum IndicatorType {
	NONE,
	SMA,
	Unused2,
	Volume,
	Unused4,
	Unused5;

	public final int value;

	IndicatorType() {
		this.value = ordinal();
	}
}
