package chart.series;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.FloatValues;

import app.chart.base.Highlighter;
import chart.state.RenderState;
import paint.DrawCanvas;
import paint.Pen;
import paint.Scalable;

/**
 * Draw calls are made between begin and finish; series get the painter from their service
 * container and reach finish on every path after begin.
 */
public interface SeriesPainter extends Highlighter
{
    /** Draws a polyline through the given x- and y- coordinates. */
    void drawPolyline(Scalable horizontalStroke, FloatValues xCoords, FloatValues yCoords, boolean smooth, boolean seriesClosed);

    /** Prepares the painter to draw on the canvas with the given render data. */
    void begin(DrawCanvas surface, RenderState data);

    /** Ends the drawing started by begin. */
    void finish();

    void drawSegment(Pen horizontalStroke, Scalable horizontalScale, FloatValues xCoords, FloatValues yCoords,
                     float startValue, float xv);

    /** Draws the two lines of a band. */
    void drawBand(Scalable horizontalLine, Scalable line2, FloatValues yCoords1, FloatValues yCoords2,
                  FloatValues zCoords, DoubleValues y2Coords, DoubleValues yCoords);

    /** Draws a band with its area filled using the given pens. */
    void drawFilledBetween(Pen linePen1, Pen linePen2, Scalable shader1, Scalable shader2,
                           FloatValues xCoords, FloatValues yCoords1, FloatValues yCoords2, FloatValues zCoords, FloatValues zCoords1,
                           DoubleValues y2Coords, DoubleValues yCoords, float xv);

    /** Draws point markers at the given x- and y-coordinates. */
    void drawPointMarkers(Scalable pointMarkerCollection, FloatValues xCoords, FloatValues yCoords, float adjustedPointMarkerSize);
}
