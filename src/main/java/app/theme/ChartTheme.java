/*
 * Lists every drawing style a chart reads from a theme. It covers strokes for grid, cursor,
 * rollover, rubber-band, series and candlestick lines, and fills for columns, axis bands, candles
 * and the series area. It also covers font styles for tick, title, tooltip and annotation text,
 * major and minor tick lengths, drawable ids for backgrounds and the annotation grip style.
 * ThemeManager passes an instance to ThemeConsumer.useTheme.
 */
package app.theme;

import android.support.annotation.DrawableRes;
import android.support.annotation.StyleRes;

import paint.ColorShader;
import paint.ColoredStroke;
import paint.FontStyle;

import app.chart4.CircleResizingGrip;

public interface ChartTheme {

    ColorShader getColumnFillStyle();

    FontStyle getTickTextStyle();

    CircleResizingGrip getAnnotationGripsStyle();

    ColoredStroke getCursorLineStyle();

    ColoredStroke getMinorGridLinesStyle();

    /**
     * Identifies the style resource the theme's values were read from.
     */
    @StyleRes
    int getStyleId();

    ColorShader getCandleStickFillUpStyle();

    ColorShader getAxisBandsFillStyle();

    /**
     * StyleResourceTheme fills this with a pixel length.
     */
    float getMajorTickLinesLength();

    ColoredStroke getRenderableSeriesAreaBorderStyle();

    ColorShader getRenderableSeriesAreaFillStyle();

    float getMinorTickLinesLength();

    ColoredStroke getMajorGridLinesStyle();

    ColoredStroke getCandleStickStrokeUpStyle();

    FontStyle getAxisTooltipTextStyle();

    ColoredStroke getRubberBandStrokeStyle();

    FontStyle getTitleTextStyle();

    ColorShader getCandleStickFillDownStyle();

    @DrawableRes
    int getLabelBackgroundResource();

    ColoredStroke getRolloverLineStyle();

    @DrawableRes
    int getBackgroundResource();

    ColoredStroke getCursorLineBorderStyle();

    ColoredStroke getLineAnnotationStyle();

    @DrawableRes
    int getAxisTooltipBackgroundResource();

    ColoredStroke getCandleStickStrokeDownStyle();

    FontStyle getTextAnnotationStyle();

    ColoredStroke getLineSeriesStyle();

    ColoredStroke getColumnLineStyle();
}
