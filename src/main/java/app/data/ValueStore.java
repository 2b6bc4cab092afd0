/*
 * Stores integer values and dates in lists that are each read and written under a lock on the list
 * itself. Integer.MIN_VALUE and null stand for absent entries on the way out.
 */
package app.data;

import java.util.ArrayList;
import java.util.Date;

public final class ValueStore implements Cloneable {

	public final ArrayList intValues = new ArrayList();
	public final ArrayList unusedValues = new ArrayList();
	public final ArrayList dates = new ArrayList();

	/**
	 * lastDateIndex is an exclusive upper bound on readable dates; while it is Integer.MIN_VALUE,
	 * getDate returns null for every index.
	 */
	public int  lastValueIndex = Integer.MIN_VALUE;
	public int lastDateIndex = Integer.MIN_VALUE;



	public ValueStore() {
		lastValueIndex = Integer.MIN_VALUE;
		lastDateIndex = Integer.MIN_VALUE;
	}

	public ValueStore(int value) {
		lastValueIndex = value;
		lastDateIndex = Integer.MIN_VALUE;

	}



	//////////////////////////////////////////////////////////////////////////////////////////////////
	////  ADD

	public final void addValue(int value) {
		// Integer.MIN_VALUE is the sentinel getValue returns for a missing entry, so it is never
		// stored.
		if (value == Integer.MIN_VALUE) {
			return;
		}

		synchronized (intValues) {
			intValues.add(Integer.valueOf(value));
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	////  GET DATA

	/**
	 * @return the date at the index, or null when the index is out of range
	 */
	public final Date getDate(int pIndex) {
		if (pIndex == Integer.MIN_VALUE || pIndex < 0) {
			return null;
		}

		synchronized (dates) {
			// Both limits apply: with lastDateIndex 3 and five dates, index 3 returns null.
			if (pIndex < lastDateIndex && pIndex < dates.size()) {
				return (Date) dates.get(pIndex);
			}
		}

		return null;
	}

	/**
	 * @return the value at the index, or Integer.MIN_VALUE when the index is out of range
	 */
	public final int getValue(int pIndex) {
		if (pIndex == Integer.MIN_VALUE || pIndex < 0) {
			return Integer.MIN_VALUE;
		}

		synchronized (intValues) {
			if (pIndex < intValues.size()) {
				return ((Integer) intValues.get(pIndex)).intValue();
			}
		}

		return Integer.MIN_VALUE;
	}

	@Override
	public final Object clone() {
		Object obj = this;
		try {
			// Object.clone is shallow, so the copy shares the same three lists and their locks;
			// the catch path returns this itself.
			obj = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return obj;
	}

}
