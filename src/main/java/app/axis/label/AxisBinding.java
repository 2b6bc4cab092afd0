package app.axis.label;

import android.support.annotation.NonNull;

import app.services.AnnotationServices;
import app.chart.base.Hittable;
import app.timeseries.Invalidatable;
import app.chart.base.ValueListener;

/**
 * Forwards every invalidation and value change to the bound model. It counts as attached exactly
 * while model is non-null.
 */
public final class AxisBinding implements Hittable, ValueListener, Invalidatable {

	public LabelSeriesModel model;

	public AxisBinding() {

	}

	public AxisBinding(LabelAxis labels) {
		model = labels;
	}

	@Override
	public boolean isAttached() {
		return model != null;
	}

	@Override
	public void attachTo(@NonNull AnnotationServices services) {
		model = (AxisLabelHost) services.getService(AxisLabelHost.class);
	}

	@Override
	public void release() {
		model = null;
	}

	@Override
	public void onInvalidated(boolean force) {
		((LabelAxisBase) model).onInvalidate(false);
	}

	@Override public void onChanged(Object sender, Object data) {
		((LabelAxisBase) model).onInvalidate(false);
	}
}
