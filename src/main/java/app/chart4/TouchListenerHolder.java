package app.chart4;

import app.chart.core.ViewSource;

/**
 * The adorner layer of a chart surface: it passes touches to the annotations registered with it
 * and draws their selection.
 */
public interface TouchListenerHolder extends ViewSource {
    void addTouchListener(ChartLayerHost listener);

    void removeTouchListener(ChartLayerHost listener);

    void postInvalidate();
}
