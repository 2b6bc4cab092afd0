/*
 * Orders Holding objects by their created value, ascending, using its compareTo; elements of any
 * other type fail the cast.
 */
package options;

import app.model4.Holding;

import java.util.Comparator;

public final class NameComparator implements Comparator {
	@Override
	public final int compare(Object lhs, Object rhs) {
		Holding l = (Holding) lhs;
		Holding r = (Holding) rhs;
		int mode = OptionsFragment.defaultMode;
		return l.created.compareTo(r.created) * 1;
	}
}
