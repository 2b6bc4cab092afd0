/*
 * Holds a bar with volume and adjusted close, stamped with a Date; equality needs both the same
 * key and the same instant.
 */
package app.data;

import app.util.DateUtils;

import java.util.Date;
import java.util.Locale;

public final class TimedQuote {

	public TimedQuote() {
		time = DateUtils.emptyDate();
		key = Integer.MIN_VALUE;
	}

	public TimedQuote(Date t) {
		time = DateUtils.emptyDate();
		key = Integer.MIN_VALUE;
		// Copies only the millisecond value, so time never refers to the caller's Date object.
		time.setTime(t.getTime());
	}

	@Override
	public final boolean equals(Object pExp) {
		if (pExp == null || !(pExp instanceof TimedQuote)) {
			return false;
		}

		TimedQuote spi = (TimedQuote) pExp;

		// Both constructors set key to Integer.MIN_VALUE, so in practice equality turns on
		// compareTo of the times.
		if (key == spi.key && time.compareTo(spi.time)==0) {
			return true;
		}

		return false;
	}

	@Override
	public final int hashCode() {
		// Date.hashCode depends only on the millisecond value, which agrees with the compareTo
		// test in equals.
		return String.format(Locale.US, "%d", new Object[]{Integer.valueOf(key)}).hashCode() ^ time.hashCode();
	}

	public final Date time;
	public final int key;
	public double open = Double.NaN;
	public double high = Double.NaN;
	public double low = Double.NaN;
	public double close = Double.NaN;
	public double volume = Double.NaN;
	public double adjClose = Double.NaN;

}
