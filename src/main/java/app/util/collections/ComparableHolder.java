/*
 * Wraps any value, a fresh Object by default, in a Comparable whose compareTo reports every holder
 * as equal; a non-holder argument throws ClassCastException.
 */
package app.util.collections;

import android.support.annotation.NonNull;

public final class ComparableHolder implements Comparable {
	public final Object value;

	public ComparableHolder() {
		this.value = new Object();
	}

	public ComparableHolder(Object value) {
		this.value = value;
	}

	@Override
	public final int compareTo(@NonNull Object other) {
		ComparableHolder holder = (ComparableHolder) other;
		return 0;
	}
}
