/*
 * Shows cells in a grid, first one column wide, with CellAdapter supplying them; setColumnCount
 * changes the column count and reloads all cells, and clearing cellsEnabled makes the whole view
 * swallow touches.
 */
package com.taltelin.mobilecore.mxcustomctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.recycler.RecyclerItem;
import app.table2.CellAdapter;
import app.table2.CellProvider;
import app.table2.GridLayout;

/**
 * A grid of cells whose count, holders and binding come from dataSource.
 */
public class UICollectionView extends RecyclerItem {
	public CellProvider dataSource;
	public final CellAdapter adapter;
	public final GridLayout layout;
	public boolean scrollEnabled = true;
	/** False makes the cells ignore touches. */
	public boolean cellsEnabled = true;
	public boolean canHideHeader = true;

	public UICollectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		layout = new GridLayout(this, 1);
		setLayoutManager(layout);
		adapter = new CellAdapter(this);
		setAdapter(adapter);
	}

	public final void setColumnCount(int count) {
		// Clamped so a count of 0 or less still gives one column, e.g. 0 becomes 1.
		layout.setSpanCount(Math.max(1, count));
		reloadData();
	}

	public final void reloadData() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// False drops the whole gesture before dispatch, so neither the cells nor the view's own
		// scrolling receive it.
		return cellsEnabled && super.dispatchTouchEvent(event);
	}
}
