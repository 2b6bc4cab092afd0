/*
 * Draws the series as one polyline through the render coordinates of a LineState. onUpdate copies
 * the smoothed flag and the draw mode into that state, and drawSeries then reads them. Drawing is
 * skipped when the stroke width is zero or the brush is missing or fails its d() check. The
 * constructor pairs a composite hit tester with a point hit test calculator.
 */
package chart.series;

import app.property.BoolProperty;
import app.theme.ChartTheme;
import chart.hittest.CompositeHitTester;
import chart.hittest.LineStyle;
import chart.hittest.MarkerRenderer;
import chart.hittest.PointHitTestCalculator;
import chart.hittest.StrokeCalculator;
import chart.state.LineState;
import chart.state.RenderState;
import paint.DrawCanvas;
import paint.PaintFactory;
import paint.Scalable;
import paint.StrokeStyle;

public final class LineRenderableSeries extends PointRenderableSeries {
    /**
     * Copied into LineState.smooth by onUpdate.
     */
    public final BoolProperty smoothed = new BoolProperty(invalidator);

    @Override
    public final void drawSeries(DrawCanvas canvas, PaintFactory styleFactory, RenderState state) {
        float strokeThickness = strokeWidth.value;
        if (strokeThickness == 0) {
            // Returns before the painter is fetched, so begin and finish are not called.
            return;
        }
        StrokeStyle lineColor = brushStyle.value;
        if (lineColor == null || !lineColor.d()) {
            return;
        }
        LineState data = (LineState) state;
        Scalable horizontalStroke = styleFactory.obtainScalable(lineColor, strokeThickness);
        SeriesPainter seriesPainter = services.getService(SeriesPainter.class);
        seriesPainter.begin(canvas, data);
        seriesPainter.drawPolyline(horizontalStroke, data.xCoords, data.yCoords, data.smooth, data.closed);
        seriesPainter.finish();
    }

    @Override
    public final void onUpdate() {
        final LineState data = (LineState) renderData;
        data.smooth = smoothed.value;
        final DrawMode drawMode = this.drawMode.value;
        // ClosedLines gives a closed polyline, and Gaps, the default, gives an open one.
        data.closed = drawMode == DrawMode.ClosedLines;
    }

    @Override
    public final void useTheme(ChartTheme chartTheme) {
        // Replaces the brush with the theme's line style; the base useTheme does nothing.
        this.brushStyle.setValue(chartTheme.getLineSeriesStyle());
    }

    /** Creates a series that renders its data as a line. */
    public LineRenderableSeries() {
        super(new LineState(), new CompositeHitTester(new MarkerRenderer(), new StrokeCalculator(1)), new PointHitTestCalculator());
        // Replaces the PointStyle set by the PointRenderableSeries constructor.
        setStyle(new LineStyle());
    }
}
