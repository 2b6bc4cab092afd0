package app.chart.core;

import android.view.View;

/**
 * A surface that annotation views are placed on as layers.
 */
public interface LayerContainer {
    void addLayer(View layer);

    void removeLayer(View layer);
}
