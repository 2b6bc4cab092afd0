/*
 * Builds an axis around a DateChart made from the context, then sets that chart's minimal zoom
 * through the inherited chart field.
 */
package app.axis.builder;

import android.content.Context;

import app.axis.label.DateChart;
import app.dialog.BaseAxisBuilder;

public final class AxisLabelBuilder extends BaseAxisBuilder {

    public AxisLabelBuilder(Context context) {
        super(new DateChart(context), context.getResources().getDisplayMetrics());
        ((DateChart) chart).setMinimalZoom(.01);
    }
}
