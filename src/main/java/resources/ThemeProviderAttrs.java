/*
 * Aliases the app's ThemeProvider styleable as the attribute array plus one index constant per
 * attribute. The attributes cover chart backgrounds, axis tooltips, band, candlestick, column,
 * line and mountain series colours, grid and tick lines, annotations, rubber band selection and
 * text sizes. Callers obtain a TypedArray with the array and look up each value through these
 * constants.
 */
package resources;

import com.taltelin.mobilecore.R;

/**
 * Chart theme styleable (R.styleable.ThemeProvider), read by app.theme.StyleResourceTheme.
 */
public final class ThemeProviderAttrs {
    /**
     * This array is passed to obtainStyledAttributes, and its order fixes the meaning of every
     * index below. The constants must therefore come from the same generated R as this array.
     */
    public static final int[] ThemeProvider = R.styleable.ThemeProvider;
    /**
     * Each constant is a position in ThemeProvider, not a resource id. Pass it to TypedArray
     * getters, never to Resources lookups.
     */
    public static final int ThemeProvider_axisBandsColor = R.styleable.ThemeProvider_axisBandsColor;
    public static final int ThemeProvider_axisTooltipBackground = R.styleable.ThemeProvider_axisTooltipBackground;
    public static final int ThemeProvider_axisTooltipTextColor = R.styleable.ThemeProvider_axisTooltipTextColor;
    public static final int ThemeProvider_axisTooltipTextSize = R.styleable.ThemeProvider_axisTooltipTextSize;
    /**
     * Band and candlestick colours come as Up and Down pairs with Fill and Stroke variants, so
     * four constants describe one series type.
     */
    public static final int ThemeProvider_bandFillDownColor = R.styleable.ThemeProvider_bandFillDownColor;
    public static final int ThemeProvider_bandFillUpColor = R.styleable.ThemeProvider_bandFillUpColor;
    public static final int ThemeProvider_bandStrokeDownColor = R.styleable.ThemeProvider_bandStrokeDownColor;
    public static final int ThemeProvider_bandStrokeUpColor = R.styleable.ThemeProvider_bandStrokeUpColor;
    public static final int ThemeProvider_candleStickFillDownColor = R.styleable.ThemeProvider_candleStickFillDownColor;
    public static final int ThemeProvider_candleStickFillUpColor = R.styleable.ThemeProvider_candleStickFillUpColor;
    public static final int ThemeProvider_candleStickStrokeDownColor = R.styleable.ThemeProvider_candleStickStrokeDownColor;
    public static final int ThemeProvider_candleStickStrokeUpColor = R.styleable.ThemeProvider_candleStickStrokeUpColor;
    public static final int ThemeProvider_columnFillColor = R.styleable.ThemeProvider_columnFillColor;
    public static final int ThemeProvider_columnLineColor = R.styleable.ThemeProvider_columnLineColor;
    public static final int ThemeProvider_cursorLineColor = R.styleable.ThemeProvider_cursorLineColor;
    /**
     * The default-prefixed annotation and pie constants are separate attributes from
     * defaultTextColor and defaultTextSize below, and each needs its own lookup.
     */
    public static final int ThemeProvider_defaultAnnotationGripsBackgroundColor = R.styleable.ThemeProvider_defaultAnnotationGripsBackgroundColor;
    public static final int ThemeProvider_defaultAnnotationGripsStrokeColor = R.styleable.ThemeProvider_defaultAnnotationGripsStrokeColor;
    public static final int ThemeProvider_defaultPieSegmentTitleTextColor = R.styleable.ThemeProvider_defaultPieSegmentTitleTextColor;
    public static final int ThemeProvider_defaultPieSegmentTitleTextSize = R.styleable.ThemeProvider_defaultPieSegmentTitleTextSize;
    public static final int ThemeProvider_defaultTextColor = R.styleable.ThemeProvider_defaultTextColor;
    public static final int ThemeProvider_defaultTextSize = R.styleable.ThemeProvider_defaultTextSize;
    public static final int ThemeProvider_labelBackground = R.styleable.ThemeProvider_labelBackground;
    public static final int ThemeProvider_legendBackground = R.styleable.ThemeProvider_legendBackground;
    public static final int ThemeProvider_lineAnnotationLineColor = R.styleable.ThemeProvider_lineAnnotationLineColor;
    public static final int ThemeProvider_lineAnnotationLineThickness = R.styleable.ThemeProvider_lineAnnotationLineThickness;
    public static final int ThemeProvider_lineSeriesColor = R.styleable.ThemeProvider_lineSeriesColor;
    public static final int ThemeProvider_majorGridLinesColor = R.styleable.ThemeProvider_majorGridLinesColor;
    public static final int ThemeProvider_majorTickLinesLength = R.styleable.ThemeProvider_majorTickLinesLength;
    public static final int ThemeProvider_minorGridLinesColor = R.styleable.ThemeProvider_minorGridLinesColor;
    public static final int ThemeProvider_minorTickLinesLength = R.styleable.ThemeProvider_minorTickLinesLength;
    public static final int ThemeProvider_mountainAreaColor = R.styleable.ThemeProvider_mountainAreaColor;
    public static final int ThemeProvider_mountainLineColor = R.styleable.ThemeProvider_mountainLineColor;
    public static final int ThemeProvider_renderableSeriesAreaBorderColor = R.styleable.ThemeProvider_renderableSeriesAreaBorderColor;
    public static final int ThemeProvider_renderableSeriesAreaFillColor = R.styleable.ThemeProvider_renderableSeriesAreaFillColor;
    public static final int ThemeProvider_renderableSeriesAreaStrokeThickness = R.styleable.ThemeProvider_renderableSeriesAreaStrokeThickness;
    public static final int ThemeProvider_rolloverLineColor = R.styleable.ThemeProvider_rolloverLineColor;
    public static final int ThemeProvider_rubberBandFillColor = R.styleable.ThemeProvider_rubberBandFillColor;
    public static final int ThemeProvider_rubberBandStrokeColor = R.styleable.ThemeProvider_rubberBandStrokeColor;
    /**
     * This is an attribute index, unlike the ids in DrawableResources. Those are drawable resource
     * ids and cannot serve as TypedArray indices.
     */
    public static final int ThemeProvider_sciChartBackground = R.styleable.ThemeProvider_sciChartBackground;
    public static final int ThemeProvider_textAnnotationBackgroundColor = R.styleable.ThemeProvider_textAnnotationBackgroundColor;
    public static final int ThemeProvider_textAnnotationTextColor = R.styleable.ThemeProvider_textAnnotationTextColor;
    public static final int ThemeProvider_textAnnotationTextSize = R.styleable.ThemeProvider_textAnnotationTextSize;
    public static final int ThemeProvider_tickTextColor = R.styleable.ThemeProvider_tickTextColor;
    public static final int ThemeProvider_tickTextSize = R.styleable.ThemeProvider_tickTextSize;
    /**
     * A new attribute in the ThemeProvider styleable is not reachable through this class until a
     * matching constant is added here.
     */
    public static final int ThemeProvider_titleTextSize = R.styleable.ThemeProvider_titleTextSize;
}
