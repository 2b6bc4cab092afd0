/*
 * Selects how tick labels are placed from the host's coordinate mode and runs the host's start-up
 * hooks. Rendering and disposal are delegated to the chosen placer.
 */
package app.axis.label;

import paint.DrawCanvas;
import paint.PaintFactory;
import paint.Renderable;

public final class LabelStyleController extends LabelSeriesBase implements Renderable {
	public LabelPlacer placer;

	public int top;
	public int gap;

	public LabelStyleController() {
		super();
	}

	@Override
	public void onHostAttached(AxisLabelHost host) {
		// Mode 3 depends on orientation: horizontal axes measure plain text, and others rotate
		// labels up. Other ordinals keep the previous placer.
		switch (host.getCoordinateMode().ordinal()) {
			case 0:
				placer = new TextLabelMeasurer();
				break;
			case 1:
				placer = new RotatedUpLabelRenderer();
				break;
			case 2:
				placer = new RotatedDownLabelRenderer();
				break;
			case 3:
				if (host.isHorizontal()) {
					placer = new TextLabelMeasurer();
				} else {
					placer = new RotatedUpLabelRenderer();
				}
				break;
		}
		// The choice is restored after the host hooks, which undoes any change they make to the
		// field.
		final LabelPlacer placer = this.placer;
		host.onStart();
		host.onReady();
		host.onSeriesAdded();
		host.onSurfaceReady();
		this.placer = placer;
	}

	@Override
	public void disposeResources() {
		release(placer);
		placer = null;
	}

	@Override
	public void renderTo(DrawCanvas target, PaintFactory factory) {
		placer.renderTo(target, factory);
	}

	@Override
	public void onFinished() {
		placer.dispose();
	}
}
