/*
 * Builds an immutable chart theme from one Android style resource. The constructor first converts
 * default sizes from sp and dip into pixels with the device display metrics. It then reads every
 * themed attribute from a single TypedArray, using a default for each one the style leaves unset.
 * After recycling that array it wraps the colours and sizes into stroke, fill, font and grip
 * objects held in final fields. The interface getters only return those fields, so every call
 * returns the same instance for the theme's lifetime.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.StyleRes;
import android.support.v4.media.session.g_2;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import resources.DrawableResources;
import resources.ThemeProviderAttrs;

import paint.ColorShader;
import paint.ColoredStroke;
import paint.FontStyle;

import app.chart4.CircleResizingGrip;

public final class StyleResourceTheme implements ChartTheme {

    /**
     * The style resource passed to the constructor; getStyleId returns it unchanged.
     */
    public final int styleId;

    /**
     * Drawable id for the chart background, taken from the style or a dark background drawable
     * when unset.
     */
    public final
    @DrawableRes
    int backgroundResource;
    /**
     * Falls back to the same default drawable as axisTooltipBackgroundResource when the style sets
     * no label background.
     */
    public final
    @DrawableRes
    int labelBackgroundResource;
    public final
    @DrawableRes
    int axisTooltipBackgroundResource;

    /**
     * Tick lengths are in pixels as getDimension returns them, or the raw defaults 10 and 20 when
     * unset.
     */
    public final float minorTickLinesLength;
    public final float majorTickLinesLength;
    /**
     * Each style object from here down is created once, after the TypedArray is recycled, and is
     * never reassigned.
     */
    public final ColorShader areaFillStyle;
    public final ColoredStroke areaBorderStyle;
    public final FontStyle tickTextStyle;
    public final FontStyle titleTextStyle;
    public final ColoredStroke majorGridLinesStyle;
    public final ColoredStroke minorGridLinesStyle;
    public final ColorShader axisBandsFillStyle;
    public final ColoredStroke rolloverLineStyle;
    public final ColoredStroke cursorLineStyle;
    public final ColoredStroke cursorLineBorderStyle;
    public final ColoredStroke rubberBandStrokeStyle;
    public final FontStyle axisTooltipTextStyle;
    public final ColoredStroke lineSeriesStyle;
    public final ColoredStroke columnLineStyle;
    public final ColoredStroke candleStickStrokeUpStyle;
    public final ColoredStroke candleStickStrokeDownStyle;
    public final ColorShader candleStickFillUpStyle;
    public final ColorShader candleStickFillDownStyle;
    public final ColoredStroke lineAnnotationStyle;
    /**
     * Its size falls back to the general text size when the style sets no annotation text size.
     */
    public final FontStyle textAnnotationStyle;
    public final ColorShader columnFillStyle;
    public final CircleResizingGrip annotationGripsStyle;

    /**
     * Needs a Context whose resources and theme can resolve styleId, because both the display
     * metrics and the attribute values come from it.
     */
    public StyleResourceTheme(final Context context, @StyleRes final int styleId) {
        this.styleId = styleId;
        // Display metrics turn sp and dip defaults into pixels, so the same style gives larger
        // defaults on denser screens.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Example: with a scaled density of 2.0, 18 sp becomes 36 px, 12 sp becomes 24 px and 16
        // sp becomes 32 px, each rounded to an int.
        int defaultTitleSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, displayMetrics));
        int defaultTextSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, displayMetrics));
        int defaultLargeTextSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, displayMetrics));
        // 1 dip at density 2.0 gives 2 px; this thickness is the default for most strokes below.
        int defaultStrokeThickness = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, displayMetrics));
        // The tooltip and cursor defaults are both 2 dip but kept in separate variables, so either
        // can change without touching the other.
        int defaultAxisTooltipStrokeThickness = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, displayMetrics));
        int defaultCursorLineThickness = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, displayMetrics));
        // The annotation grip size of 15 dip is never read from the style.
        int defaultAnnotationsGripsSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, displayMetrics));

        // Resolves the ThemeProvider attribute set against styleId; each getter below returns its
        // default argument for an attribute the style does not define.
        final TypedArray a = context.getTheme().obtainStyledAttributes(styleId, ThemeProviderAttrs.ThemeProvider);
        // Each getResourceId call returns the drawable id the style names, or the given default
        // drawable.
        backgroundResource = a.getResourceId(ThemeProviderAttrs.ThemeProvider_sciChartBackground, DrawableResources.sci_chart_v4_dark_background);
        a.getResourceId(ThemeProviderAttrs.ThemeProvider_legendBackground, DrawableResources.sci_chart_v4_dark_legend_background);
        axisTooltipBackgroundResource = a.getResourceId(ThemeProviderAttrs.ThemeProvider_axisTooltipBackground, DrawableResources.sci_chart_v4_dark_label_background);
        labelBackgroundResource = a.getResourceId(ThemeProviderAttrs.ThemeProvider_labelBackground, DrawableResources.sci_chart_v4_dark_label_background);

        /** Area - border and fill */
        int areaFillSize = a.getDimensionPixelSize(ThemeProviderAttrs.ThemeProvider_renderableSeriesAreaStrokeThickness, defaultStrokeThickness);
        // The area fill and border colours both default to transparent, so the series area shows
        // no fill or border unless the style sets them; the border thickness read just above
        // defaults to 1 dip.
        int areaFillColor = a.getColor(ThemeProviderAttrs.ThemeProvider_renderableSeriesAreaFillColor, Color.TRANSPARENT);
        int areaStrokeColor = a.getColor(ThemeProviderAttrs.ThemeProvider_renderableSeriesAreaBorderColor, Color.TRANSPARENT);

        // getDimensionPixelSize rounds the style's dimension to whole pixels, while the default is
        // already a pixel count from the conversions above.
        int tickTextSize = a.getDimensionPixelSize(ThemeProviderAttrs.ThemeProvider_tickTextSize, defaultTextSize);
        int titleTextSize = a.getDimensionPixelSize(ThemeProviderAttrs.ThemeProvider_titleTextSize, defaultTitleSize);
        // This colour is used for both tick text and title text, since titleTextStyle is built
        // from it too.
        int tickTextColor = a.getColor(ThemeProviderAttrs.ThemeProvider_tickTextColor, Color.BLACK);

        /** Grid lines: minor and major */
        int majorTicksColor = a.getColor(ThemeProviderAttrs.ThemeProvider_majorGridLinesColor, Color.BLACK);
        // Both grid line colours default to black; only their colour is themeable, not their
        // thickness.
        int minorTicksColor = a.getColor(ThemeProviderAttrs.ThemeProvider_minorGridLinesColor, Color.BLACK);

        /** Axis bands fill style */
        int axisBandsColor = a.getColor(ThemeProviderAttrs.ThemeProvider_axisBandsColor, Color.TRANSPARENT);
        // Rollover and cursor line colours default to black.
        int rollOverColor = a.getColor(ThemeProviderAttrs.ThemeProvider_rolloverLineColor, Color.BLACK);
        int cursorLineColor = a.getColor(ThemeProviderAttrs.ThemeProvider_cursorLineColor, Color.BLACK);

        /** RubberBand - fill and stroke */
        int rubberBandStrokeColor = a.getColor(ThemeProviderAttrs.ThemeProvider_rubberBandStrokeColor, Color.BLACK);
        int rubberBandFillColor = a.getColor(ThemeProviderAttrs.ThemeProvider_rubberBandFillColor, Color.TRANSPARENT);

        /** Axis tooltip text */
        int axisTooltipTextSize = a.getDimensionPixelSize(ThemeProviderAttrs.ThemeProvider_axisTooltipTextSize, defaultLargeTextSize);
        // Tooltip text defaults to the 16 sp large size, not the 12 sp tick size.
        int axisTooltipTextColor = a.getColor(ThemeProviderAttrs.ThemeProvider_axisTooltipTextColor, Color.BLACK);

        /** General text style */
        int generalTextSize = a.getDimensionPixelSize(ThemeProviderAttrs.ThemeProvider_defaultTextSize, defaultLargeTextSize);
        // The general text size also serves as the fallback for the text annotation size read
        // further down.
        int generalTextColor = a.getColor(ThemeProviderAttrs.ThemeProvider_defaultTextColor, Color.BLACK);


        /** Mountain series line and fill colors */

        a.getColor(ThemeProviderAttrs.ThemeProvider_mountainLineColor, Color.BLACK);
        int mountainFillColor = a.getColor(ThemeProviderAttrs.ThemeProvider_mountainAreaColor, Color.TRANSPARENT);

        /** Line series color */
        int lineSeriesColor = a.getColor(ThemeProviderAttrs.ThemeProvider_lineSeriesColor, Color.BLACK);

        /** Column series line and fill colors */
        int columnLineColor = a.getColor(ThemeProviderAttrs.ThemeProvider_columnLineColor, Color.BLACK);
        // Column fill defaults to black, like the column outline, so unstyled columns draw solid
        // black.
        int columnFillColor = a.getColor(ThemeProviderAttrs.ThemeProvider_columnFillColor, Color.BLACK);

        /** CandleStick stroke and fill */
        int candleStrokeUpColor = a.getColor(ThemeProviderAttrs.ThemeProvider_candleStickStrokeUpColor, Color.rgb(0, 128, 0));
        // Up candle strokes default to rgb(0,128,0) and down strokes to red; both candle fills
        // default to transparent, so only the outlines get a visible default colour.
        int candleStrokeDownColor = a.getColor(ThemeProviderAttrs.ThemeProvider_candleStickStrokeDownColor, Color.RED);
        int candleFillUpColor = a.getColor(ThemeProviderAttrs.ThemeProvider_candleStickFillUpColor, Color.TRANSPARENT);
        int candleFillDownColor = a.getColor(ThemeProviderAttrs.ThemeProvider_candleStickFillDownColor, Color.TRANSPARENT);

        /** Band's stroke and fill */
        a.getColor(ThemeProviderAttrs.ThemeProvider_bandStrokeUpColor, Color.rgb(0, 128, 0));
        a.getColor(ThemeProviderAttrs.ThemeProvider_bandStrokeDownColor, Color.RED);
        int bandFillUpColor = a.getColor(ThemeProviderAttrs.ThemeProvider_bandFillUpColor, g_2.withOpacity(Color.rgb(0, 128, 0), 0.8f));
        int bandFillDownColor = a.getColor(ThemeProviderAttrs.ThemeProvider_bandFillDownColor, g_2.withOpacity(Color.RED, 0.8f));

        /** Line annotation stroke */
        int lineAnnotationColor = a.getColor(ThemeProviderAttrs.ThemeProvider_lineAnnotationLineColor, Color.WHITE);
        // Line annotations default to a white stroke of 1 dip.
        int lineAnnotationThickness = a.getDimensionPixelSize(ThemeProviderAttrs.ThemeProvider_lineAnnotationLineThickness, defaultStrokeThickness);

        /** Text annotation color, background and size */
        int textAnnotationTextColor = a.getColor(ThemeProviderAttrs.ThemeProvider_textAnnotationTextColor, Color.WHITE);
        int textAnnotationBackgroundColor = a.getColor(ThemeProviderAttrs.ThemeProvider_textAnnotationBackgroundColor, Color.BLACK);
        // Chained fallback: with no annotation or general size in the style and scaled density
        // 2.0, this gives 32 px from the 16 sp default.
        int textAnnotationTextSize = a.getDimensionPixelSize(ThemeProviderAttrs.ThemeProvider_textAnnotationTextSize, generalTextSize);

        /** Annotation grips color and fills */
        int annotationsGripsFillColor = a.getColor(ThemeProviderAttrs.ThemeProvider_defaultAnnotationGripsBackgroundColor, Color.rgb(0, 128, 0));
        // Grips default to an rgb(0,128,0) fill with a white outline.
        int annotationsGripsStrokeColor = a.getColor(ThemeProviderAttrs.ThemeProvider_defaultAnnotationGripsStrokeColor, Color.WHITE);

        /** PieSegment title size and color*/
        int pieSegTitleSize = a.getDimensionPixelSize(ThemeProviderAttrs.ThemeProvider_defaultPieSegmentTitleTextSize, defaultLargeTextSize);
        int pieSegTitleColor = a.getColor(ThemeProviderAttrs.ThemeProvider_defaultPieSegmentTitleTextColor, generalTextColor);

        // getDimension keeps fractional pixels; the default 20 is returned as-is and is not scaled
        // by density, unlike the sp and dip defaults above.
        majorTickLinesLength = a.getDimension(ThemeProviderAttrs.ThemeProvider_majorTickLinesLength, 20);
        minorTickLinesLength = a.getDimension(ThemeProviderAttrs.ThemeProvider_minorTickLinesLength, 10);
        // The TypedArray must not be read after recycle, so every attribute read comes before this
        // line and every object is built after it from plain local values.
        a.recycle();

        areaFillStyle = new ColorShader(areaFillColor);
        // The border uses the style's stroke thickness; every other stroke except the line
        // annotation uses a fixed thickness.
        areaBorderStyle = new ColoredStroke(areaStrokeColor, false, areaFillSize);
        tickTextStyle = new FontStyle(tickTextColor, tickTextSize);
        // Same colour as tick text but the larger title size, 18 sp by default.
        titleTextStyle = new FontStyle(tickTextColor, titleTextSize);
        // Grid lines always get the 1 dip default thickness, whatever the style holds.
        majorGridLinesStyle = new ColoredStroke(majorTicksColor, false, defaultStrokeThickness);
        minorGridLinesStyle = new ColoredStroke(minorTicksColor, false, defaultStrokeThickness);
        axisBandsFillStyle = new ColorShader(axisBandsColor);
        // Rollover and rubber-band strokes use the 2 dip tooltip thickness.
        rolloverLineStyle = new ColoredStroke(rollOverColor, false, defaultAxisTooltipStrokeThickness);
        // The cursor line and its border share one colour and differ only in which 2 dip thickness
        // variable they take.
        cursorLineStyle = new ColoredStroke(cursorLineColor, false, defaultCursorLineThickness);
        cursorLineBorderStyle = new ColoredStroke(cursorLineColor, false, defaultAxisTooltipStrokeThickness);
        new ColorShader(rubberBandFillColor);
        rubberBandStrokeStyle = new ColoredStroke(rubberBandStrokeColor, false, defaultAxisTooltipStrokeThickness);
        new FontStyle(Color.TRANSPARENT, 1);
        axisTooltipTextStyle = new FontStyle(axisTooltipTextColor, axisTooltipTextSize);
        new FontStyle(generalTextColor, generalTextSize);

        /** Mountain series fill */

        new ColorShader(mountainFillColor);

        /** Line series style */
        lineSeriesStyle = new ColoredStroke(lineSeriesColor, true, defaultStrokeThickness);

        /** Column series line and fill styles */
        columnFillStyle = new ColorShader(columnFillColor);
        // Column outlines use the 1 dip default thickness.
        columnLineStyle = new ColoredStroke(columnLineColor, false, defaultStrokeThickness);

        /** CandleStick stroke and fill */
        candleStickStrokeUpStyle = new ColoredStroke(candleStrokeUpColor, false, defaultStrokeThickness);
        // Both candle outlines are 1 dip and differ only in colour.
        candleStickStrokeDownStyle = new ColoredStroke(candleStrokeDownColor, false, defaultStrokeThickness);
        // The candle fills carry the transparent defaults unless the style sets a colour.
        candleStickFillUpStyle = new ColorShader(candleFillUpColor);
        candleStickFillDownStyle = new ColorShader(candleFillDownColor);

        /** Band's fill */
        new ColorShader(bandFillUpColor);
        new ColorShader(bandFillDownColor);

        /** Line annotation stroke */
        lineAnnotationStyle = new ColoredStroke(lineAnnotationColor, true, lineAnnotationThickness);

        /** Text annotation text and background */
        textAnnotationStyle = new FontStyle(textAnnotationTextColor, textAnnotationTextSize);
        new ColorShader(textAnnotationBackgroundColor);

        /** Annotation grips color and fills */
        annotationGripsStyle = new CircleResizingGrip(defaultStrokeThickness, defaultAnnotationsGripsSize, annotationsGripsStrokeColor, annotationsGripsFillColor);

        /** PieSegment title size and color*/
        new FontStyle(pieSegTitleColor, pieSegTitleSize);
    }

    @Override
    public final ColorShader getColumnFillStyle() {
        // Returns the same ColorShader instance on every call.
        return columnFillStyle;
    }

    @Override
    public final FontStyle getTickTextStyle() {
        return tickTextStyle;
    }

    @Override
    public final CircleResizingGrip getAnnotationGripsStyle() {
        // The grip built from the 1 dip stroke, the 15 dip size and the grip stroke and fill
        // colours.
        return annotationGripsStyle;
    }

    @Override
    public final ColoredStroke getCursorLineStyle() {
        return cursorLineStyle;
    }

    @Override
    public final ColoredStroke getMinorGridLinesStyle() {
        return minorGridLinesStyle;
    }

    @Override
    public final int getStyleId() {
        // The style id given to the constructor, not a value read from the style.
        return styleId;
    }

    @Override
    public final ColorShader getCandleStickFillUpStyle() {
        return candleStickFillUpStyle;
    }

    @Override
    public final ColorShader getAxisBandsFillStyle() {
        return axisBandsFillStyle;
    }

    @Override
    public final float getMajorTickLinesLength() {
        // Pixels, with 20 as the unscaled default.
        return majorTickLinesLength;
    }

    @Override
    public final ColoredStroke getRenderableSeriesAreaBorderStyle() {
        return areaBorderStyle;
    }

    @Override
    public final ColorShader getRenderableSeriesAreaFillStyle() {
        return areaFillStyle;
    }

    @Override
    public final float getMinorTickLinesLength() {
        return minorTickLinesLength;
    }

    @Override
    public final ColoredStroke getMajorGridLinesStyle() {
        // The stroke thickness is always the 1 dip default; only the colour comes from the style.
        return majorGridLinesStyle;
    }

    @Override
    public final ColoredStroke getCandleStickStrokeUpStyle() {
        return candleStickStrokeUpStyle;
    }

    @Override
    public final FontStyle getAxisTooltipTextStyle() {
        return axisTooltipTextStyle;
    }

    @Override
    public final ColoredStroke getRubberBandStrokeStyle() {
        return rubberBandStrokeStyle;
    }

    @Override
    public final FontStyle getTitleTextStyle() {
        // Shares its colour with getTickTextStyle.
        return titleTextStyle;
    }

    @Override
    public final ColorShader getCandleStickFillDownStyle() {
        return candleStickFillDownStyle;
    }

    @Override
    @DrawableRes
    public final int getLabelBackgroundResource() {
        // Falls back to the same default drawable as getAxisTooltipBackgroundResource.
        return labelBackgroundResource;
    }

    @Override
    public final ColoredStroke getRolloverLineStyle() {
        return rolloverLineStyle;
    }

    @Override
    @DrawableRes
    public final int getBackgroundResource() {
        return backgroundResource;
    }

    @Override
    public final ColoredStroke getCursorLineBorderStyle() {
        // Same colour as getCursorLineStyle.
        return cursorLineBorderStyle;
    }

    @Override
    public final ColoredStroke getLineAnnotationStyle() {
        return lineAnnotationStyle;
    }

    @Override
    @DrawableRes
    public final int getAxisTooltipBackgroundResource() {
        return axisTooltipBackgroundResource;
    }

    @Override
    public final ColoredStroke getCandleStickStrokeDownStyle() {
        return candleStickStrokeDownStyle;
    }

    @Override
    public final FontStyle getTextAnnotationStyle() {
        // Size falls back to the general text size, then to 16 sp.
        return textAnnotationStyle;
    }

    @Override
    public final ColoredStroke getLineSeriesStyle() {
        // Built with true as its second constructor argument, where every stroke except the line
        // annotation passes false.
        return lineSeriesStyle;
    }

    @Override
    public final ColoredStroke getColumnLineStyle() {
        // Column outline, 1 dip with the themed column line colour.
        return columnLineStyle;
    }
}
