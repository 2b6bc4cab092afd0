/*
 * Lays out a right-aligned stack of rows, one per entry in values, where each row is a full-width
 * frame view plus up to five text views: a leading bracket, a label, a second bracket, a secondary
 * value and a data view, placed against each other with RelativeLayout rules. resetIndex derives
 * values and the column lookup from rows, then rebuildRows pushes every current child into
 * per-kind pools and rebuilds all rows through buildRow, which reuses pooled views before creating
 * new ones. recomputeRowHeight, onSizeChanged and resizeRows keep heights in step with the view
 * size. Built views are stored in six maps keyed by row position plus one, and the setters reach
 * them through findRow. Text and binding work is handed to task objects through
 * MarketUtils.postToActivity instead of being done inline.
 */
package app.solreno;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.media.session.g_2;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.DeferredUiStep;
import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.customctrl.CustRelativeLayout;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.api.MarketUtils;
import app.api.ViewStyle;
import app.cache.DisplaySettings;
import app.delegate.ColorKey;
import app.delegate.DimenRes;
import app.delegate.StyleIds;
import app.delegate.UiActionRunnable;
import app.language.Language;
import app.types.ColumnType;
import app.types.Market;
import app.types.Theme;
import app.table2.MultiViewTask;
import app.ui.tasks.ViewUpdateRunnable;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.widget.BracketTextTask;

/**
 * Right-aligned list of caption/value row pairs whose child views are recycled through pools.
 */
public class PairDataView extends CustRelativeLayout implements DataObserver {
	public    PairDataView pairedView = null;
	/**
	 * Read from the enableTouch attribute and passed to the parent's setEnableTouch; buildRow also
	 * ANDs it with each key's expanded and highlighted flags before binding, so while it is false
	 * those binding flags are always false.
	 */
	public    boolean touchEnabled = false;
	/**
	 * rowHeight is the base height of a normal row and is rewritten by recomputeRowHeight. The
	 * colour fields hold ColorKey codes that MarketUtils.getThemeColor resolves, not packed
	 * colours. margin, leftMarginOverride and rightMarginOverride go through
	 * MarketUtils.getSettingIndex before use, and an override is used only when greater than zero.
	 */
	public    int rowHeight,
			bgColor = 0, bgColorAlt = 0, capColor = ColorKey.FGCOLOR_TEXT_CAP,
			valColor = ColorKey.FGCOLOR_TEXT_VAL, fontSize = (int)getResources().getDimension(DimenRes.fontsize_medium),
			valueWidth = 100, margin = 0, leftMarginOverride = 0, rightMarginOverride = 0;
	/**
	 * Last known size, seeded from layout_width and layout_height in the constructor and replaced
	 * by onSizeChanged; layoutHeight is what recomputeRowHeight divides among the rows.
	 */
	public    int layoutWidth = 300, layoutHeight = 200;
	/**
	 * Being final and true, every stripe test reduces to row parity compared against isReverse.
	 */
	public final boolean striped = true;
	
	/**
	 * Column to key lookup filled by resetIndex; findRow uses the stored key only to locate the
	 * matching element of rows.
	 */
	public    final HashMap rowsByKey = new HashMap();
	/**
	 * rows holds every key, and the lookups in rebuildRows and resizeRows stop at the first key
	 * whose code exceeds the current index, so rows must be sorted by code ascending. values holds
	 * the value of each unlocked key in rows order, and its index is matched against key codes.
	 */
	public    final ArrayList rows = new ArrayList(), values = new ArrayList();
	
	/**
	 * Scale for the secondary value's text in expanded rows; with fontSize 20 and 0.8 it is drawn
	 * at 16.
	 */
	public    float fontExRatio = .8f;
	/**
	 * Flips which parity gets bgColor: false gives bgColor to even rows, true gives it to odd
	 * rows.
	 */
	public    boolean isReverse = false;
	public    Language mode = Language.None;
	/**
	 * Required, together with the caller's updateStyle, for updateValue to ask for a style update.
	 */
	public    boolean highlightEnabled = false;
	
	/**
	 * Built views per row, keyed by row index plus one, so row 0 is key 1. buildRow writes an
	 * entry into every map for each row it builds, null where that part was not made, and
	 * recycleViews and rebuildRows empty them.
	 */
	public    final HashMap valueViews = new HashMap(), labelViews = new HashMap(), unitViews = new HashMap(), bracketViews = new HashMap(), parenViews = new HashMap(), rowLayouts = new HashMap();
	
	/**
	 * Views waiting for reuse. Recycling pushes onto the head; buildRow peeks the head and pops it
	 * only if the view was used, so an unneeded pooled view stays for the next row.
	 */
	public    final ArrayDeque spareValuePool = new ArrayDeque(), spareLabelPool = new ArrayDeque(), spareUnitPool = new ArrayDeque(),
			spareBracketPool = new ArrayDeque(), spareParenPool = new ArrayDeque(), spareRowPool = new ArrayDeque();
	
	/**
	 * Read only in the constructor: when set, both row colours become transparent and the default
	 * row height is 25 instead of 30, so a change affects only views constructed afterwards.
	 */
	public static boolean defaultTransparent;
	
	/**
	 * Set only when the constructing context is an Activity; used as the context for new child
	 * views and as the target for posted tasks.
	 */
	public    Activity activity = null;

    /**
     * Adds the view only if it has no parent, so a view that already has one is not added again;
     * in either case it is raised above its siblings and made visible before a deferred step is
     * posted on it.
     */
    public final void addChildView(View view) {
		if (view == null) return;

		if (view.getParent() == null) addView(view);
		view.bringToFront();
		view.setVisibility(android.view.View.VISIBLE);
		view.post(new DeferredUiStep(22, view));
	}

	/**
	 * Returns the element of rows equal to the key resetIndex stored for the column, or null for
	 * ColumnType.None, an unknown column or a key no longer in rows. The stored key is a separate
	 * object, so the match rests on ChartKey equality through indexOf.
	 */
	public final ChartKey findRow(ColumnType column) {
		if (column == ColumnType.None) return null;

		if (rowsByKey.containsKey(column)) {
			ChartKey key = (ChartKey) rowsByKey.get(column);
			synchronized(rows) { return (rows.indexOf(key) > -1 && rows.indexOf(key) < rows.size()) ? (ChartKey) rows.get(rows.indexOf(key)) : null; }
		}

		return null;
	}

	public final int stripeColor(int code) {
		return (code % 2 == 0 != isReverse && striped) ? MarketUtils.getThemeResourceId(ColorKey.DRAW_ROW_PAIRVIEW) : 
				MarketUtils.getThemeResourceId(ColorKey.DRAW_ROW_PAIRVIEW);
	}

	/** Reapplies the row backgrounds and the caption text colours. */
	public final void applyColors(Theme theme) {
		synchronized(rowLayouts) {
			for (Iterator layoutIter = rowLayouts.keySet().iterator(); layoutIter.hasNext();) {
				final int rowKey = ((Integer) layoutIter.next()).intValue();
				final View rowView = (View) rowLayouts.get(rowKey);
				// Parity comes from key minus one, the row index buildRow used: row 0 (key 1) gets
				// bgColor and row 1 gets bgColorAlt when isReverse is false. A key below 1 gets
				// colour 0.
				if (rowView != null) rowView.setBackgroundColor(((rowKey - 1) >= 0) ? MarketUtils.getThemeColor(((rowKey - 1) % 2 == 0 != isReverse && striped) ? bgColor : bgColorAlt) : 0);
			}
		}
		// Both bracket kinds and the data views are set to the caption colour; label and secondary
		// value views are not touched here.
		synchronized (bracketViews) { for (Iterator viewIter = bracketViews.values().iterator(); viewIter.hasNext();) {
			final TextView viewAt = (TextView) viewIter.next();
			if (viewAt != null) viewAt.setTextColor(MarketUtils.getThemeColor(capColor));
		}}
		synchronized (parenViews) { for (Iterator viewIter = parenViews.values().iterator(); viewIter.hasNext();) {
			final TextView viewAt = (TextView) viewIter.next();
			if (viewAt != null) viewAt.setTextColor(MarketUtils.getThemeColor(capColor));
		}}
		synchronized (valueViews) { for (Iterator viewIter = valueViews.values().iterator(); viewIter.hasNext();) {
			final TextView viewAt = (TextView) viewIter.next();
			if (viewAt != null) viewAt.setTextColor(MarketUtils.getThemeColor(capColor));
		}}

		// Called last, so an override runs with the new colours already applied; this class leaves
		// the hook empty.
		onValuesApplied();
	}

	/**
	 * Builds or reuses the views for row rowAt and returns its frame, which the caller passes back
	 * as lastView so the next row is placed below it. Returns null and builds nothing for a null
	 * value or a negative index. keyAt supplies the label and layout kind and dualKey the
	 * secondary value; the pools are read up front and popped at the end only for the views
	 * actually used.
	 */
	public final View buildRow(final int rowAt, final Object rowVal, final ChartKey keyAt, final ChartKey dualKey, final View lastView) {
		if (rowVal == null || rowAt == Integer.MIN_VALUE || rowAt < 0) return null;

		// keyAt.priority selects the layout: 2 or 3 add brackets, 4 makes an expanded row, 5
		// doubles the label width, and 1, also the default when there is no key, suppresses the
		// secondary value.
		final int bracketType = keyAt != null ? keyAt.priority : 1;
		final boolean bracketsEnabled = bracketType == 2 || bracketType == 3, expand = bracketType == 4;
		// Map key for this row, one above the index.
		final int code = rowAt + 1;
		final ColumnType metadata = keyAt != null ? keyAt.kind : ColumnType.None;
		final boolean expandable = keyAt != null ? keyAt.expanded : false;
		final boolean highlighted = keyAt != null ? keyAt.highlighted : false;

		View rowView = null;

		// Only the head of each pool is looked at; the step that needs that kind of view decides
		// whether to take it.
		final View rowBox = !spareRowPool.isEmpty() ? ((View) spareRowPool.peek()) : null;
		final TextView parenView = !spareParenPool.isEmpty() ? ((TextView) spareParenPool.peek()) : null;
		final TextView labelView = !spareLabelPool.isEmpty() ? ((TextView) spareLabelPool.peek()) : null;
		final TextView bracketView = !spareBracketPool.isEmpty() ? ((TextView) spareBracketPool.peek()) : null;
		final TextView unitView = !spareUnitPool.isEmpty() ? ((TextView) spareUnitPool.peek()) : null;
		final TextView valueView = !spareValuePool.isEmpty() ? ((TextView) spareValuePool.peek()) : null;

		// Row frame.
		if (rowAt != Integer.MIN_VALUE) {
			// This local shadows the field inside this block only; expanded rows are 1.5 times the
			// base height, e.g. 30 becomes 45.
			final int rowHeight = computeRowHeight(expand);
			final int rowColor = rowAt < 0 ? android.graphics.Color.TRANSPARENT : MarketUtils.getThemeColor(((rowAt % 2 == 0 != isReverse) && striped) ? bgColor : bgColorAlt);

			rowView = rowBox != null ? rowBox : new View(activity);
			// A fresh id is generated even for a reused view, since resetView cleared it and the
			// rules of the other views in this row and the next refer to these ids.
			rowView.setId(View.generateViewId());

			// A reused view keeps its old LayoutParams object, which is corrected in place; a new
			// view gets one sized to the row.
			final RelativeLayout.LayoutParams rowParams = (RelativeLayout.LayoutParams) rowView.getLayoutParams();
			final RelativeLayout.LayoutParams params = rowParams != null ? rowParams : new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rowHeight);
			if (rowParams == null) rowView.setLayoutParams(params);
			else {
				if (params.width != RelativeLayout.LayoutParams.MATCH_PARENT) params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				if (params.height != rowHeight) params.height = rowHeight;
			}
			// The first row has no previous view, and anchor 0 means no BELOW rule in
			// RelativeLayout, so that row sits at the top.
			params.addRule(RelativeLayout.BELOW, lastView != null ? lastView.getId() : 0);

			MarketUtils.postToActivity(new BindViewTask(this, rowView, metadata, touchEnabled && expandable, rowAt, rowColor), activity);
		}

		// Bracket, pt. 1.
		TextView bracketPart1View = null;
		if (bracketsEnabled && rowAt != Integer.MIN_VALUE && rowView != null) {
			// The closing bracket appears only when IntEnums.ordinal gives 2.
			final String bracketStr = IntEnums.ordinal(bracketType) == 2 ? ")" : null;
			if (!g_2.n(bracketStr)) {
				// rowHeight here is the field, so brackets get the base height even in an expanded
				// row; the width comes from MarketUtils.getSettingIndex(10).
				final int bracketWidth = MarketUtils.getSettingIndex(10), bracketHeight = rowHeight;
				bracketPart1View = parenView != null ? parenView : new TextView(activity);
				bracketPart1View.setId(View.generateViewId());

				final RelativeLayout.LayoutParams bpView1Params = (RelativeLayout.LayoutParams) bracketPart1View.getLayoutParams();
				final RelativeLayout.LayoutParams params = bpView1Params != null ? bpView1Params : new RelativeLayout.LayoutParams(bracketWidth, bracketHeight);
				if (bpView1Params == null) bracketPart1View.setLayoutParams(params);
				else {
					if (params.width != bracketWidth) params.width = bracketWidth;
					if (params.height != bracketHeight) params.height = bracketHeight;
				}

				// Pinned to the frame's top right corner, inset by margin, so the rest of the row
				// lines up to its left.
				params.addRule(RelativeLayout.ALIGN_TOP, rowView.getId());
				params.addRule(RelativeLayout.ALIGN_RIGHT, rowView.getId());
				params.rightMargin = MarketUtils.getSettingIndex(margin);

				MarketUtils.postToActivity(new TextUpdateTask(this, bracketPart1View, bracketStr, 0), activity);
			}
		}

		// Label row.
		TextView leftMostView = null;
		if (keyAt != null) {
			final ColumnType column = keyAt.kind;
			if (rowAt != Integer.MIN_VALUE && rowView != null) {
				// Kind 5 doubles the label width, e.g. a valueWidth of 100 gives 200.
				final boolean colSpan = bracketType == 5;
				final int valWidth = valueWidth * (colSpan ? 2 : 1);
				final int valHeight = rowHeight;
				leftMostView = labelView != null ? labelView : new TextView(activity);
				leftMostView.setId(View.generateViewId());

				final RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) leftMostView.getLayoutParams();
				final RelativeLayout.LayoutParams params = labelParams != null ? labelParams : new RelativeLayout.LayoutParams(valWidth, valHeight);
				if (labelParams == null) leftMostView.setLayoutParams(params);
				else {
					if (params.width != valWidth) params.width = valWidth;
					if (params.height != valHeight) params.height = valHeight;
				}

				final boolean bracketsUsed = bracketPart1View != null;
				final int anchor = rowView.getId();
				// With a leading bracket the label sits left of it; without one it aligns to the
				// frame's right edge, inset by rightMarginOverride when that is positive, else by
				// margin. Rules given 0 clear what a reused params object might still hold.
				final int alignLeftId = bracketsUsed ? bracketPart1View.getId() : 0, alignRightId = !bracketsUsed ? rowView.getId() : 0, rightMargin = !bracketsUsed ? MarketUtils.getSettingIndex(rightMarginOverride > 0 ? rightMarginOverride : margin) : 0;

				params.addRule(RelativeLayout.ALIGN_TOP, anchor);
				params.addRule(RelativeLayout.LEFT_OF, alignLeftId);
				params.addRule(RelativeLayout.ALIGN_RIGHT, alignRightId);
				params.rightMargin = rightMargin;

				MarketUtils.postToActivity(new BindTextTask(this, leftMostView, column, touchEnabled && highlighted, rowAt), activity);
			}
		}
				
		// Bracket, pt. 2 ( / or ( ).
		TextView bracketPart2View = null;
		// Needs the label, because this bracket is placed to its left.
		if (bracketsEnabled && rowAt != Integer.MIN_VALUE && leftMostView != null) {
			final int bracketKind = IntEnums.ordinal(bracketType);
			// The second bracket shows "/" when IntEnums.ordinal gives 1 and "(" when it gives 2. Any other
			// result leaves it out.
			final String bracketStr = bracketKind == 1 ? "/" : bracketKind == 2 ? "(" : null;
			if (!g_2.n(bracketStr)) {
				final int bracketWidth = MarketUtils.getSettingIndex(10), bracketHeight = rowHeight;
				bracketPart2View = bracketView != null ? bracketView : new TextView(activity);
				bracketPart2View.setId(View.generateViewId());

				final RelativeLayout.LayoutParams bracketParams = (RelativeLayout.LayoutParams) bracketPart2View.getLayoutParams();
				final RelativeLayout.LayoutParams params = bracketParams != null ? bracketParams : new RelativeLayout.LayoutParams(bracketWidth, bracketHeight);
				if (bracketParams == null) bracketPart2View.setLayoutParams(params);
				else {
					if (params.width != bracketWidth) params.width = bracketWidth;
					if (params.height != bracketHeight) params.height = bracketHeight;
				}

				params.addRule(RelativeLayout.ALIGN_TOP, leftMostView.getId());
				params.addRule(RelativeLayout.LEFT_OF, leftMostView.getId());

				MarketUtils.postToActivity(new BracketTextTask(this, bracketPart2View, bracketStr), activity);
			}
		}

		// Secondary value, below the label when expanded, else left of the bracket.
		TextView displayUnit = null;
		// In an expanded row the secondary value is stacked under the label, right-aligned to the
		// frame; otherwise it sits left of the second bracket on the row's top line, so a
		// non-expanded row shows it only when that bracket exists.
		if (dualKey != null) {
			final ColumnType column = dualKey.kind;
			final View anchorView = expand ? leftMostView : bracketPart2View;
			if (rowAt != Integer.MIN_VALUE && bracketType != 1 && column != ColumnType.None && anchorView != null && rowView != null) {
				// In the HK region the width fills the parent instead of following valueWidth.
				final boolean unitless = DisplaySettings.getInstance().regionCode == Market.HK;
				final int textSize = expand ? (int) (fontSize * fontExRatio) : fontSize;
				// With valueWidth 100 an expanded row gets width 133, and with rowHeight 30 a
				// height of 15.
				final int unitWidth = unitless ? RelativeLayout.LayoutParams.MATCH_PARENT : (int) (valueWidth * (expand ? 1.33f : 1.0f));
				final int unitHeight = expand ? (int) (rowHeight * 0.5) : rowHeight;
				displayUnit = unitView != null ? unitView : new TextView(activity);
				displayUnit.setId(View.generateViewId());

				final RelativeLayout.LayoutParams unitParams = (RelativeLayout.LayoutParams) displayUnit.getLayoutParams();
				final RelativeLayout.LayoutParams params = unitParams != null ? unitParams : new RelativeLayout.LayoutParams(unitWidth, unitHeight);
				if (unitParams == null) displayUnit.setLayoutParams(params);
				else {
					if (params.width != unitWidth) params.width = unitWidth;
					if (params.height != unitHeight) params.height = unitHeight;
				}

				final int anchor = rowView.getId();
				final int alignRightId = expand ? anchor : 0, alignTopId = expand ? 0 : anchor, belowId = expand ? anchorView.getId() : 0, leftOfId = expand ? 0 : anchorView.getId(), rightMargin = expand ? MarketUtils.getSettingIndex(margin) : 0;

				params.addRule(RelativeLayout.ALIGN_RIGHT, alignRightId);
				params.addRule(RelativeLayout.ALIGN_TOP, alignTopId);
				params.addRule(RelativeLayout.BELOW, belowId);
				params.addRule(RelativeLayout.LEFT_OF, leftOfId);
				params.rightMargin = rightMargin;

				MarketUtils.postToActivity(new BindTextSizeTask(this, displayUnit, column, textSize, touchEnabled && highlighted, rowAt), activity);
			}
		}

		// The data view attaches to the leftmost part built so far: the secondary value when it
		// shares the row's top line, otherwise the label.
		final View rightMostView = displayUnit != null && !expand ? displayUnit : leftMostView;

		// Data row.
		TextView dataView = null;
		// Without a label there is no data view, so a row with no regular key ends up as a bare
		// frame.
		if (rowAt != Integer.MIN_VALUE && rightMostView != null) {
			final int valWidth = RelativeLayout.LayoutParams.MATCH_PARENT, valHeight = rowHeight;
			dataView = valueView != null ? valueView : new TextView(activity);
			dataView.setId(View.generateViewId());

			final RelativeLayout.LayoutParams dataParams = (RelativeLayout.LayoutParams) dataView.getLayoutParams();
			final RelativeLayout.LayoutParams params = dataParams != null ? dataParams : new RelativeLayout.LayoutParams(valWidth, valHeight);
			if (dataParams == null) dataView.setLayoutParams(params);
			else {
				if (params.width != valWidth) params.width = valWidth;
				if (params.height != valHeight) params.height = valHeight;
			}

			// It fills the width and only shares the anchor's top; LEFT_OF given 0 removes that
			// rule.
			params.addRule(RelativeLayout.ALIGN_TOP, rightMostView.getId());
			params.addRule(RelativeLayout.LEFT_OF, 0);
			params.leftMargin = MarketUtils.getSettingIndex(leftMarginOverride > 0 ? leftMarginOverride : margin);

			MarketUtils.postToActivity(new SwitchTextTask(this, dataView, rowVal, 0), activity);
		}

		// Recycle.
		final boolean newRowView = rowView == rowBox, newParenView = bracketPart1View == parenView, newLabelView = leftMostView == labelView,
				newBracketView = bracketPart2View == bracketView, newUnitView = displayUnit == unitView, newValueView = dataView == valueView;

		synchronized (spareRowPool) { if (!spareRowPool.isEmpty()) { if (newRowView) spareRowPool.pop(); } }
		synchronized (spareParenPool) { if (!spareParenPool.isEmpty()) { if (newParenView) spareParenPool.pop(); } }
		synchronized (spareLabelPool) { if (!spareLabelPool.isEmpty()) { if (newLabelView) spareLabelPool.pop(); } }
		synchronized (spareBracketPool) { if (!spareBracketPool.isEmpty()) { if (newBracketView) spareBracketPool.pop(); } }
		synchronized (spareUnitPool) { if (!spareUnitPool.isEmpty()) { if (newUnitView) spareUnitPool.pop(); } }
		synchronized (spareValuePool) { if (!spareValuePool.isEmpty()) { if (newValueView) spareValuePool.pop(); } }
		// Store.
		rowLayouts.put(new Integer(code), rowView);
		parenViews.put(new Integer(code), bracketPart1View);
		labelViews.put(new Integer(code), leftMostView);
		bracketViews.put(new Integer(code), bracketPart2View);
		unitViews.put(new Integer(code), displayUnit);
		valueViews.put(new Integer(code), dataView);

		// All six views, some possibly null, go to one closing task after their own binding tasks
		// have been posted.
		MarketUtils.postToActivity(new ResetViewsTask(this, leftMostView, displayUnit, rowView, dataView, bracketPart1View, bracketPart2View), activity);

		return rowView;
	}

	/** Pushes all children into pools, then builds one row per value. */
	public final void rebuildRows() {
		// Text views go back first, then the row frames; each map is emptied so no stale key
		// survives into the new build.
		recycleViews(valueViews, spareValuePool);
		recycleViews(labelViews, spareLabelPool);
		recycleViews(unitViews, spareUnitPool);
		recycleViews(bracketViews, spareBracketPool);
		recycleViews(parenViews, spareParenPool);

		// Push child row views into pools.
		final HashMap oldRowViews = rowLayouts;
		final ArrayDeque pool = spareRowPool;
		if (oldRowViews != null && pool != null) {
			for (Iterator iter = oldRowViews.values().iterator(); iter.hasNext();) {
				final View recycleView = (View) iter.next();

				if (recycleView == null) continue;
				// Clearing the id, tag and rules lets the frame be re-anchored from scratch by
				// buildRow.
				resetView(recycleView);
				pool.push(recycleView);
			}

			oldRowViews.clear();
		}

		MarketUtils.postToActivity(new DeferredUiStep(21, this), activity);

		// Must run before buildRow, which reads rowHeight.
		recomputeRowHeight();

		// Rebind updated row views.
		View lastView = null;
		synchronized (values) {
			if (values.size() > 0) {
				// Each value index is paired with the keys whose code equals it: a locked key
				// becomes the secondary value and an unlocked one the main key, and if several
				// match, the last one in rows wins.
				for (int code = 0; code < values.size(); code++) {
					final Object rawVal = values.get(code);

					ChartKey lockedKey = null, regularKey = null;
					synchronized (rows) {
						for (final Iterator rowIter = rows.iterator(); rowIter.hasNext();) {
							final ChartKey tmpRow = (ChartKey) rowIter.next();

							if (code != tmpRow.code) {
								// Stopping at the first larger code misses no match only because
								// rows is sorted by code.
								if (tmpRow.code > code) break;
								continue;
							}

							if (tmpRow.locked) lockedKey = tmpRow;
							else regularKey = tmpRow;
						}
					}

					final View workingView = buildRow(code, rawVal, regularKey, lockedKey, lastView);
					// A null result keeps the previous anchor, so the next row stacks below the
					// last row actually built.
					if (workingView != null) lastView = workingView;
				}
			}
		}
	}

	/** Rebuilds the value list and the lookup of rows by column. */
	public void resetIndex() {
		// Both collections are rebuilt from scratch: values takes only unlocked keys, while
		// rowsByKey indexes every key, locked ones too, and a later key of the same kind replaces
		// an earlier one.
		rowsByKey.clear();
		values.clear();

		synchronized (rows) {
			for (final Iterator rowIter = rows.iterator(); rowIter.hasNext();) {
				final ChartKey rawRow = (ChartKey) rowIter.next();
				if (!rawRow.locked) values.add(rawRow.value);
				// The stored key is a new object without the value, so findRow has to look up the
				// real element in rows.
				rowsByKey.put(rawRow.kind, new ChartKey(null, rawRow.kind, rawRow.code, false));
			}
		}
	}

	/** Adjusts row heights in accordance w/ its relation to layout "real estate." Does not really account for line-wrapped text! */
	public final void recomputeRowHeight() {
		// Unlocked expanded rows count 1.5, other unlocked rows 1 and locked rows 0, since
		// rebuildRows uses a locked key only as another row's secondary value. With layoutHeight
		// 200, three normal rows, one expanded and one locked the divisor is 4.5 and rowHeight
		// becomes 44. With no rows, or only locked ones, rowHeight stays as it was.
		synchronized (rows) {
			if (!rows.isEmpty()) {
				double divisor = 0.0;
				for (final Iterator rowIter = rows.iterator(); rowIter.hasNext();) {
					final ChartKey row = (ChartKey) rowIter.next();
					final boolean expand = !(row.locked) && row.priority == 4;
					divisor += (expand ? 1.5 : (row.locked) ? 0 : 1);
				}
				if (divisor > 0) rowHeight = (int) (layoutHeight / divisor);
			}
		}
	}

	/**
	 * A negative base height yields 0; otherwise expanded rows get 1.5 times it, truncated, e.g.
	 * 44 gives 66.
	 */
	public final int computeRowHeight(boolean isExpand) {
		return rowHeight < 0 || rowHeight == Integer.MIN_VALUE ? 0 : (int) (rowHeight * (isExpand ? 1.5 : 1));
	}

	/**
	 * Sets every pooled view to GONE and skips null entries; the views stay in the pool.
	 */
	public static void hideViews(final ArrayDeque pool) {
		if (pool == null) return;

		synchronized (pool) {
			for (Iterator iter = pool.iterator(); iter.hasNext();) {
				final View view = (View) iter.next();

				if (view == null) continue;
				view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Change notifications are ignored here.
	 */
	@Override
	public void onChanged(ObserverRegistry obj, ColumnType metadata) {
	}

	/**
	 * Defaults depend on defaultTransparent; any attribute present in the layout then overrides
	 * the matching field.
	 */
	public PairDataView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof Activity) activity = (Activity) context;

		final boolean transparent = defaultTransparent;
		bgColor = transparent ? ColorKey.TRANSPARANT : ColorKey.BGCOLOR_ROW_NORMAL_ODD;
		bgColorAlt = transparent ? ColorKey.TRANSPARANT : ColorKey.BGCOLOR_ROW_NORMAL_EVEN;

		// Defaults.
		rowHeight = transparent ? 25 : 30;

		if (attrs != null) {
			final TypedArray pvArray = context.obtainStyledAttributes(attrs, StyleIds.UCPairDataView);
			bgColor = pvArray.getInt(StyleIds.UCPairDataView_bgColor, bgColor);
			bgColorAlt = pvArray.getInt(StyleIds.UCPairDataView_bgColorAlt, bgColorAlt);
			valColor = pvArray.getInt(StyleIds.UCPairDataView_valColor, valColor);
			capColor = pvArray.getInt(StyleIds.UCPairDataView_capColor, capColor);
			valueWidth = pvArray.getDimensionPixelSize(StyleIds.UCPairDataView_valueWidth, valueWidth);
			touchEnabled = pvArray.getBoolean(StyleIds.UCPairDataView_enableTouch, false);
			fontSize = pvArray.getDimensionPixelSize(StyleIds.UCPairDataView_fontSize, fontSize);
			fontExRatio = pvArray.getFloat(StyleIds.UCPairDataView_fontExRatio, .8f);
			isReverse = pvArray.getBoolean(StyleIds.UCPairDataView_isReverse, isReverse);
			pvArray.recycle();

			// getLayoutDimension returns MATCH_PARENT and WRAP_CONTENT as negative constants, and
			// layoutHeight keeps such a value until onSizeChanged stores the measured height.
			final TypedArray layoutArray = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.layout_width, android.R.attr.layout_height });
			if (layoutArray != null) {
				layoutWidth = layoutArray.getLayoutDimension(0, 300);
				layoutHeight = layoutArray.getLayoutDimension(1, 200);
				layoutArray.recycle();
			}
		}

		setGravity(Gravity.RIGHT);
		super.setEnableTouch(touchEnabled);
	}

	/**
	 * Hook run at the end of applyColors; empty here and open to subclasses.
	 */
	public void onValuesApplied() { }

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(new UiActionRunnable(28, this));
	}

	@Override
	public final void onDetachedFromWindow() { super.onDetachedFromWindow(); }

	/**
	 * Integer values are read as string resource ids through MarketUtils.getStringRes and Strings
	 * pass through; null, any other type or a null lookup gives an empty string.
	 */
	public static String toText(final Object object) {
		if (object == null) return "";
		final String text = object instanceof Integer ? MarketUtils.getStringRes(((Integer) object).intValue()) : object instanceof String ? (String) object : null;
		return text != null ? text : "";
	}

	@Override
	public final void onSizeChanged(final int width, final int height, final int prevWidth, final int prevHeight) {
		super.onSizeChanged(width, height, prevWidth, prevHeight);
		// Zero sizes are ignored. Only a height change redistributes rowHeight, but a change in
		// either dimension resizes the existing rows; going from 200 to 300 high with a divisor of
		// 4.5 raises rowHeight from 44 to 66.
		if (width > 0 && height > 0) {
			final boolean newWidth = layoutWidth != width;
			if (newWidth) layoutWidth = width;
			final boolean newHeight = layoutHeight != height;
			if (newHeight) {
				layoutHeight = height;
				recomputeRowHeight();
			}
						
			final boolean changed = newWidth || newHeight;
			if (changed) resizeRows();
		}
	}

	/**
	 * Each map value must be a TextView or null; nulls, which buildRow stores for parts it did not
	 * make, are skipped. The map is cleared once all views have been pushed.
	 */
	public static void recycleViews(final HashMap viewMap, final ArrayDeque pool) {
		if (viewMap != null && pool != null) {
			synchronized (pool) { for (Iterator iter = viewMap.values().iterator(); iter.hasNext();) {
				final TextView recycleView = (TextView) iter.next();

				if (recycleView == null) continue;
				resetView(recycleView);
				pool.push(recycleView);
			}}

			viewMap.clear();
		}
	}

	/**
	 * Requires RelativeLayout.LayoutParams on the view, which every view placed by buildRow has.
	 * Setting each verb to 0 removes all rules, so the next buildRow starts with no anchors.
	 */
	public static void resetView(final View view) {
		view.setId(View.NO_ID); view.setTag(null);
		final RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) view.getLayoutParams());
		final int[] rules = params.getRules();
		for (int i = 0; i < rules.length; i++) {
			params.addRule(i, 0);
		}
	}

	/** Resizes the existing row views to the current row height and value width. */
	public final void resizeRows() {
		// Updates the LayoutParams of the existing views in place without rebuilding. The same
		// code lookup as rebuildRows finds the unlocked key, whose priority decides the expanded
		// height and the label width, with 1 as the default when there is none.
		synchronized(values) {
			if (values.size() > 0) {
				for (int code = 0; code < values.size(); code++) {
					ChartKey metaData = null;
					synchronized (rows) {
						for (final Iterator rowIter = rows.iterator(); rowIter.hasNext();) {
							final ChartKey tmpRow = (ChartKey) rowIter.next();

							if (code != tmpRow.code) {
								if (tmpRow.code > code) break;
								continue;
							}

							if (tmpRow.locked) continue;
							metaData = tmpRow;
						}
					}

					final int keyAt = metaData != null ? metaData.priority : 1;
					final boolean expand = keyAt == 4;
					View labelView;
					final View rowView = (View) rowLayouts.get(Integer.valueOf(code + 1));
					if (rowView != null) {
						final ViewGroup.LayoutParams params = rowView.getLayoutParams();
						// Only the frame takes the expanded height; brackets, label and data view
						// keep the base height, as buildRow gives them.
						if (params != null) params.height = computeRowHeight(expand);
					}

					labelView = (View) parenViews.get(Integer.valueOf(code + 1));
					if (labelView != null) {
						final ViewGroup.LayoutParams params = labelView.getLayoutParams();
						if (params != null) {
							params.width = MarketUtils.getSettingIndex(10);
							params.height = rowHeight;
						}
					}

					labelView = (View) labelViews.get(Integer.valueOf(code + 1));
					if (labelView != null) {
						final ViewGroup.LayoutParams params = labelView.getLayoutParams();
						if (params != null) {
							// Same rule as buildRow: kind 5 doubles the width.
							params.width = valueWidth * (keyAt == 5 ? 2 : 1);
							params.height = rowHeight;
						}
					}

					labelView = (View) bracketViews.get(Integer.valueOf(code + 1));
					if (labelView != null) {
						final ViewGroup.LayoutParams params = labelView.getLayoutParams();
						if (params != null) {
							params.width = MarketUtils.getSettingIndex(10);
							params.height = rowHeight;
						}
					}

					labelView = (View) unitViews.get(Integer.valueOf(code + 1));
					if (labelView != null) {
						final ViewGroup.LayoutParams params = labelView.getLayoutParams();
						if (params != null) {
							final int unitHeight = expand ? (int) (rowHeight * .5) : rowHeight;
							// Same sizing as buildRow, so an expanded row gives 133 wide and half
							// the base height when valueWidth is 100.
							params.width = DisplaySettings.getInstance().regionCode == Market.HK ? RelativeLayout.LayoutParams.MATCH_PARENT : (int) (valueWidth * (keyAt == 4 ? 1.33f : 1.0f));
							params.height = unitHeight;
						}
					}

					labelView = (View) valueViews.get(Integer.valueOf(code + 1));
					if (labelView != null) {
						final ViewGroup.LayoutParams params = labelView.getLayoutParams();
						if (params != null) {
							params.height = rowHeight;
						}
					}
				}
			}
		}
	}

	/**
	 * Does nothing when the column has no row or that row has no data view; a null value is sent
	 * as empty text.
	 */
	public final void setValueText(final ColumnType column, final String value) {
		final ChartKey rawRow = findRow(column);

		if (rawRow != null) {
			final Integer code = rawRow.code + 1;
			final HashMap views = valueViews;
			if (views.containsKey(code)) {
				final TextView valueView = ((TextView) views.get(code));
				MarketUtils.postToActivity(new ViewUpdateRunnable(valueView, value == null ? "" : value, 7), activity);
			}
		}
	}

	/**
	 * Unlike the other setters this sets text on the views directly instead of posting a task. Map
	 * keys go back to value indexes by subtracting one, and an index outside values, or text for
	 * which g_2.n returns true, leaves that view unchanged.
	 */
	public void setMode(final Language mode) {
		this.mode = mode;

		// Apply value to each row:
		synchronized (valueViews) {
			for (Iterator keyIter = valueViews.keySet().iterator(); keyIter.hasNext();) {
				final Integer key = (Integer) keyIter.next();
				final int rowAt = key.intValue() - 1;

				if (rowAt > -1 && rowAt < values.size()) {
					final String displayVal = toText(values.get(rowAt));

					if (!g_2.n(displayVal)) {
						final TextView view = ((TextView) valueViews.get(key));
						if (view != null) view.setText(displayVal);
					}
				}
			}
		}
	}

	/**
	 * Writes into the view held in labelViews for the column's row.
	 */
	public final void setValue(final ColumnType column, final String formattedValue, final ViewStyle style, final Number value, final boolean updateStyle) {
		updateValue(column, false, formattedValue, style, value, updateStyle);
	}

	/**
	 * Writes into the view held in unitViews, which is present only where buildRow made a
	 * secondary value for that row.
	 */
	public final void setSecondaryValue(final ColumnType column, final String formattedValue, final ViewStyle style, final Number value, final boolean updateStyle) {
		updateValue(column, true, formattedValue, style, value, updateStyle);
	}

	/**
	 * Finds the row through findRow and picks the secondary or the main view by asUnit; a missing
	 * row or view makes this a no-op. A style update is requested only when both updateStyle and
	 * highlightEnabled are true.
	 */
	public final void updateValue(final ColumnType column, final boolean asUnit, final String formattedValue, final ViewStyle style, final Number value, final boolean updateStyle) {
		final ChartKey rawRow = findRow(column);
		if (rawRow != null) {
			final int code = rawRow.code + 1;
			final TextView view = asUnit ? (unitViews.containsKey(new Integer(code)) ? ((TextView) unitViews.get(new Integer(code))) : null) : (labelViews.containsKey(new Integer(code)) ? ((TextView) labelViews.get(new Integer(code))) : null);
			if (view != null) { MarketUtils.postToActivity(new MultiViewTask(view, formattedValue == null ? "" : formattedValue, style, value, updateStyle && highlightEnabled, 1), activity); }
		}
	}
}
