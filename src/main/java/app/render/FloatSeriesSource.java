/*
 * Refreshable source that exposes its converted x and y floats through getBuffers.
 */
package app.render;

import app.binding.Refreshable;

public interface FloatSeriesSource extends Refreshable {

    FloatValuesPair getBuffers();
}
