/*
 * Drives cursor-following tooltips for groups of series on a chart. onAttach creates a
 * GroupedTooltipLayout and adds it as an overlay, and onDetach removes it. On cursor move or down,
 * updateTooltips hit-tests every series of each group at the cursor while holding read locks.
 * Renderers with a hit place their tooltip through positioner, the rest are cleared, and then the
 * layout is invalidated; when the cursor leaves, every renderer is cleared. It also records
 * whether the x axis is visible, which the layout uses to choose how it stacks tooltips.
 */
package app.chart.tooltip;

import android.graphics.PointF;
import android.support.annotation.NonNull;

import java.util.Iterator;

import app.axis.label.AxisLabelHost;
import hittest.HitTestResult;
import app.annotation.LabelLayoutBuilder;
import app.chart.modifiers.PaintedOverlayModifier;
import app.chart.render.SeriesRenderer;
import app.services.AnnotationServices;
import app.observable.ObservableArrayList;
import app.theme.ChartTheme;

import chart.series.RenderableSeries;
import display.ReadLockable;

public abstract class GroupedTooltipModifier extends SeriesCursorModifier {
	/**
	 * Set in onAttach and nulled in onDetach.
	 */
	public GroupedTooltipLayout surface;
	/**
	 * Each entry is a group state holding its projected renderers, a reusable hit result and a
	 * tooltip point.
	 */
	public final ObservableArrayList renderGroups = new ObservableArrayList();
	public final LabelLayoutBuilder surfaceParams = new LabelLayoutBuilder(-1, -1);
	public final ViewPositioner positioner = new ViewPositioner();
	public boolean xAxisActive;

	public GroupedTooltipModifier() {
		super(PaintedOverlayModifier.class);
	}

	@Override
	public void onAttach(@NonNull AnnotationServices services) {
		super.onAttach(services);
		this.surface = new GroupedTooltipLayout(this, this.hostView.getContext());
		this.hostView.getModifierSurface().addOverlay(this.surface, this.surfaceParams);
	}

	@Override
	public void onDetach() {
		// The overlay is removed while the reference is still set; surface is nulled only after
		// super.onDetach.
		this.parentSurface.getModifierSurface().removeOverlay(this.surface);
		super.onDetach();
		this.surface = null;
	}

	@Override
	public final boolean shouldRender(HitTestResult hitTestResult) {
		// True only for a hit that is not excluded and lands on x or y.
		return !hitTestResult.excluded && (hitTestResult.xHit || hitTestResult.yHit);
	}

	@Override
	public void onCursorMove(PointF pointF, boolean isPrimary) {
		this.cursorPoint.set(pointF);
		updateTooltips(pointF);
	}

	@Override
	public void onCursorDown(PointF pointF, boolean isPrimary) {
		this.cursorPoint.set(pointF);
		updateTooltips(pointF);
	}

	@Override
	public void onCursorLeave(PointF pointF, boolean isPrimary) {
		this.cursorPoint.set(pointF);
		// Leaving clears every renderer instead of hit-testing at the last point.
		resetSeries();
	}

	@Override
	public final void hideTooltips() {
		ObservableArrayList holder = this.seriesHolder;
		Iterator iterator = this.renderGroups.iterator();

		// Rebinds each group's projected series to seriesHolder.
		while (iterator.hasNext()) {
			((ModifierGroupState) iterator.next()).series.setSource(holder);
		}

	}

	public final void resetSeries() {
		Iterator groupIterator = this.renderGroups.iterator();

		while (groupIterator.hasNext()) {
			ModifierGroupState state = (ModifierGroupState) groupIterator.next();
			Iterator rendererIterator = (state.series).iterator();

			while (rendererIterator.hasNext()) {
				SeriesRenderer renderer = (SeriesRenderer) rendererIterator.next();
				// Each renderer is pointed back at its group owner's surface before it is cleared.
				renderer.setSurface(state.owner.surface);
				renderer.clear();
			}
		}

	}

	@Override
	public final void useTheme(ChartTheme chartTheme) {
		Iterator iterator = this.renderGroups.iterator();

		while (iterator.hasNext()) {
			((ModifierGroupState) iterator.next()).useTheme(chartTheme);
		}

	}

	public final void updateTooltips(PointF pointF) {
		// All work, including the invalidate, is skipped while detached or inactive.
		if (this.modifierServices.attached && this.active) {
			AxisLabelHost axisLabelsHost = this.parentSurface.getXAxis();
			// Recomputed on every update. It chooses vertical or horizontal stacking in
			// GroupedTooltipLayout.
			this.xAxisActive = axisLabelsHost != null && axisLabelsHost.getVisibility() == android.view.View.VISIBLE;

			Iterator groupIterator = this.renderGroups.iterator();

			while (groupIterator.hasNext()) {
				ModifierGroupState state = (ModifierGroupState) groupIterator.next();
				float x = pointF.x;
				float y = pointF.y;
				// One hit result per group is reused for every series in that group, so each
				// selectAt overwrites the result of the series before it.
				HitTestResult hitInfo = state.hitInfo;
				Iterator rendererIterator = (state.series).iterator();

				while (rendererIterator.hasNext()) {
					SeriesRenderer renderer = (SeriesRenderer) rendererIterator.next();
					RenderableSeries series = renderer.getRenderableSeries();
					GroupedTooltipModifier owner = state.owner;
					if (owner.isSeriesIncluded(series)) {
						ReadLockable paletteLock = series.getRenderPalette();
						ReadLockable seriesLock = series.getLock();
						// Both read locks are taken, palette first, and released in reverse order
						// in finally, so an exception from selectAt still unlocks them.
						paletteLock.readLock();
						seriesLock.readLock();

						boolean shown = false;
						try {
							series.selectAt(hitInfo, x, y);
							if (owner.shouldRender(hitInfo) && series.isHighlightable()) {
								renderer.updateHit(hitInfo, owner.hitTestEnabled);
								renderer.attachSurface(owner.surface);
								renderer.updateTooltip(owner.positioner, state.point);
								shown = true;
							}
						} finally {
							seriesLock.unlockRead();
							paletteLock.unlockRead();
						}

						// Only a rendered tooltip skips the clear below; excluded series, misses
						// and series that are not highlightable all fall through to it.
						if (shown) {
							continue;
						}
					}

					renderer.setSurface(owner.surface);
					renderer.clear();
				}
			}

			// A single invalidate after all groups lets GroupedTooltipLayout.onDraw redraw every
			// renderer in one pass.
			this.surface.invalidate();
		}

	}
}
