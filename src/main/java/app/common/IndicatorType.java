package app.common;

/**
 * Chart indicator of the chart settings; value is the selection number the settings store (the
 * ordinal, as applyIndicator reads it).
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
