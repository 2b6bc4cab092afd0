/*
 * Forwards each ObjectState item to the owning group's onAxisChanged; owner must be set before any
 * item arrives.
 */
package chart.axes;

import app.util.ItemListener;
import display.ObjectState;

public final class AxisRemovedListener implements ItemListener<ObjectState> {
    public ChartModifierGroup owner;

    @Override
    public final void onItem(ObjectState object) {
        owner.onAxisChanged(object);
    }
}
