package app.chart4;

import android.graphics.Canvas;

import app.axis.label.AxisLabelHost;
import app.chart.base.Hittable;
import app.chart.core.EditTransaction;
import app.chart3.ChartSurface;
import app.observable.CollectionChangedEventArgs;
import chart.layers.CoordinateHolder;

/**
 * An annotation as a layer of a chart surface: it follows the surface's axes and series, takes
 * touches from the adorner layer, draws itself and can be selected.
 */
public interface ChartLayerHost extends Hittable {
    String getXAxisId();

    String getYAxisId();

    boolean isSelected();

    void setSelected(boolean selected);

    void clearSelection();

    void setChartListener(CoordinateHolder chartListener);

    void setAxes(AxisLabelHost xAxis, AxisLabelHost yAxis);

    /** The surface's x axes changed. */
    void addMarker(ChartSurface surface);

    /** The surface's y axes changed. */
    void removeMarker(ChartSurface surface);

    void addOverlay(CollectionChangedEventArgs args);

    void removeOverlay(CollectionChangedEventArgs args);

    EditTransaction beginUpdate();

    boolean onTouchDown(float x, float y, TouchListenerHolder adornerLayer);

    boolean onHitTest(float offsetX, float offsetY);

    void onLayerClick();

    void refresh();

    void drawLayer(Canvas canvas);

    void onReset();
}
