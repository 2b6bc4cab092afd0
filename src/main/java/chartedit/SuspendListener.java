package chartedit;

import app.chart.core.ChartStateListener;

/**
 * Told when a boolean property of its owner changes.
 */
public interface SuspendListener extends ChartStateListener {
}
