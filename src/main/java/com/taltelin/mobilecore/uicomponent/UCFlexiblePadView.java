/*
 * Builds a grid of rowCount by colCount buttons in code instead of from a layout, sized from the
 * view's declared width and height minus padding. setValue takes a list of Integers, rebuilds the
 * grid when the list's size changes, and writes each value, formatted as a volume, onto the button
 * with the same index. That text update runs directly on the main thread and is posted otherwise.
 * Buttons are kept in buttonMap by index, and every button shares one click-listener type.
 */
package com.taltelin.mobilecore.uicomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.delegate.ColorKey;
import app.delegate.DimenRes;
import app.delegate.StyleIds;
import app.ui2.ClickDispatcher;
import app.ui6.ViewUpdateTask;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class UCFlexiblePadView extends LinearLayout {

	public final ArrayList buttonList = new ArrayList();

	public final Hashtable buttonMap = new Hashtable();

	public Context context;

	public int rowCount = 1;

	public int colCount = 1;

	/**
	 * These defaults are used when no attrs are given, or when the declared size is match_parent
	 * or wrap_content.
	 */
	public int totalWidth = MarketUtils.getSettingIndex(100);

	public int totalHeight = MarketUtils.getSettingIndex(200);

	/**
	 * Set by each rebuildGrid call, as totalHeight divided by rowCount.
	 */
	public int rowHeight = 0;

	public WorkspaceFragment callback;

	public UCFlexiblePadView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, StyleIds.UCFlexiblePadView);
			// Defaults to 2 rows and 4 columns when attrs exist but the attribute is absent; with
			// no attrs at all, both stay 1.
			rowCount = array.getInt(StyleIds.UCFlexiblePadView_rowCount, 2);
			colCount = array.getInt(StyleIds.UCFlexiblePadView_colCount, 4);
			array.recycle();

			TypedArray layoutAttrs = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.layout_width, android.R.attr.layout_height });
			if (layoutAttrs != null) {
				// getLayoutDimension returns a negative constant for match_parent or wrap_content,
				// so only explicit sizes pass the checks below.
				int declaredWidth = layoutAttrs.getLayoutDimension(0, totalWidth);
				int declaredHeight = layoutAttrs.getLayoutDimension(1, totalHeight);
				if (declaredWidth >= 0)
					totalWidth = declaredWidth;
				if (declaredHeight >= 0)
					totalHeight = declaredHeight;

				// Padding is removed even when the default size is kept, so buttons are sized to
				// the content area.
				totalWidth = totalWidth - getPaddingLeft() - getPaddingRight();
				totalHeight = totalHeight - getPaddingTop() - getPaddingBottom();

				layoutAttrs.recycle();
			}
		}

		rebuildGrid();
	}

	/**
	 * Discards all existing rows and buttons and recreates them, so any text set earlier is lost
	 * until setValue runs again.
	 */
	public final void rebuildGrid() {
		synchronized (buttonMap) {
			buttonMap.clear();
			removeAllViews();

			this.setWeightSum(rowCount);
			this.setOrientation(VERTICAL);

			// Integer division drops the remainder: a height of 205 with 2 rows gives rows of 102
			// each.
			rowHeight = totalHeight / rowCount;
			int buttonWidth = totalWidth / colCount;

			for (int i = 0; i < rowCount; i++) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
				LinearLayout row = new LinearLayout(context);
				row.setLayoutParams(layoutParams);
				row.setWeightSum(colCount);
				row.setOrientation(HORIZONTAL);

				for (int j = 0; j < colCount; j++) {
					// Indexes run row by row: with 4 columns, row 1, column 2 is index 6.
					int index = colCount * i + j;
					Button keyBtn = createKeyButton(buttonWidth, index);

					// Only non-null buttons are mapped, so buttonMap.size() can be smaller than
					// rowCount times colCount.
					if (keyBtn != null) {
						buttonMap.put(index, keyBtn);
					}

					row.addView(keyBtn);
				}

				this.addView(row);
			}

		}
	}

	/**
	 * The index is stored as the button's tag, and the button gets its own click listener
	 * instance.
	 */
	public final Button createKeyButton(int width, int num) {
		if (context == null)
			return null;

		int margin = MarketUtils.getSettingIndex(3);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		layoutParams.setMargins(margin, margin, margin, margin);

		Button btn = new Button(context);

		btn.setTag(num);
		btn.setLayoutParams(layoutParams);
		btn.setGravity(Gravity.CENTER);
		btn.setWidth(width);
		btn.setHeight((int) getResources().getDimension(DimenRes.fontholder_medium));
		btn.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_BTN_QTYKEY));
		btn.setIncludeFontPadding(false);
		btn.setPadding(0, 0, 0, 0);
		btn.setLines(2);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenRes.fontsize_medium));
		btn.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_WHITE));
		btn.setOnClickListener(new ClickDispatcher(13, this));

		return btn;
	}

	/**
	 * Each element of the list must be an Integer, because it is cast before formatting.
	 */
	public void setValue(ArrayList list) {
		// The old size is captured before clearing, so it can be compared with the new size.
		int oldCount = buttonList.size();

		synchronized (buttonList) {
			buttonList.clear();

			if (list != null && list.size() > 0)
				buttonList.addAll(list);
		}

		// A grid rebuild happens only when the list size changes; an equal size keeps the existing
		// buttons and overwrites their text.
		if (oldCount != buttonList.size()) {
			rebuildGrid();
		}

		for (int i = 0; i < buttonList.size(); i++) {
			// The bounds check skips list entries beyond the number of mapped buttons: a 10-item
			// list on an 8-button grid updates only indexes 0 to 7.
			if (i != Integer.MIN_VALUE && i >= 0 && i < buttonMap.size() && i < buttonList.size()) {
				Button btn = (Button) buttonMap.get(i);
				String text = PriceFormatter.format(QuoteField.Volume, (double) (((Integer) buttonList.get(i)).intValue()));
				Runnable localWorker = new ViewUpdateTask(this, btn, text, 2);

				if (context != null) {
					// A caller already on the main thread updates immediately; other threads post
					// the update to this view.
					if (Thread.currentThread() == context.getMainLooper().getThread()) {
						localWorker.run();
					}
					else {
						post(localWorker);
					}
				}
			}
		}
	}

	/**
	 * The theme drawable id is looked up once and applied to every mapped button.
	 */
	public final void refreshBackgrounds() {
		int id = MarketUtils.getThemeResourceId(ColorKey.DRAW_BTN_QTYKEY);
		Iterator itr = buttonMap.values().iterator();

		while (itr.hasNext()) {
			Button btn = (Button) itr.next();
			btn.setBackgroundResource(id);
		}
	}

}
