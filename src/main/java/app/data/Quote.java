/*
 * Holds one open/high/low/close bar plus volume; identity rests only on the integer key, so quotes
 * with equal keys are equal whatever their prices.
 */
package app.data;

import java.util.Locale;

public final class Quote {

	public Quote() {
		// Integer.MIN_VALUE marks a quote built without a key; all such quotes compare equal.
		key = Integer.MIN_VALUE;
	}

	public Quote(int index, double open, double high, double low, double close, double volume) {
		key = index;
		this.open = open;
		this.high = high;
		this.low = low;
		this.close = close;
		this.volume = volume;
	}

	@Override
	public final boolean equals(Object pExp) {
		if (pExp == null || !(pExp instanceof Quote)) {
			return false;
		}

		Quote spi = (Quote) pExp;

		if (key == spi.key) {
			return true;
		}

		return false;
	}

	@Override
	public final int hashCode() {
		// Hashes the decimal text of the key, so equal keys give equal hashes, as equals requires.
		return String.format(Locale.US, "%s", new Object[]{Integer.valueOf(key)}).hashCode();
	}

	public double open = Double.NaN;
	public double high = Double.NaN;
	public double low = Double.NaN;
	public double close = Double.NaN;
	public double volume = Double.NaN;
	public final int key;

}
