/*
 * Hosts tooltip views over a chart, draws every visible series renderer in the owning modifier's
 * groups, and lays the tooltip children out so they do not overlap. During a layout pass,
 * positionTooltip offsets and clamps each child's bounds. It then inserts them into rects, kept
 * sorted by top edge, or by left edge when the x axis is hidden, and childOrder records which
 * child each entry belongs to. onLayout then stacks the sorted rects so each starts where the
 * previous one ended, and clears both lists. Both steps read modifier.xAxisActive, so they agree
 * only while it stays unchanged within a pass.
 */
package app.chart.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.layout.BaseLayout;
import app.chart.render.SeriesRenderer;
import app.observable.ProjectedCollection;

import com.scichart.core.model.IntegerValues;

import java.util.ArrayList;
import java.util.Iterator;

public final class GroupedTooltipLayout extends BaseLayout {
	public final GroupedTooltipModifier modifier;
	/**
	 * Runs parallel to rects: entry i is the child index of the rect at sorted position i.
	 */
	public final IntegerValues childOrder = new IntegerValues();
	/**
	 * Holds the children's own TooltipLayoutParams.bounds objects, so shifting a rect here edits
	 * that child's params.
	 */
	public final ArrayList rects = new ArrayList();

	public GroupedTooltipLayout(GroupedTooltipModifier modifier, Context context) {
		super(context);
		this.modifier = modifier;
		// ViewGroup skips onDraw by default; clearing this flag lets the series renderers draw.
		this.setWillNotDraw(false);
	}

	@Override
	public final boolean checkLayoutParams(ViewGroup.LayoutParams params) {
		// When a child is added, params rejected here are replaced through generateLayoutParams,
		// which is what lets positionTooltip cast them without a check.
		return params instanceof TooltipLayoutParams;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until the modifier's services report attached.
		if (this.modifier.modifierServices.attached) {
			Iterator iterator = this.modifier.renderGroups.iterator();

			while (iterator.hasNext()) {
				ModifierGroupState state = (ModifierGroupState) iterator.next();
				ProjectedCollection projections = state.series;

				for (int i = 0; i < projections.size(); i++) {
					SeriesRenderer renderer = (SeriesRenderer) projections.get(i);
					if (renderer.getSeriesInfo().visible) {
						renderer.drawSeries(canvas);
					}
				}
			}

		}
	}

	/**
	 * The value stored is the number of earlier insertions, so it equals the child index only if
	 * children are positioned in index order, starting from empty lists.
	 */
	public final void insertRect(int index, Rect rect) {
		this.rects.add(index, rect);
		// remembers which child the inserted rect belongs to
		this.childOrder.add(index, this.childOrder.size());
	}

	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		ArrayList rectList = this.rects;
		super.onLayout(changed, left, top, right, bottom);
		IntegerValues order = this.childOrder;
		int count = order.size();
		// With no positioned children there is nothing to stack.
		if (count > 0) {
			try {
				if (this.modifier.xAxisActive) {
					this.layoutVertical(count);
				} else {
					this.layoutHorizontal(count);
				}
			} finally {
				// Both lists are cleared even if stacking throws, so the next pass starts empty
				// and the child numbering in insertRect restarts at 0.
				order.clear();
				rectList.clear();
			}

		}
	}

	/**
	 * Walks the rects in top order, with minTop holding the previous rect's bottom; a rect that
	 * starts above it moves down and keeps its height. Example: rects 0..20 and 10..30 become
	 * 0..20 and 20..40.
	 */
	public final void layoutVertical(int count) {
		int minTop = 0;

		for (int i = 0; i < count; ++i) {
			int childIndex = this.childOrder.get(i);
			Rect rect = (Rect) this.rects.get(i);
			int top = rect.top;
			// push down so that it does not overlap the previous tooltip
			if (top < minTop) {
				int shift = minTop - top;
				rect.top = top + shift;
				rect.bottom += shift;
			}

			this.getChildAt(childIndex).layout(rect.left, rect.top, rect.right, rect.bottom);
			minTop = rect.bottom;
		}

	}

	/**
	 * Does the same stacking along x. Example: 5..55 and 30..80 become 5..55 and 55..105.
	 */
	public final void layoutHorizontal(int count) {
		int minLeft = 0;

		for (int i = 0; i < count; ++i) {
			int childIndex = this.childOrder.get(i);
			Rect rect = (Rect) this.rects.get(i);
			int left = rect.left;
			// push right so that it does not overlap the previous tooltip
			if (left < minLeft) {
				int shift = minLeft - left;
				rect.left = left + shift;
				rect.right += shift;
			}

			this.getChildAt(childIndex).layout(rect.left, rect.top, rect.right, rect.bottom);
			minLeft = rect.right;
		}

	}

	@Override
	public final void positionTooltip(View view, int left, int top, int right, int bottom) {
		int measuredWidth = view.getMeasuredWidth();
		int newLeft = (int) ((float) left + 6.0F);
		int newRight = (int) ((float) right + 6.0F);
		int newTop = (int) ((float) top + 6.0F);
		int newBottom = (int) ((float) bottom + 6.0F);
		// moves the tooltip to the other side when it would run past the right edge
		if (newRight > this.getWidth()) {
			float shift = (float) measuredWidth + 12.0F;
			newLeft = (int) ((float) newLeft - shift);
			newRight = (int) ((float) newRight - shift);
		}

		int height = this.getHeight();
		if (newBottom > height) {
			int overflow = newBottom - height;
			newTop -= overflow;
			newBottom -= overflow;
		}

		// The top clamp runs last, so a tooltip taller than the layout keeps its top at 0 and runs
		// past the bottom; the horizontal flip has no clamp at the left edge.
		if (newTop < 0) {
			int overflow = -newTop;
			newTop += overflow;
			newBottom += overflow;
		}

		// Writes into the child's own params object.
		Rect bounds = ((TooltipLayoutParams) view.getLayoutParams()).bounds;
		bounds.set(newLeft, newTop, newRight, newBottom);
		int count = this.rects.size();
		int index = 0;
		// keeps the rects sorted by top (or left) edge
		if (count > 0) {
			if (this.modifier.xAxisActive) {
				if (bounds.top >= ((Rect) this.rects.get(0)).top) {
					while (index < count && bounds.top >= ((Rect) this.rects.get(index)).top) {
						++index;
					}
				}
			} else {
				if (bounds.left >= ((Rect) this.rects.get(0)).left) {
					while (index < count && bounds.left >= ((Rect) this.rects.get(index)).left) {
						++index;
					}
				}
			}
		}

		this.insertRect(index, bounds);
	}

	@Override
	public final ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new TooltipLayoutParams();
	}

	@Override
	public final ViewGroup.LayoutParams generateLayoutParams(AttributeSet attributes) {
		return new TooltipLayoutParams(this.getContext(), attributes);
	}

	@Override
	public final ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
		return new TooltipLayoutParams(params);
	}
}
