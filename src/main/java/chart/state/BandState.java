package chart.state;

import com.scichart.core.model.FloatValues;

import chart.render.PointState;

/**
 * Render data of a band: the first line in the point coordinates, the second line in y1Coords,
 * the fill edges in fillYCoords and fillY1Coords, and the pixel width of a point (above 1 the
 * band is filled).
 */
public final class BandState extends PointState {
    public final FloatValues y1Coords = new FloatValues();
    public final FloatValues fillYCoords = new FloatValues();
    public final FloatValues fillY1Coords = new FloatValues();
    public float pointWidth;

    @Override
    public void clear() {
        super.clear();
        y1Coords.clear();
        fillYCoords.clear();
        fillY1Coords.clear();
        pointWidth = 0;
    }
}
