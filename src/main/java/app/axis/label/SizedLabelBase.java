/*
 * Renderable with a measured width and height, which disposes itself when finished.
 */
package app.axis.label;

import app.chart.base.Resettable;
import app.diagnostics.Finishable;
import paint.Renderable;

public abstract class SizedLabelBase extends Resettable implements Renderable, Finishable {

	public int width;
	public int height;

	@Override
	public final void onFinished() {
		dispose();
	}
}
