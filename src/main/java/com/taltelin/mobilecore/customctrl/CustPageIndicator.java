/*
 * Draws a horizontal row of indicator dots, one per item, and marks one as selected by enabling it
 * and widening it. The constructor reads sizes and count from layout attributes, then calls
 * rebuildItems. rebuildItems creates the dots and stores each under its index in itemViews, which
 * setItemSelected and setItemDrawable later walk. Count changes go through rebuildItems, which
 * reapplies selectedIndex, so the selection survives a rebuild while that index is still in range.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.api.MarketUtils;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import app.delegate.DrawableIds;
import app.delegate.StyleIds;

public class CustPageIndicator extends LinearLayout {
	public int itemCount, itemWidth, itemWidthSelected, itemHeight, itemMargin, selectedIndex;
	public int itemDrawable = DrawableIds.bg_cell_indicator;
	public final Hashtable itemViews;
	public boolean hidden = true;
	public Context context;

	public CustPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemCount = 1;
		itemWidth = itemWidthSelected = itemHeight = itemMargin = selectedIndex = 0;
		itemViews = new Hashtable();
		this.context = context;
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, StyleIds.CustPageIndicator);
			int width = (int) ta.getDimension(StyleIds.CustPageIndicator_itemWidth, 0);
			int widthSel = (int) ta.getDimension(StyleIds.CustPageIndicator_itemWidthSel, 0);
			int height = (int) ta.getDimension(StyleIds.CustPageIndicator_itemHeight, 0);
			int margin = (int) ta.getDimension(StyleIds.CustPageIndicator_itemMargin, 0);
			int count = ta.getInteger(StyleIds.CustPageIndicator_itemCount, 0);
			// Zero or missing sizes fall back to a MarketUtils setting, a missing selected width
			// reuses the normal width, and a count of 0 becomes 1.
			itemWidth = width > 0 ? width : MarketUtils.getSettingIndex(10);
			itemWidthSelected = widthSel > 0 ? widthSel : itemWidth;
			itemHeight = height > 0 ? height : MarketUtils.getSettingIndex(10);
			itemMargin = margin > 0 ? margin : MarketUtils.getSettingIndex(10);
			itemCount = count > 0 ? count : 1;
			ta.recycle();
		}
		rebuildItems();
	}
	
	public final void rebuildItems() {
		removeAllViews();
		setOrientation(HORIZONTAL);
		itemViews.clear();
		for (int i = 0; i < itemCount; ++i) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
			lp.rightMargin = itemMargin;
			View curView = new View(context);
			curView.setLayoutParams(lp);
			curView.setBackgroundResource(itemDrawable);
			// Tags are spaced by item: index 0 gets 1000, index 2 gets 3000.
			curView.setTag(1000 * (i + 1));
			if (i > -1 && !itemViews.containsKey(i)) {
				itemViews.put(i, curView);
			}
			addView(curView);
		}
		// If selectedIndex is no longer below itemCount, no dot is selected and selectedIndex
		// keeps its old value; for example, the count drops from 5 to 3 with index 4 selected.
		setItemSelected(selectedIndex);
	}
	
	public final void setHidden(boolean newVal) {
		if (newVal == hidden) {
			return;
		}
		hidden = newVal;
		// INVISIBLE only when there is exactly one dot and hidden is false; every other case shows
		// the view. Since hidden starts true, a first call with true returns early.
		setVisibility(itemViews.size() == 1 && !hidden ? View.INVISIBLE : View.VISIBLE);
	}
	
	public void setItemCount(int newVal) {
		// Zero is accepted and leaves an empty row.
		if (newVal > -1 && newVal != itemCount) {
			itemCount = newVal;
			rebuildItems();
		}
	}
	
	public void setItemDrawable(int resID) {
		if (resID == 0) {
			return;
		}
		itemDrawable = resID;
		Collection vals = itemViews.values();
		for (Iterator it = vals.iterator(); it.hasNext(); ) {
			View curView = (View) it.next();
			if (curView != null) {
				curView.setBackgroundResource(itemDrawable);
			}
		}
	}
	
	public void setItemSelected(int index) {
		// reset every item to the unselected state
		Collection vals = itemViews.values();
		// Every dot is reset to disabled at itemWidth first, so at most one ends up enabled and
		// wide; an invalid index returns after the reset with none selected.
		for (Iterator it = vals.iterator(); it.hasNext(); ) {
			View curView = (View) it.next();
			curView.setEnabled(false);
			LayoutParams lp = (LayoutParams) curView.getLayoutParams();
			lp.width = itemWidth;
			curView.setLayoutParams(lp);
		}
		
		if (!(index > -1 && index < itemCount && itemViews.containsKey(index))) {
			return;
		}
		selectedIndex = index;
		View view = (View) itemViews.get(index);
		if (view != null) {
			view.setEnabled(true);
			LayoutParams lp = (LayoutParams) view.getLayoutParams();
			lp.width = itemWidthSelected;
			view.setLayoutParams(lp);
		}
	}
}
