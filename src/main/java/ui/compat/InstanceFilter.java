/*
 * A filter whose accept returns true only for a Holding instance; null and every other type give
 * false, and no field of the Holding is read.
 */
package ui.compat;

import app.api.MinTickLevel;
import app.futures.hkex.HkexFuturesFragment;
import app.model4.Holding;

public final class InstanceFilter implements MinTickLevel {
	public static void fail(Object obj) {
		throw null;
	}

	@Override
	public boolean accept(Object obj) {
		int flag = HkexFuturesFragment.UNUSED_FLAG;
		boolean rejected = false;
		if (obj != null && (obj instanceof Holding)) {
			Holding holding = (Holding) obj;
		} else {
			rejected = true;
		}
		return !rejected;
	}
}
