package app.chart.base;

import android.view.View;

/**
 * A chart part backed by a view.
 */
public interface Lifecycle {
    View getView();

    boolean containsPoint(float x, float y);

    void requestRedraw();
}
