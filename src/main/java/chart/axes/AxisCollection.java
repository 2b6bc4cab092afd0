/*
 * Holds a chart's axes as an observable list and looks axes up by ID. When constructed, it selects
 * the first axis if the list has axes and none is selected yet. A lookup that matches more than
 * one axis is rejected with an error that names the ID.
 */
package chart.axes;

import app.axis.label.AxisLabelHost;
import app.observable.ObservableArrayList;

import java.util.Objects;

public final class AxisCollection extends ObservableArrayList {
    public AxisCollection() {
        android.support.v4.media.session.TargetHolder listener = new android.support.v4.media.session.TargetHolder(16, this);
        removeObserver(listener);
        addObserver(listener);

        boolean empty = isEmpty();
        // first stays null on an empty list, which skips the selection step below.
        AxisLabelHost first = empty ? null : (AxisLabelHost) this.get(0);
        boolean anySelected = false;
        int i = 0;
        int count = this.size();
        // The scan stops at the first selected axis, because only whether any axis is selected
        // matters.
        while (i < count) {
            AxisLabelHost axis = (AxisLabelHost) this.get(i);
            if (axis.isSelected()) {
                anySelected = true;
                break;
            }
            ++i;
        }

        // when no axis is selected, the first one becomes selected
        if (!anySelected && first != null) {
            first.setSelected(true);
        }
    }

    /**
     * Returns the single axis whose ID equals id, or null if there is none; Objects.equals lets a
     * null id match an axis whose ID is null.
     */
    public final AxisLabelHost getAxisById(String id) {
        Object found = null;
        try {
            for (AxisLabelHost axis : (Iterable<AxisLabelHost>) this) {
                if (Objects.equals(axis.getAxisId(), id)) {
                    if (found != null) {
                        // The catch below takes this exception and throws a new one whose message
                        // names the ID.
                        throw new UnsupportedOperationException("There is more than on element");
                    }
                    found = axis;
                }
            }

            return (AxisLabelHost) found;
        } catch (UnsupportedOperationException e) {
            String s1 = Objects.toString(id);
            throw new UnsupportedOperationException(String.format("AxisCollection.getAxisById('%s') returned more than one axis with the ID=%s. Please check you have assigned correct axis Ids when you have multiple axes in SciChart", s1, s1));
        }
    }
}
