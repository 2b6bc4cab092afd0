/*
 * Selects and owns a matching label layout, line renderer and positioner for the attached axis,
 * then renders lines and labels into two separate bounds. The trio is chosen once in
 * onHostAttached. disposeResources releases it and sets the fields to null, so rendering needs a
 * new attach first.
 */
package app.axis.label;

import android.graphics.Rect;
import android.support.v4.media.LeftLabelPositioner;
import android.support.v4.media.TopLabelPositioner;

import androidx.fragment.app.EnumOrdinals;

import app.util.DateUtils;
import paint.DelegatingCanvas;
import paint.DrawCanvas;
import paint.PaintFactory;
import paint.Renderable;

public final class LabelLayoutController extends LabelSeriesBase implements Renderable {

	/**
	 * The positioners are static and shared by every controller, while the layouts and line
	 * renderers are created anew for each selection.
	 */
	public static final LeftLabelPositioner LEFT_POSITIONER = new LeftLabelPositioner();
	public static final GravityLabelPositioner CENTER_POSITIONER = new GravityLabelPositioner();
	public static final BottomLabelPositioner BOTTOM_POSITIONER = new BottomLabelPositioner();
	public static final TopLabelPositioner TOP_POSITIONER = new TopLabelPositioner();
	public final Rect bounds1 = new Rect();
	public final Rect bounds2 = new Rect();
	public final DelegatingCanvas delegate = new DelegatingCanvas();

	public PairPositioner positioner;
	public LabelLayoutBase layout;
	public BaseLineRenderer lineRenderer;

	public int cachedWidth;
	public int cachedHeight;

	public LabelLayoutController() {
		super();
	}

	@Override
	public void onHostAttached(AxisLabelHost host) {
		final int maxLabels = host.getMaxLabelCount();
		final boolean center = host.isEmpty();
		// The ordinal of getMaxLabelCount picks the case and isEmpty swaps the pair. Case 0 gives
		// left when empty and center otherwise, case 1 the reverse, case 2 top or bottom, and case
		// 3 bottom or top. Case 4 also checks isFlipped. Other ordinals leave the fields
		// unchanged.
		switch (EnumOrdinals.ordinal(maxLabels)) {
			case 0:
				if (center) {
					useLeftLayout();
				} else {
					useCenterLayout();
				}
				break;
			case 1:
				if (center) {
					useCenterLayout();
				} else {
					useLeftLayout();
				}
				break;
			case 2:
				if (center) {
					useTopLayout();
				} else {
					useBottomLayout();
				}
				break;
			case 3:
				if (center) {
					useBottomLayout();
				} else {
					useTopLayout();
				}
				break;
			case 4:
				if (center) {
					if (host.isFlipped()) {
						useBottomLayout();
					} else {
						useLeftLayout();
					}
				} else {
					if (host.isFlipped()) {
						useTopLayout();
					} else {
						useCenterLayout();
					}
				}
				break;
		}
	}

	/**
	 * The top and bottom layouts pair a horizontal label layout with vertical-line renderers. The
	 * left and center layouts pair a vertical layout with horizontal-line renderers.
	 */
	public void useTopLayout() {
		layout = new HorizontalLabelLayout();
		lineRenderer = new TopAlignedLabels();
		positioner = TOP_POSITIONER;
	}

	public void useLeftLayout() {
		layout = new VerticalLabelLayout();
		lineRenderer = new LeftAlignedLabels();
		positioner = LEFT_POSITIONER;
	}

	public void useCenterLayout() {
		layout = new VerticalLabelLayout();
		lineRenderer = new CenteredLabels();
		positioner = CENTER_POSITIONER;
	}

	public void useBottomLayout() {
		layout = new HorizontalLabelLayout();
		lineRenderer = new BottomAlignedLabels();
		positioner = BOTTOM_POSITIONER;
	}

	@Override
	public void disposeResources() {
		release(layout);
		release(lineRenderer);
		layout = null;
		lineRenderer = null;
		positioner = null;
	}

	@Override
	public void renderTo(DrawCanvas target, PaintFactory factory) {
		// Lines go through the delegate attached with bounds1, and labels with bounds2. Each
		// detach comes before the next attach, so the delegate holds one target at a time.
		final DelegatingCanvas passThrough = delegate;
		final Rect bounds2 = this.bounds1;
		passThrough.attachTarget(target, bounds2, false);
		lineRenderer.renderTo(passThrough, factory);
		passThrough.detachTarget();
		final Rect bounds3 = this.bounds2;
		passThrough.attachTarget(target, bounds3, false);
		layout.renderTo(passThrough, factory);
		passThrough.detachTarget();
	}

	@Override
	public void onFinished() {
		layout.dispose();
		lineRenderer.dispose();
	}
}
