/*
 * Holds x and y FloatValues buffers in final fields for reuse; clear empties both so the pair can
 * be refilled.
 */
package app.render;

import com.scichart.core.model.FloatValues;

import app.property.Clearable;

public final class FloatValuesPair implements Clearable {

    public final FloatValues xValues = new FloatValues();
    public final FloatValues yValues = new FloatValues();

    @Override
    public final void clear() {
        xValues.clear();
        yValues.clear();
    }
}
