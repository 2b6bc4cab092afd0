package app.bratalia;

/**
 * Defines how the charts should be shown.
 */
public enum ChartStyle {
	/** Line chart. */
	Line(0), 
	/** Bar chart. */
	Bar(1), 
	/** Stick chart. */
	Stick(2);

	public final int code;

	private ChartStyle(int code) {
		this.code = code;
	}

}
