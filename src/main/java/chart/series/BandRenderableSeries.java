/*
 * Draws a band between two lines from a BandState and styles it from the chart theme. drawSeries
 * gets the SeriesPainter from the series services and wraps all drawing between begin and finish.
 * When the point width is above 1 it draws a filled band using four styles scaled by the stroke
 * width. Otherwise it draws just the two lines with default scaling. useTheme sets the fill and
 * stroke brushes from the theme's candlestick styles, and the constructor pairs the BandState with
 * the band hit tester and calculator.
 */
package chart.series;

import android.graphics.Color;

import app.chart.core.Property;
import app.theme.ChartTheme;
import chart.hittest.BandHitTestCalculator;
import chart.hittest.BandHitTester;
import chart.state.BandState;
import chart.state.RenderState;
import paint.ColorShader;
import paint.DrawCanvas;
import paint.PaintFactory;
import paint.PaintShader;
import paint.Pen;
import paint.Scalable;
import paint.ShaderScope;
import paint.StrokeStyle;

/** Represents a band renderable series. */

public final class BandRenderableSeries extends com.scichart.charting.visuals.renderableSeries.TwoLineSeriesBase {

    /**
     * Fill brush; its default is a fully transparent color. It is built on the same invalidator as
     * the base class's style properties.
     */
    public final Property<PaintShader> fillColor = new Property<>(invalidator, new ColorShader(Color.TRANSPARENT));
    /**
     * Stroke brush; its default is a fixed color. Only the filled-band branch reads it.
     */
    public final Property<PaintShader> strokeColor = new Property<>(invalidator, new ColorShader(0xff4682b4));

    /** {@inheritDoc} */
    @Override
    public final void drawSeries(DrawCanvas surface, PaintFactory styleFactory, RenderState state) {
        BandState data = (BandState) state;
        SeriesPainter seriesPainter = services.getService(SeriesPainter.class);
        seriesPainter.begin(surface, data);
        // Picks the branch. With a pointWidth of 3 the filled band is drawn; with 1 or less only
        // the two lines are drawn.
        if (data.pointWidth > 1) {
            float s = strokeWidth.value;
            // A zero stroke width skips all drawing in this branch, but begin and finish still
            // run. The thin branch below never reads the stroke width.
            if (s != 0) {
                // The band is drawn only if all four styles are set and at least one of them is visible.
                StrokeStyle lineColor = C.value;
                StrokeStyle lineColor2 = D.value;
                PaintShader fillBrush = fillColor.value;
                PaintShader strokeBrush = strokeColor.value;
                if (lineColor != null && lineColor2 != null && fillBrush != null && strokeBrush != null) {
                    boolean isValidSeries = lineColor.d() || lineColor2.d()
                            || fillBrush.d() || strokeBrush.d();
                    if (isValidSeries) {
                        // Both line scalables and both pens are scaled by the same stroke width s.
                        // The pens use per-primitive shader scope.
                        Scalable shaderA = styleFactory.obtainScalable(lineColor, s);
                        Scalable shaderB = styleFactory.obtainScalable(lineColor2, s);
                        ShaderScope pointShaderScope = ShaderScope.PerPrimitive;
                        Pen linePenA = styleFactory.obtainScaledEffect(s, fillBrush, pointShaderScope);
                        Pen linePenB = styleFactory.obtainScaledEffect(s, strokeBrush, pointShaderScope);
                        // Arguments follow the SeriesPainter parameter order: the two pens, the
                        // two scalables, x coordinates, then the fill and line y arrays, then the
                        // values and point width.
                        seriesPainter.drawFilledBetween(linePenA, linePenB, shaderA, shaderB, data.xCoords, data.fillYCoords,
                                data.yCoords, data.y1Coords, data.fillY1Coords, data.xValues, data.yValues, data.pointWidth);
                    }
                }
            }
        } else {
            // The thin branch needs only the two line styles; the fill and stroke brushes are
            // ignored here.
            StrokeStyle lineColor = C.value;
            StrokeStyle lineColor2 = D.value;
            if (lineColor != null && lineColor2 != null) {
                if (lineColor.d() || lineColor2.d()) {
                    Scalable shaderA = styleFactory.obtainDefaultScalable(lineColor);
                    Scalable shaderB = styleFactory.obtainDefaultScalable(lineColor2);
                    seriesPainter.drawBand(shaderA, shaderB, data.xCoords, data.yCoords, data.y1Coords, data.xValues, data.yValues);
                }
            }
        }
        // Pairs with begin on every branch, including when nothing was drawn.
        seriesPainter.finish();
    }

    /** {@inheritDoc} */
    @Override
    public final void useTheme(ChartTheme theme) {
        super.useTheme(theme);
        // Swapped mapping: the stroke takes the theme's fill-down style and the fill takes the
        // fill-up style.
        strokeColor.setValue(theme.getCandleStickFillDownStyle());
        fillColor.setValue(theme.getCandleStickFillUpStyle());
    }

/** Creates a BandRenderableSeries. */
    public BandRenderableSeries() {
        // The BandState becomes the render state that drawSeries casts back, so any other state
        // type would fail that cast.
        super(new BandState(), new BandHitTester(), new BandHitTestCalculator());
    }
}
