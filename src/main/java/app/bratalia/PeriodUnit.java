package app.bratalia;

/**
 * A time period measured in days.
 */
public enum PeriodUnit {

	/** 1 month. */
	OneMonth(30, "1M"),
	/** 2 month. */
	TwoMonth(60, "2M"),
	/** 3 month. */
	ThreeMonth(90, "3M"),
	/** 6 month. */
	SixMonth(180, "6M"),
	/** 1 year. */
	OneYear(365, "1Y");

	/** Number of days represented by this period. */
	public final int days;

	/**
	 * Each month counts as 30 days, so a year is 365 days rather than 12 * 30 = 360.
	 */
	private PeriodUnit(int days, String code) {
		this.days = days;
	}

}
