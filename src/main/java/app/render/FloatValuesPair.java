package app.render;

import com.scichart.core.model.FloatValues;

import app.property.Resettable2;

/**
 * Paired x and y float buffers; clear empties both together.
 */
public final class FloatValuesPair implements Resettable2 {

    public final FloatValues xValues = new FloatValues();
    public final FloatValues yValues = new FloatValues();

    @Override
    public final void clear() {
        xValues.clear();
        yValues.clear();
    }
}
