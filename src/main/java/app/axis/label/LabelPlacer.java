/*
 * Abstract contract: place labels on an AxisLabelHost, measure one into a Rect, clear text.
 */
package app.axis.label;

import android.graphics.Rect;

public abstract class LabelPlacer extends SizedLabelBase {
    public abstract void placeLabels(AxisLabelHost host);
    public abstract void measureLabel(Rect labelRect, AxisLabelHost host);
    public abstract void clearText();
}
