/*
 * Holds the views of one inflated table row, which TableRow.bindRow fills and its styling and
 * layout methods read. Every field starts null whichever variant is passed, so nothing here may be
 * used before binding.
 */
package app.table;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public final class RowViews {

	public ViewGroup parent;
	public ViewGroup rowView;
	public RelativeLayout rowRoot;
	public View indicator;

	// Line Separator H/V
	public View hLine;
	public View vLine;

	// Table Columns
	public View lockedCols;
	public View dynamicCols;

	// Scroll
	public View scrollView;

	public RowViews(int variant) {
		if (variant != 1) {
			return;
		}
		rowView = null;
		rowRoot = null;
		indicator = null;
		hLine = null;
		vLine = null;
		lockedCols = null;
		dynamicCols = null;
		scrollView = null;
	}



}
