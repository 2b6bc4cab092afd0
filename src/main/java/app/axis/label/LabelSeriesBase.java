/*
 * Base for parts that attach to an axis host service. It tracks the host and an attached flag, and
 * frees resources on both dispose and detach.
 */
package app.axis.label;

import android.support.annotation.NonNull;

import app.services.AnnotationServices;
import app.chart.base.Hittable;
import app.chart.base.Resettable;
import app.diagnostics.Finishable;

public abstract class LabelSeriesBase extends Resettable implements Hittable, Finishable {
	public AxisLabelHost host;
	public boolean attached;

	public abstract void onHostAttached(AxisLabelHost host);

	public abstract void disposeResources();

	@Override
	public final boolean isAttached() {
		return attached;
	}

	@Override
	public final void dispose() {
		disposeResources();
	}

	@Override
	public final void onDetach() {
		disposeResources();
		host = null;
		attached = false;
	}

	/**
	 * host and attached are set before onHostAttached runs, so subclasses can read the host there.
	 */
	@Override
	public final void onAttach(@NonNull AnnotationServices services) {
		host = services.getService(AxisLabelHost.class);
		attached = true;
		onHostAttached(host);
	}
}
