/*
 * Fills a vertical LinearLayout with rowCount plain View rows whose background alternates between
 * two theme colors, as a striped backdrop. The constructor reads rowCount from XML, resets the
 * per-row highlight flags, sums the row weights into the layout's weight sum, then creates the
 * rows keyed 1..rowCount in rowViews. refreshBackgrounds walks the same keys and applies the theme
 * colors again.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.api.MarketUtils;

import app.delegate.ColorKey;
import app.delegate.StyleIds;

import java.util.ArrayList;
import java.util.Hashtable;

/********************************************************************
 * UCBGColorAlter.java
 ********************************************************************/

/*******************************************************************************
 * UCBGColorAlter class
 * 
 *******************************************************************************/
public class UCBGColorAlter extends LinearLayout {

	public Context context;

	// ====================================================
	// Property/data

	public final float normalWeight = 1.0f, highlightWeight = 1.5f;
	/**
	 * The rowCount style attribute replaces this when the view is inflated from XML. Only the
	 * constructor builds rows, so a later change does not add or remove any.
	 */
	public int rowCount = 14; // default to 14
	public final Hashtable rowViews = new Hashtable();
	public final ArrayList rowHighlights = new ArrayList();

	/**
	 * Refills rowHighlights with exactly rowCount FALSE entries, so every row starts at
	 * normalWeight.
	 */
	public void resetHighlights() {
		rowHighlights.clear();
		for (int i = 0; i < rowCount; i++) {
			rowHighlights.add(Boolean.FALSE);
		}
	}

	// ==========================================================
	// Construction and initialization methods
	public UCBGColorAlter(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					StyleIds.UCBGColorAlter);
			rowCount = a.getInt(StyleIds.UCBGColorAlter_rowCount, 14);
			a.recycle();
		}
		resetHighlights();

		this.removeAllViews();
		// With every flag false the sum is rowCount * 1.0. For example, 14 rows give a weight sum
		// of 14, and each row gets 1/14 of the height.
		float totalWeightSum = 0f;
		for (int i = 0; i < rowHighlights.size(); i++) {
			boolean isHighlight = ((Boolean) rowHighlights.get(i))
					.booleanValue();
			totalWeightSum += (isHighlight ? highlightWeight : normalWeight);
		}
		this.setWeightSum(totalWeightSum);
		this.setOrientation(VERTICAL);

		rowViews.clear();
		// Row keys are 1-based, so the flag for row i sits at index i - 1.
		for (int i = 1; i <= rowCount; i++) {

			boolean isHighlight = false;

			if (i >= 1 && i <= rowHighlights.size()) {
				isHighlight = ((Boolean) rowHighlights.get(i - 1))
						.booleanValue();
			}

			float fW = (isHighlight ? highlightWeight : normalWeight);

			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 0, fW);

			View vRow = new View(context);
			vRow.setLayoutParams(p);

			// Even keys take BGCOLOR_ROW_NORMAL_ODD and odd keys take BGCOLOR_ROW_NORMAL_EVEN. A
			// negative key leaves the row transparent instead of asking the theme.
			int colorKey = i % 2 == 0 ? ColorKey.BGCOLOR_ROW_NORMAL_ODD
					: ColorKey.BGCOLOR_ROW_NORMAL_EVEN;

			if (colorKey > -1) {
				vRow.setBackgroundColor(MarketUtils.getThemeColor(colorKey));
			} else {
				vRow.setBackgroundColor(Color.TRANSPARENT);
			}

			// The Integer key is how refreshBackgrounds finds this row again.
			rowViews.put(i, vRow);
			this.addView(vRow);
		}
	}

	/**
	 * Reads the theme colors again for rows 1..rowCount, using the same parity mapping as the
	 * constructor. Keys with no stored view are skipped.
	 */
	public final void refreshBackgrounds() {
		for (int i = 1; i <= rowCount; i++) {
			View view = (View) rowViews.get(i);
			if (view != null) {
				int colorKey = i % 2 == 0 ? ColorKey.BGCOLOR_ROW_NORMAL_ODD
						: ColorKey.BGCOLOR_ROW_NORMAL_EVEN;
				if (colorKey > -1) {
					view.setBackgroundColor(MarketUtils.getThemeColor(colorKey));
				} else {
					view.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		}
	}
}
