/*
 * Keeps a reference to the axis model and turns chart state and binding changes into a non-forced
 * invalidation of it. A non-null reference is what marks the binding as attached.
 */
package app.axis.label;

import android.support.annotation.NonNull;

import app.services.AnnotationServices;
import app.chart.base.Hittable;
import app.chart.core.ChartEventListener;
import app.chart.core.ChartStateListener;

public final class AxisBinding implements Hittable, ChartEventListener, ChartStateListener {

	public LabelSeriesModel model;

	public AxisBinding() {

	}

	public AxisBinding(LabelSeriesModel labels) {
		model = labels;
	}

	@Override
	public boolean isAttached() {
		return model != null;
	}

	/**
	 * Whatever the service lookup returns becomes the model, and isAttached reports whether it is
	 * non-null.
	 */
	@Override
	public void onAttach(@NonNull AnnotationServices services) {
		model = services.getService(AxisLabelHost.class);
	}

	@Override
	public void onDetach() {
		model = null;
	}

	/**
	 * Both callbacks need an attached model, since onDetach sets it to null.
	 */
	@Override
	public void onStateChanged(boolean force) {
		model.onInvalidate(false);
	}

	@Override public void onBindingChanged(Object sender, Object data) {
		model.onInvalidate(false);
	}
}
