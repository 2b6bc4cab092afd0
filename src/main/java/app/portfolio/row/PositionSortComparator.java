/*
 * Orders position rows by the name on their NullableScopedKey, but only for certain columns picked
 * by ordinal. In the HK region one set of three ordinals uses TextCompare; elsewhere a set of two
 * uses String.compareTo. Other columns, and pairs with a null key, compare as equal.
 */
package app.portfolio.row;

import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;

import java.util.Comparator;

import app.key.NullableScopedKey;

import app.types.ColumnType;
import app.types.Market;
import app.types.SortOrder;

import app.util.TextCompare;

/**
 * Simple sort.
 */
public final class PositionSortComparator implements Comparator {

	/*============================= Fields =============================*/

	public final PositionView view;
	public final ColumnType column;
	public final SortOrder sortOrder;


	public PositionSortComparator(PositionView view, ColumnType column, SortOrder sortOrder) {
		super();
		this.view = view;
		this.column = column;
		this.sortOrder = sortOrder;
	}


	@Override
	public final int compare(Object lhs, Object rhs) {
		// Elements must be NullableScopedKey instances; any other type makes these casts throw
		// ClassCastException.
		NullableScopedKey left = (NullableScopedKey) lhs;
		NullableScopedKey right = (NullableScopedKey) rhs;

		int result;
		if (left != null && right != null) {
			final Market region = view.accountInfo.regionCode;
			// sortable columns are matched by their ordinal
			final int ordinal = column.ordinal();
			if (region == Market.HK) {
				if (ordinal == 189 || ordinal == 490 || ordinal == 521) {
					result = TextCompare.compare(right.name, left.name);
				} else {
					result = 0;
				}
			} else if (ordinal == 185 || ordinal == 189) {
				result = right.name.compareTo(left.name);
			} else {
				result = 0;
			}
		} else {
			result = 0;
		}

		// The names are compared right against left, so Descending keeps that result and any other
		// order negates it.
		int direction = sortOrder == SortOrder.Descending ? 1 : -1;
		return direction * result;
	}

}
