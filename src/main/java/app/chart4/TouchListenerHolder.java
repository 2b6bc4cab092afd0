package app.chart4;

/**
 * The adorner layer of a chart surface: it passes touches to the annotations registered with it
 * and draws their selection.
 */
public interface TouchListenerHolder {
    void addTouchListener(ChartLayerHost listener);

    void removeTouchListener(ChartLayerHost listener);

    void postInvalidate();
}
