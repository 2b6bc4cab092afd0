package property;

import app.chart.core.ChartStateListener;

/**
 * Told when a boolean (visibility) property of its owner changes.
 */
public interface VisibilityListener extends ChartStateListener {
}
