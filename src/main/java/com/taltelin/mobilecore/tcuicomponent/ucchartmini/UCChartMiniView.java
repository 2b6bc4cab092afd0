/*
 * Draws a small market chart for one observed Quote2, either as a tick line or as candle bars with
 * five SMA lines, on a price surface and a volume surface. The constructor inflates the layout,
 * builds the axes, series, annotations and modifiers, and then resets the chart for the current
 * period. Quote notifications reach applyField through onChanged: price fields update the live
 * bar, tick notifications raise pendingTicks for loadTicks, and a new trade date starts a new day
 * bar. applyBars, addBar and updateBar keep bars, ohlcSeries, volumeSeries and the SMA set in one
 * index order. setPeriod re-registers the quote listener with the fields from
 * rebuildRequiredFields and then calls resetChart, which clears all data and re-adds the series
 * the period needs.
 */
package com.taltelin.mobilecore.tcuicomponent.ucchartmini;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chart4.AnnotationSurface;
import app.chart4.AxisMarkerAnnotation;
import app.chart4.GravityAxisRenderer;
import app.axis.label.ChartBase;
import app.axis.label.ChartView;
import app.axis.label.UpdateMode;
import app.ui4.BaseView;
import app.ui4.TextSelectCallback;
import app.axis.builder.AxisLabelBuilder;
import app.axis.builder.TextStyleBuilder;
import app.quote2.ClickHandler;
import chart.options.ClipMode;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.timeseries.OhlcTimeSeries;
import app.timeseries.ValueTimeSeries;
import app.util.DateUtils;
import app.dialog.DispatchRunnable;
import app.dialog.DispatchTask;
import app.dialog.RefreshCallback;
import app.ui.update.UpdateRunnable;
import app.label.TimeLabelFormatterPro;
import chart.layout.AxisLayoutRegistry;
import app.util.collections.ComparableHolder;
import ui.chart.ChartListener;
import ui.chart.ChartValueFormatter;
import ui.chart.ChartViewHolder;
import minichart.LoadingStateTask;
import ui.chart.OhlcChartFactory;
import ui.chart.OhlcPresenterBinding;
import ui.chart.OhlcTooltipSeries;
import ui.chart.SimpleChartFactory;
import ui.chart.SmaIndicator;
import ui.chart.SmaSet;
import ui.chart.VolumeBinding;
import app.chart.modifiers.AxisRangeClipModifier;
import app.chart.modifiers.GestureMode;
import app.chart.modifiers.PaintedOverlayModifier;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import paint.ColorShader;
import paint.ColoredStroke;
import paint.FontStyle;
import app.quote3.PriceBar;
import app.quote3.Quote2;
import app.quote3.TradeLogEntry;
import app.data2.DoubleRange;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiActionTask;
import app.delegate.UiUpdateTask;
import resources.ViewIds;
import runners.BarUpdateTask;
import chart.series.BandRenderableSeries;
import chart.series.BaseRenderableSeries;
import chart.series.LineRenderableSeries;
import app.cell.UiListTask;
import app.cell.UiTextTask;
import core.OhlcData;
import app.types.ColumnType;
import app.types.Period;
import app.types.Theme;
import app.ui.tasks.ViewUpdateTask;
import app.chart.core.EditTransaction;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.scichart.charting.visuals.SciChartSurface;
import com.scichart.charting.visuals.renderableSeries.ColumnSeries;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;

public class UCChartMiniView extends BaseView implements DataObserver, TextSelectCallback {
    /**
     * Static, so one flag is shared by every instance; onInterceptTouchEvent rewrites it on each
     * touch event any instance intercepts.
     */
    public static boolean touching;

    /**
     * onSelectionChanged casts this to ChartListener and passes it the period that was finally
     * chosen, so it must implement that interface.
     */
    public WorkspaceFragment listener;
    /** Whether the expand button passes its clicks to the listener. */
    public boolean clickEnabled = true;
    /**
     * Filled by the constructor from the inflated layout; findViewById returns null for an id the
     * layout lacks, and only closeButton and leftPanel are null-checked.
     */
    public final ChartViewHolder views = new ChartViewHolder(0);
    public final ChartValueFormatter styleProvider = ChartValueFormatter.instance;

    /**
     * Column types this view registers for on dataContext. rebuildRequiredFields writes the list
     * and onRefresh reads it, both while synchronized on the list itself.
     */
    public final ArrayList requiredFields = new ArrayList();
    /**
     * Selectable periods in selector order: onSelectionChanged uses the selector index directly as
     * an index into this list, and setPeriod falls back to its first element.
     */
    public final ArrayList periods = new ArrayList();
    public Period period = Period.None;

    /**
     * The quote being charted; setDataContext and setPeriod move this view's listener registration
     * on it, and onChanged ignores every other sender.
     */
    public Quote2 dataContext = null;
    /**
     * In the shown code it is only cancelled, purged and cleared, in onDetachedFromWindow.
     */
    public Timer timer = null;

    /**
     * Trade log entries in ascending time, index-aligned with tickSeries and volumeSeries while in
     * tick mode: older ticks are inserted at 0 and newer ones appended.
     */
    public final ArrayList ticks = new ArrayList();
    /**
     * Bars in ascending trade time, index-aligned with ohlcSeries and volumeSeries; updateBar
     * relies on bars.indexOf giving the matching series index.
     */
    public final ArrayList bars = new ArrayList();
    /**
     * Live bar for the Day period: applyField creates it when the quote's trade date is after the
     * last loaded bar, and refreshes its prices from later notifications.
     */
    public PriceBar currentBar = null;

    /**
     * Bounds of the tick sequence numbers already pulled from dataContext.tLogs; Integer.MIN_VALUE
     * means nothing is loaded, and resetChart puts both back to it.
     */
    public int loadedFrom = Integer.MIN_VALUE;
    public int loadedTo = Integer.MIN_VALUE;
    /**
     * Count of tick notifications since the last loadTicks; loadTicks does nothing while it is
     * zero and sets it back to zero when it runs.
     */
    public int pendingTicks = 0;

    /**
     * Mirrors the last setLoading call; loadTicks returns at once while it is true.
     */
    public boolean loading = false;
    public boolean refreshPending = false;
    /**
     * loadTicks sets it when it starts and returns at once while it is set; setPeriod and
     * onDetachedFromWindow clear it.
     */
    public boolean updating = false;
    /** Whether the detail line (views.titleText) is shown; UiActionTask kind 9 applies it. */
    public boolean showDetail = true;

    /**
     * Set as the candle series style; resetChart creates its tooltip series on the first
     * bar-period reset and reuses it afterwards.
     */
    public OhlcChartFactory indicatorSet = null;
    /**
     * Holds the SMA lines sma10 to sma100; addBar, updateBar and setBars keep them in step with
     * bars.
     */
    public SmaSet smaIndicators = null;

    /**
     * Hosts the tick line or the candles and SMA lines; volumeSurface is styled the same way and
     * attached to the same AxisLayoutRegistry.
     */
    public SciChartSurface tickSurface;
    public SciChartSurface volumeSurface;
    /**
     * Built inactive; refreshModifiers leaves it as the only modifier on tickSurface.
     */
    public PaintedOverlayModifier chartModifier;
    public AxisRangeClipModifier panModifier;
    /**
     * X axis whose label binding and format string resetChart switches per period; logAxis is
     * built the same way but kept hidden.
     */
    public ChartBase dateAxis;
    public ChartBase valueAxis;
    public ChartBase logAxis;
    public ChartBase volumeAxis;
    /**
     * Date-keyed values drawn as one line; volumeSeries is filled both in tick mode and in bar
     * mode.
     */
    public ValueTimeSeries tickSeries;
    public LineRenderableSeries tickRenderSeries;
    public OhlcTimeSeries ohlcSeries;
    public BandRenderableSeries candleSeries;
    public ValueTimeSeries volumeSeries;
    /**
     * Draws volumeSeries as grey columns.
     */
    public ColumnSeries smaRenderSeries;
    /**
     * Marker placed on the Y axis with a black background and white text; its formatted value
     * starts empty.
     */
    public AxisMarkerAnnotation yAxisLabel;
    /**
     * Red 0.5dp line drawn above the chart with right gravity.
     */
    public GravityAxisRenderer cursorLine;
    /** Open while the chart is frozen; both surfaces redraw when it ends. */
    public EditTransaction tickFreeze = null;
    /**
     * Created and ended together with tickFreeze in setFrozen, so both are null or both are open.
     */
    public EditTransaction volumeFreeze = null;

    /**
     * Builds parts in a fixed order: views, modifiers, axes, series, annotations, layout hooks,
     * and then resetChart, refreshModifiers and rebuildRequiredFields. resetChart uses
     * tickSurface, tickSeries, ohlcSeries, volumeSeries, smaIndicators and both date axes, so it
     * has to run after they exist.
     */
    public UCChartMiniView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Starting range 0 to 1 shared by dateAxis and logAxis until data replaces it.
        DoubleRange dummyRange = new DoubleRange(Double.valueOf(0.0), Double.valueOf(1.0));

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The static BaseView.initialized flag picks which of two layouts is inflated; both must
        // hold the ids looked up below.
        View view = inflater.inflate(BaseView.initialized ? LayoutRes.uc_mx_chart_mini_view : LayoutRes.uc_chart_mini_view, this, true);

        this.tickSurface = (SciChartSurface)view.findViewById(ViewIds.surfaceTick);
        this.volumeSurface = (SciChartSurface)view.findViewById(ViewIds.surfaceVolume);

        this.views.titleText = (TextView)view.findViewById(ViewIds.lbl_Detail);
        this.views.leftPanel = (UCTextSelectView)view.findViewById(ViewIds.viewSelect);
        this.views.closeButton = (CustImageButton)view.findViewById(ViewIds.btn_Expand);
        this.views.rightPanel = view.findViewById(ViewIds.viewSepH1);
        this.views.root = (RelativeLayout)view.findViewById(ViewIds.viewLoading);
        this.views.iconView = (ImageView)view.findViewById(ViewIds.imgSurfaceTick);
        this.views.logoView = (ImageView)view.findViewById(ViewIds.imgSurfaceVolume);

        View closeButton = this.views.closeButton;
        if(closeButton != null)
        {
            // The expand button only gets a handler when the layout contains it.
            closeButton.setOnClickListener(new ClickHandler(6, this));
        }

        PaintedOverlayModifier overlayModifier = new PaintedOverlayModifier();
        overlayModifier.active = false;
        this.chartModifier = overlayModifier;

        AxisRangeClipModifier clipModifier = new AxisRangeClipModifier();
        GestureMode panMode = GestureMode.Pan;
        // The pan mode is assigned only when it differs from the current one.
        if(!Objects.equals(clipModifier.mode, panMode))
        {
            clipModifier.mode = panMode;
        }
        // Panning is clipped at the data extents, and the modifier is active from the start.
        clipModifier.clipMode = ClipMode.ClipAtExtents;
        clipModifier.setActive(true);
        this.panModifier = clipModifier;

        UCTextSelectView selectView = (UCTextSelectView)this.views.leftPanel;
        if(selectView != null)
        {
            // Registers this view on the selector, which reports changes through
            // onSelectionChanged.
            selectView.theme = this;
        }

        if(this.dateAxis == null)
        {
            this.dateAxis = ((AxisLabelBuilder)new AxisLabelBuilder((Context)this.styleProvider.context)
                .withRange(dummyRange)).chart;

            // visible=true makes this axis interactive, not animated and not zoomable.
            styleAxis(this.dateAxis, true);
            this.dateAxis.tickPadding.setValue(8);
            this.dateAxis.labelPadding.setValue(2);
            this.dateAxis.setMinimalZoom(5.0);
            // Registers a refresh callback on the date axis.
            this.dateAxis.refreshCallback = new RefreshCallback(10, this);
        }

        if(this.valueAxis == null)
        {
            Context axisContext = (Context)this.styleProvider.context;
            ChartView chart = new ChartView(axisContext);

            axisContext.getResources().getDisplayMetrics();
            chart.setMinimalZoom(0.01);
            this.valueAxis = chart;

            styleAxis(chart, false);
            // Initial price range 0.05 to 0.1.
            this.valueAxis.setRange(new DoubleRange(Double.valueOf(0.05), Double.valueOf(0.1)));
            this.valueAxis.tickPadding.setValue(6);
            this.valueAxis.labelPadding.setValue(2);
            this.valueAxis.setAnnotationStyle(UpdateMode.Always);
            // The subtitle property holds a format pattern; resetChart puts date patterns in the
            // one on dateAxis, while here it is a decimal pattern with up to three fraction
            // digits.
            this.valueAxis.subtitle.setValue("0.###");
        }

        if(this.logAxis == null)
        {
            this.logAxis = ((AxisLabelBuilder)new AxisLabelBuilder((Context)this.styleProvider.context)
                .withRange(dummyRange)).chart;

            styleAxis(this.logAxis, true);
            this.logAxis.tickPadding.setValue(8);
            this.logAxis.labelPadding.setValue(2);
            this.logAxis.setMinimalZoom(5.0);

            // Hides the axis by setting both its own visibility flag and the visibility of its
            // surface view to GONE, and does so only when it is not already GONE.
            ChartBase hiddenAxis = this.logAxis;
            if(hiddenAxis.visibility != View.GONE)
            {
                hiddenAxis.visibility = View.GONE;
                ((View) hiddenAxis.surface).setVisibility(View.GONE);
            }
        }

        if(this.volumeAxis == null)
        {
            Context axisContext = (Context)this.styleProvider.context;
            ChartView chart = new ChartView(axisContext);

            axisContext.getResources().getDisplayMetrics();
            chart.setMinimalZoom(0.01);
            this.volumeAxis = chart;

            styleAxis(chart, false);
            // Volume starts at a range of 0 to 0.1, and VolumeBinding is set as the axis legend.
            this.volumeAxis.setRange(new DoubleRange(Double.valueOf(0.0), Double.valueOf(0.1)));
            this.volumeAxis.tickPadding.setValue(3);
            this.volumeAxis.labelPadding.setValue(2);
            this.volumeAxis.setAnnotationStyle(UpdateMode.Always);
            this.volumeAxis.setLegend(new VolumeBinding(this));
        }

        if(this.tickSeries == null)
        {
            // Date.class sets the x type, matching the Date values addTick appends.
            this.tickSeries = new ValueTimeSeries(Date.class);
        }

        if(this.tickRenderSeries == null)
        {
            Object styleFormat = this.styleProvider.format;

            LineRenderableSeries lineSeries = new LineRenderableSeries();
            lineSeries.setDataSeries(this.tickSeries);
            this.tickRenderSeries = lineSeries;

            TextStyleBuilder builder = this.styleProvider.newStyle();
            // Opaque orange 1dp line for ticks.
            builder.textColor = 0xFFFFA500;

            ColoredStroke stroke = builder.withSizeDp(1.0f).build();
            lineSeries.brushStyle.setValue(stroke);
            this.tickRenderSeries.setStyle(new SimpleChartFactory());
        }

        if(this.ohlcSeries == null)
        {
            this.ohlcSeries = new OhlcTimeSeries();
        }

        if(this.candleSeries == null)
        {
            Object styleFormat = this.styleProvider.format;

            BandRenderableSeries bandSeries = new BandRenderableSeries();
            bandSeries.setDataSeries(this.ohlcSeries);
            this.candleSeries = bandSeries;

            // Created with null; resetChart later sets its series field to the tooltip series.
            this.indicatorSet = new OhlcChartFactory(null);

            // The positive colour goes to stroke C and the fill colour, and the negative colour to
            // stroke D and strokeColor; applyColors later rewrites the same four properties by
            // theme.
            int positiveColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_POSITIVE);
            int negativeColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_NEGATIVE);

            com.scichart.charting.visuals.renderableSeries.TwoLineSeriesBase candleBase = this.candleSeries;
            TextStyleBuilder builder = this.styleProvider.newStyle();
            builder.textColor = positiveColor;

            ColoredStroke stroke0 = builder.withSizeDp(0.7f).build();
            candleBase.C.setValue(stroke0);

            ColorShader shader0 = new ColorShader(positiveColor);
            this.candleSeries.fillColor.setValue(shader0);

            TextStyleBuilder builder2 = this.styleProvider.newStyle();
            builder2.textColor = negativeColor;

            ColoredStroke stroke1 = builder2.withSizeDp(0.7f).build();
            candleBase.D.setValue(stroke1);

            ColorShader shader1 = new ColorShader(negativeColor);
            this.candleSeries.strokeColor.setValue(shader1);

            this.candleSeries.setStyle(this.indicatorSet);
        }

        if(this.volumeSeries == null)
        {
            this.volumeSeries = new ValueTimeSeries(Date.class);
        }

        if(this.smaRenderSeries == null)
        {
            Object styleFormat = this.styleProvider.format;

            ColumnSeries columnSeries = new ColumnSeries();
            columnSeries.setDataSeries(this.volumeSeries);
            this.smaRenderSeries = columnSeries;

            // Volume columns use one grey for both the C shader and the 0.5dp brush.
            ColorShader shader = new ColorShader(0xFF808080);
            columnSeries.C.setValue(shader);

            BaseRenderableSeries baseSeries = this.smaRenderSeries;
            TextStyleBuilder builder = this.styleProvider.newStyle();
            builder.textColor = 0xFF808080;

            ColoredStroke stroke = builder.withSizeDp(0.5f).build();
            baseSeries.brushStyle.setValue(stroke);
        }

        if(this.smaIndicators == null)
        {
            // Five theme colours are taken in order and applied to sma10 through sma100; each line
            // is null-checked, and a missing one leaves its colour unused.
            this.smaIndicators = new SmaSet();

            int fastSlowIndex0 = MarketUtils.getThemeColor(ColorKey.BDCOLOR_CHART_SMA1);
            int fastSlowIndex1 = MarketUtils.getThemeColor(ColorKey.BDCOLOR_CHART_SMA2);
            int fastSlowIndex2 = MarketUtils.getThemeColor(ColorKey.BDCOLOR_CHART_SMA3);
            int fastSlowIndex3 = MarketUtils.getThemeColor(ColorKey.BDCOLOR_CHART_SMA4);
            int fastSlowIndex4 = MarketUtils.getThemeColor(ColorKey.BDCOLOR_CHART_SMA5);

            SmaIndicator sma10 = this.smaIndicators.sma10;
            if(sma10 != null) { sma10.setColor(fastSlowIndex0); }

            SmaIndicator sma25 = this.smaIndicators.sma25;
            if(sma25 != null) { sma25.setColor(fastSlowIndex1); }

            SmaIndicator sma50 = this.smaIndicators.sma50;
            if(sma50 != null) { sma50.setColor(fastSlowIndex2); }

            SmaIndicator sma75 = this.smaIndicators.sma75;
            if(sma75 != null) { sma75.setColor(fastSlowIndex3); }

            SmaIndicator sma100 = this.smaIndicators.sma100;
            if(sma100 != null) { sma100.setColor(fastSlowIndex4); }
        }

        // Both surfaces get the theme background and a 1dp separator-coloured border around the
        // series area.
        if(this.tickSurface != null) { this.styleSurface(this.tickSurface); }
        if(this.volumeSurface != null) { this.styleSurface(this.volumeSurface); }

        // Both surfaces are attached to one registry instance.
        AxisLayoutRegistry registry = new AxisLayoutRegistry();
        registry.attachSurface(this.tickSurface);
        registry.attachSurface(this.volumeSurface);

        if(this.yAxisLabel == null)
        {
            Context annotationContext = (Context)this.styleProvider.context;

            AxisMarkerAnnotation marker = new AxisMarkerAnnotation(annotationContext);
            marker.setAnnotationSurface(AnnotationSurface.YAxis);
            marker.setX1(Integer.valueOf(0));
            marker.setY1(Integer.valueOf(-1));
            marker.setIsEditable(false);
            marker.setBackgroundColor(0xFF000000);
            marker.setFormattedValue("");
            marker.setIsEditable(false);
            this.yAxisLabel = marker;

            // Uses the same font-size setting that styleAxis reads.
            int fontSize = MarketUtils.getSettingIndex(15);
            this.yAxisLabel.setFontStyle(new FontStyle(0xFFFFFFFF, fontSize));
        }

        if(this.cursorLine == null)
        {
            Context annotationContext = (Context)this.styleProvider.context;

            GravityAxisRenderer line = new GravityAxisRenderer(annotationContext);
            line.setX1(Integer.valueOf(0));
            line.setY1(Integer.valueOf(-1));
            line.setIsEditable(false);

            Context lineContext = line.getContext();

            // Red 0.5dp stroke.
            TextStyleBuilder builder = new TextStyleBuilder(lineContext).withSizeDp(0.5f);
            builder.textColor = 0xFFFF0000;
            ColoredStroke stroke = builder.build();

            line.setStroke(stroke);
            line.setHorizontalGravity(Gravity.RIGHT);
            line.setAnnotationSurface(AnnotationSurface.AboveChart);
            this.cursorLine = line;
        }

        // Each surface gets a step that runs when that surface is laid out.
        EditTransaction.runOnLayout(this.tickSurface, new UpdateRunnable(6, this));
        EditTransaction.runOnLayout(this.volumeSurface, new androidx.activity.DeferredUiStep(5, this));

        // resetChart runs with period None here, so it only clears; refreshModifiers then installs
        // chartModifier, and the field list starts empty.
        this.resetChart();
        this.refreshModifiers();
        this.rebuildRequiredFields();
    }

    /**
     * Loads a batch of bars for a period: the period is set without a forced reset, then the bars
     * are walked from last to first, and the loading state is cleared at the end.
     */
    public static void applyBars(UCChartMiniView context, Period period, ArrayList bars)
    {
        context.setPeriod(period, false);

        int count = bars != null ? bars.size() : 0;
        if(count > 0)
        {
            PriceBar b;
            for(int i = (count - 1); i >= 0; i--)
            {
                b = (PriceBar)bars.get(i);

                // A bar is kept only with a non-empty trade time and all four prices above zero,
                // so a bar with close 0 is dropped.
                boolean ok = !DateUtils.isEmpty(b.tradeTime);
                ok = ok && (b.open > 0);
                ok = ok && (b.high > 0);
                ok = ok && (b.low > 0);
                ok = ok && (b.close > 0);

                if(ok)
                {
                    // Bars earlier than currentBar, or any bar when currentBar is null, go to
                    // addBar. Walking newest first makes each next bar older, so addBar inserts it
                    // at 0; for days 1 to 3 it appends day 3, then inserts day 2 and day 1, giving
                    // days 1, 2, 3.
                    if(context.currentBar == null
                    || b.tradeTime.compareTo(context.currentBar.tradeTime) == -1)
                    {
                        context.addBar(b);
                    }
                    else
                    {
                        // A bar with the same time as currentBar goes to updateBar, which changes
                        // nothing unless bars.indexOf finds it. A bar later than currentBar is
                        // skipped.
                        if(b.tradeTime.compareTo(context.currentBar.tradeTime) == 0)
                        {
                            context.updateBar(b);
                        }
                    }
                }
            }
        }

        context.setLoading(false);
    }

    /**
     * Pulls new and older tick log entries from dataContext into the tick series; called with the
     * view as its argument.
     */
    public static void loadTicks(UCChartMiniView context)
    {
        if(context.loading ||
            context.pendingTicks <= 0 ||
            context.updating) { return; }

        // The counter and the updating flag change before the period check, so a non-tick period
        // also uses up the pending count and leaves updating set.
        context.pendingTicks = 0;
        context.updating = true;

        // ordinal 1 is the tick period
        if(context.period.ordinal() != 1) { return; }

        if(context.dataContext != null &&
           context.dataContext.lastSeqNo > 0)
        {
            // The window starts up to 500000 sequence numbers before loadedFrom, or before
            // lastSeqNo on a first load, and never before firstSeqNo. First load with lastSeqNo
            // 1200 and firstSeqNo 1: 1200 - 500000 is -498800, which is clamped to 1.
            int tickCount = context.dataContext.lastSeqNo;
            int startIndex = context.loadedFrom > 0 ? context.loadedFrom : tickCount;
            startIndex = startIndex - 500000;
            int minIndex = context.dataContext.firstSeqNo;
            startIndex = Math.max(startIndex, minIndex);
            TradeLogEntry log = null;

            // On a first load the ticks list is cleared and loadedTo is set to startIndex - 1, so
            // the newer loop below starts exactly at startIndex; in the example it covers 1 to
            // 1200.
            if(context.loadedTo == Integer.MIN_VALUE)
            {
                context.ticks.clear();
                context.loadedTo = startIndex - 1;
            }

            if(context.loadedFrom == Integer.MIN_VALUE)
            {
                context.loadedFrom = startIndex;
            }

            // The loading state is shown only when more than 10 sequence numbers are new: 1200 - 0
            // on a first load shows it, and a later call with 1205 against loadedTo 1200 does not.
            boolean loading = (tickCount - context.loadedTo) > 10;
            context.setLoading(loading);

            // Load older ticks first
            for(int i = context.loadedFrom - 1; i > 0; i--)
            {
                if(i < startIndex) { break; }

                log = null;
                if(context.dataContext.tLogs.containsKey(i))
                {
                    log = context.dataContext.tLogs.get(i);
                }
                // Missing sequence numbers and entries rejected by shouldPlotTick are skipped, and
                // the walk continues.
                if(log == null) { continue; }
                if(!context.shouldPlotTick(log)) { continue; }
                context.addTick(0, log);
            }

            // Load newer ticks last
            for(int i = context.loadedTo + 1; i <= tickCount; i++)
            {
                log = null;
                if(context.dataContext.tLogs.containsKey(i))
                {
                    log = context.dataContext.tLogs.get(i);
                }
                if(log == null) { continue; }
                if(!context.shouldPlotTick(log)) { continue; }
                context.addTick(Integer.MAX_VALUE, log);
            }

            context.loadedTo = tickCount;
            context.loadedFrom = startIndex;
            context.setLoading(false);
        }

        // Posted even when the period is not tick or no entries were loaded.
        MarketUtils.postToUi(new androidx.emoji2.text.DeferredUiStep(5, context));
    }

    /**
     * Applies the theme background to the whole surface and to the series area, and draws a 1dp
     * separator-coloured border around the series area.
     */
    public final void styleSurface(SciChartSurface surface)
    {
        if(surface == null) { return; }

        int sepColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);
        int backgroundColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION);

        surface.setBackgroundColor(backgroundColor);

        TextStyleBuilder builder = this.styleProvider.newStyle();
        builder.textColor = sepColor;

        ColoredStroke stroke = builder.withSizeDp(1.0f).build();
        surface.setRenderableSeriesAreaBorderStyle(stroke);

        ColorShader backgroundColorShader = new ColorShader(backgroundColor);
        surface.setRenderableSeriesAreaFillStyle(backgroundColorShader);
    }

    /**
     * visible=true gives an interactive axis without animation or zoom; false gives an animated,
     * zoomable, non-interactive axis. Animation is disabled and then re-enabled before the flags
     * are set.
     */
    public final void styleAxis(ChartBase axis, boolean visible)
    {
        if(axis == null) { return; }
        axis.disableAnimation();
        axis.enableAnimation();
        axis.setAnimated(!visible);
        axis.setInteractive(visible);
        axis.setZoomable(!visible);

        float fontSize = MarketUtils.getSettingIndex(15);
        int textValueColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
        FontStyle font = new FontStyle(textValueColor, fontSize);

        int sepDefColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);
        int appBackground = MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION);
        // Separator colour at 0.5dp goes to the X title, Y title and Y label styles, the
        // background colour at 1dp goes to the X label style, and the text-value colour with the
        // setting font size goes to the grid style.
        axis.setTitleStyle(new ColorShader(appBackground));

        ChartValueFormatter styleProvider = this.styleProvider;
        TextStyleBuilder builder = styleProvider.newStyle();
        builder.textColor = sepDefColor;

        axis.setXAxisTitle(builder.withSizeDp(0.5f).build());

        TextStyleBuilder builder2 = styleProvider.newStyle();
        builder2.textColor = appBackground;

        axis.setXAxisLabelStyle(builder2.withSizeDp(1.0f).build());

        TextStyleBuilder builder3 = styleProvider.newStyle();
        builder3.textColor = sepDefColor;

        axis.setYAxisTitle(builder3.withSizeDp(0.5f).build());

        TextStyleBuilder builder4 = styleProvider.newStyle();
        builder4.textColor = sepDefColor;

        axis.setYAxisLabelStyle(builder4.withSizeDp(0.5f).build());
        axis.setGridStyle(font);
    }

    /**
     * Reacts to one changed column of the quote; a None field or a null snapshot changes nothing.
     */
    public final void applyField(ColumnType field, Quote2 snapshot)
    {
        if(field.equals(ColumnType.None) ||
           snapshot == null) { return; }

        boolean invalidated = false;
        switch(field.ordinal())
        {
            // price fields refresh the current bar
            case 224:
            case 237:
            case 238:
            case 242:
            case 246:
            case 252:
                // Copies nominal into close and copies open, high, low, value and volume into the
                // live bar, notifying only the columns that changed. It does nothing without a
                // live bar.
                PriceBar liveBar = this.currentBar;
                if(liveBar == null) { break; }

                double closePrice = snapshot.nominal;
                if(liveBar.close != closePrice)
                {
                    liveBar.close = closePrice;
                    liveBar.notifyListeners(ColumnType.Close);
                }

                double openPrice = snapshot.open;
                if(liveBar.open != openPrice)
                {
                    liveBar.open = openPrice;
                    liveBar.notifyListeners(ColumnType.Open);
                }

                double highPrice = snapshot.high;
                if(liveBar.high != highPrice)
                {
                    liveBar.high = highPrice;
                    liveBar.notifyListeners(ColumnType.High);
                }

                double lowPrice = snapshot.low;
                if(liveBar.low != lowPrice)
                {
                    liveBar.low = lowPrice;
                    liveBar.notifyListeners(ColumnType.Low);
                }

                // A NaN value or volume counts as 0, so a NaN volume on a bar whose volume is
                // already 0 sends no notification.
                double value = Double.isNaN(snapshot.value) ? 0 : snapshot.value;
                if(liveBar.value != value)
                {
                    liveBar.value = value;
                    liveBar.notifyListeners(ColumnType.Value);
                }

                double volume = Double.isNaN(snapshot.volume) ? 0 : snapshot.volume;
                if(liveBar.volume != volume)
                {
                    liveBar.volume = volume;
                    liveBar.notifyListeners(ColumnType.Volume);
                }

                // Posted whenever a live bar exists, even if no price changed.
                MarketUtils.postToUi(new DispatchTask(8, this));

                break;
            case 127:
                // Only counts the notification; loadTicks does the loading.
                if(this.period == Period.Tick)
                {
                    this.pendingTicks += 1;
                }

                break;
            case 196:
                if(!this.period.equals(Period.Day)) { break; }

                PriceBar todayBar = null;
                if(this.bars.size() > 0)
                {
                    todayBar = (PriceBar)android.support.v4.media.MiscUtils.lastOrNull(this.bars);
                }

                // A new day starts when the quote's trade date is set and strictly after the last
                // loaded bar, or when there are no bars. Otherwise the live bar is dropped.
                boolean otherDay = !DateUtils.isEmpty(snapshot.tradeDate)
                    && (todayBar == null || snapshot.tradeDate.compareTo(todayBar.tradeTime) == 1);

                if(otherDay)
                {
                    PriceBar bar = this.currentBar;
                    // Existing live bar with the same date is kept. With the last bar on day 5, a
                    // day-6 snapshot creates a day-6 bar and posts BarUpdateTask, and a second
                    // day-6 notification posts nothing.
                    if(bar == null || snapshot.tradeDate.compareTo(bar.tradeTime) != 0)
                    {
                        PriceBar newBar = new PriceBar(snapshot.tradeDate);
                        this.currentBar = newBar;
                        invalidated = true;
                    }
                }
                else
                {
                    this.currentBar = null;
                }

                if(!invalidated) { break; }

                MarketUtils.postToUi(new BarUpdateTask(this, snapshot, 6));
                break;

            default:
                break;
        }
    }

    /**
     * Sets the expand button's normal and highlighted images from the theme, then recolours the
     * candles.
     */
    public final void applyColors(Theme theme)
    {
        android.support.v4.media.session.g_2.setStateImages(this.views.closeButton,
            MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_EXPAND_N),
            MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_EXPAND_H), 0);

        int positiveColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_POSITIVE);
        int negativeColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_NEGATIVE);
        // Black theme puts the positive colour on stroke C and the fill and the negative colour on
        // stroke D and strokeColor; every other theme swaps the two colours.
        boolean isDark = settingsStore.theme == app.types.Theme.Black;

        com.scichart.charting.visuals.renderableSeries.TwoLineSeriesBase candleBase = this.candleSeries;
        if(candleBase != null)
        {
            int colorChoice = 0;
            ColoredStroke stroke = null;
            ColorShader shader = null;
            ChartValueFormatter styleProvider = this.styleProvider;

            int upper = isDark ? positiveColor : negativeColor;
            TextStyleBuilder builder = styleProvider.newStyle();
            builder.textColor = upper;

            stroke = builder.withSizeDp(0.7f).build();
            candleBase.C.setValue(stroke);

            colorChoice = isDark ? positiveColor : negativeColor;
            shader = new ColorShader(colorChoice);
            this.candleSeries.fillColor.setValue(shader);

            int bottomColor = isDark ? negativeColor : positiveColor;
            TextStyleBuilder builder2 = styleProvider.newStyle();
            builder2.textColor = bottomColor;

            stroke = builder2.withSizeDp(0.7f).build();
            this.candleSeries.D.setValue(stroke);

            colorChoice = isDark ? negativeColor : positiveColor;
            shader = new ColorShader(colorChoice);
            this.candleSeries.strokeColor.setValue(shader);
        }
    }

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // One task is posted to this view's own queue and one to the UI thread through
        // MarketUtils.
        post(new UiUpdateTask(11, this));

        MarketUtils.postToUi(new UiActionTask(9, this));
    }

    @Override
    public final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // Detaching hides the view, stops and drops the timer, and clears updating so loadTicks
        // can run again.
        this.setVisibility(View.INVISIBLE);

        if(this.timer != null)
        {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }

        this.updating = false;
    }

    /**
     * Sets the period of each present SMA line; when disabled, all periods become 0 and the SMA
     * set is given null instead of bars.
     */
    public final void setSmaValues(int sma10, int sma25, int sma50, int sma75, int sma100, boolean enabled)
    {
        if(!enabled)
        {
            sma10 = 0;
            sma25 = 0;
            sma50 = 0;
            sma75 = 0;
            sma100 = 0;
        }

        SmaSet indices = this.smaIndicators;
        if(indices != null)
        {
            if(indices.sma10 != null) { indices.sma10.period = sma10; }
            if(indices.sma25 != null) { indices.sma25.period = sma25; }
            if(indices.sma50 != null) { indices.sma50.period = sma50; }
            if(indices.sma75 != null) { indices.sma75.period = sma75; }
            if(indices.sma100 != null) { indices.sma100.period = sma100; }

            // Passing the full bars list lets the SMA set recompute from every loaded bar.
            indices.setBars(enabled ? this.bars : null);
        }
    }

    /**
     * Adds one trade log entry to ticks, tickSeries and volumeSeries, at the end when type is
     * Integer.MAX_VALUE and at index 0 for any other type.
     */
    public final void addTick(int type, TradeLogEntry tick)
    {
        // Entries with sortKey below 1 are ignored, matching shouldPlotTick.
        if(tick.sortKey < 1) { return; }

        TradeLogEntry lastTick = null;
        if(this.ticks.size() > 0)
        {
            lastTick = (TradeLogEntry)android.support.v4.media.MiscUtils.lastOrNull(this.ticks);
        }

        try
        {
            long volume = 0L;
            // sortKey is read as seconds and multiplied by 1000 for the Date milliseconds, so
            // sortKey 100 plots at Date(100000).
            Date date = new Date(tick.sortKey > 0 ? (tick.sortKey * 1000) : 0L);

            long eventTime = tick.eventTime;
            // eventTime supplies the plotted volume; Long.MIN_VALUE plots 0, while showTickInfo
            // shows the same value as NaN.
            if(eventTime != Long.MIN_VALUE) { volume = eventTime; }

            if(lastTick == null)
            {
                // The first tick in an empty list switches axis annotations on; resetChart
                // switched them off.
                this.dateAxis.setAnnotationStyle(UpdateMode.Always);
                this.logAxis.setAnnotationStyle(UpdateMode.Always);
            }

            if(type == Integer.MAX_VALUE)
            {
                this.ticks.add(tick);

                this.volumeSeries.append(date, (double)volume, new ComparableHolder(tick));
                this.tickSeries.append(date, tick.price, new ComparableHolder(tick));
            }
            else
            {
                this.volumeSeries.insert(0, date, (double)volume, new ComparableHolder(tick));
                this.tickSeries.insert(0, date, tick.price, new ComparableHolder(tick));
                this.ticks.add(0, tick);
            }
        }
        catch(Exception ex)
        {
        }
    }

    /**
     * Clears all loaded data and rebuilds the price surface's series for the current period;
     * volumeSurface's series are not touched here.
     */
    public final void resetChart()
    {
        this.loadedFrom = Integer.MIN_VALUE;
        this.loadedTo = Integer.MIN_VALUE;

        ArrayList bounds = null;
        this.ticks.clear();
        this.bars.clear();
        this.currentBar = null;

        this.tickSurface.getRenderableSeries().clear();
        this.tickSeries.invalidate();

        this.ohlcSeries.invalidate();
        this.volumeSeries.invalidate();

        // The SMA set is emptied and the tooltip's SMA list is cleared, so the single add below
        // does not pile up copies over repeated resets.
        this.smaIndicators.setBars(null);

        OhlcChartFactory indicatorSet = this.indicatorSet;
        if(indicatorSet != null)
        {
            OhlcTooltipSeries toolTipSeries = indicatorSet.series;
            if(toolTipSeries != null)
            {
                ArrayList smaIndicators = toolTipSeries.smaIndicators;
                if(smaIndicators != null) { smaIndicators.clear(); }
            }
        }

        // Annotations stay off until addTick, addBar or refreshModifiers sees data.
        this.logAxis.setAnnotationStyle(UpdateMode.Never);
        this.dateAxis.setAnnotationStyle(UpdateMode.Never);

        // ordinal 0 is no period, ordinal 1 is the tick period
        switch(this.period.ordinal())
        {
            case 0:
                break;

            case 1:
                // Tick mode: binding on the date axis, hours:minutes labels, the tick line, a
                // blank info line, and applyField run for TLogs on the current quote, which does
                // nothing when there is no quote.
                this.dateAxis.setLegend(new OhlcPresenterBinding(this));

                this.dateAxis.subtitle.setValue("HH:mm");
                this.tickSurface.getRenderableSeries().add(this.tickRenderSeries);

                this.showTickInfo(null);
                this.applyField(ColumnType.TLogs, this.dataContext);
                break;

            default:
                this.dateAxis.setLegend(new TimeLabelFormatterPro());
                // Month uses month/year labels, and every other bar period uses day/month labels.
                String format = this.period == Period.Month ? "M/yyyy" : "dd/MM";
                this.dateAxis.subtitle.setValue(format);

                this.tickSurface.getRenderableSeries().add(this.candleSeries);

                SmaSet sourceIndicators = this.smaIndicators;
                if(sourceIndicators != null)
                {
                    bounds = new ArrayList();
                    if(sourceIndicators.sma10 != null) { bounds.add(sourceIndicators.sma10.chartSeries); }
                    if(sourceIndicators.sma25 != null) { bounds.add(sourceIndicators.sma25.chartSeries); }
                    if(sourceIndicators.sma50 != null) { bounds.add(sourceIndicators.sma50.chartSeries); }
                    if(sourceIndicators.sma75 != null) { bounds.add(sourceIndicators.sma75.chartSeries); }
                    if(sourceIndicators.sma100 != null) { bounds.add(sourceIndicators.sma100.chartSeries); }

                    // SMA lines are added after the candles and made non-highlightable; a line
                    // without a chart series is skipped.
                    for(int i = 0; i < bounds.size(); i++)
                    {
                        if(bounds.get(i) != null)
                        {
                            BaseRenderableSeries series = (LineRenderableSeries)bounds.get(i);
                            series.highlightable.setValue(false);
                            this.tickSurface.getRenderableSeries().add(series);
                        }
                    }
                }

                // The tooltip series is built once from the candle series and kept across resets.
                if(this.indicatorSet.series == null)
                {
                    Context seriesContext = this.candleSeries.getContext();
                    OhlcData tooltip = new OhlcData(this.candleSeries);
                    this.indicatorSet.series = new OhlcTooltipSeries(seriesContext, tooltip);
                }

                if(this.indicatorSet != null)
                {
                    OhlcTooltipSeries toolTipSeries = this.indicatorSet.series;
                    if(toolTipSeries != null)
                    {
                        SmaSet smaIndicators = this.smaIndicators;
                        if(smaIndicators != null)
                        {
                            toolTipSeries.smaIndicators.add(smaIndicators);
                        }
                    }
                }

                // A blank bar info line is shown, then applyField runs for TradeDate so a live day
                // bar can be started.
                this.showBarInfo(null);
                this.applyField(ColumnType.TradeDate, this.dataContext);
                break;
        }
    }

    private void setLoading(boolean loading)
    {
        this.loading = loading;
        // Stores the flag at once and posts the visible change to the UI thread.
        MarketUtils.postToUi(new LoadingStateTask(this, loading, 0));
    }

    public final void refreshModifiers()
    {
        // Every modifier on tickSurface is removed, so chartModifier is left as the only one.
        this.tickSurface.getChartModifiers().clear();
        this.tickSurface.getChartModifiers().add(this.chartModifier);

        // Annotations come back on when ticks or bars are already loaded.
        if(this.ticks.size() > 0 || this.bars.size() > 0)
        {
            this.dateAxis.setAnnotationStyle(UpdateMode.Always);
            this.logAxis.setAnnotationStyle(UpdateMode.Always);
        }

        this.tickSurface.g();
    }

    /**
     * Freezing suspends the redraws of both surfaces until the chart is unfrozen, which redraws
     * them once. Freezing a frozen chart, or unfreezing a running one, changes nothing.
     */
    public final void setFrozen(boolean frozen)
    {
        if (frozen) {
            // Checking tickFreeze alone stands for both transactions, because they are always set
            // and cleared together.
            if (this.tickFreeze == null) {
                this.tickFreeze = new EditTransaction(this.tickSurface);
                this.volumeFreeze = new EditTransaction(this.volumeSurface);
            }
        } else if (this.tickFreeze != null) {
            this.tickFreeze.end();
            this.volumeFreeze.end();
            this.tickFreeze = null;
            this.volumeFreeze = null;
        }
    }

    public final void scheduleUpdate(Period period, ArrayList bars)
    {
        // The loading state is shown at once and UiListTask is posted for 1000 ms later on the
        // main looper; applyBars, which takes the same period and bar list, ends by clearing the
        // loading state.
        this.setLoading(true);

        Handler timedHandler = new Handler(Looper.getMainLooper());
        timedHandler.postDelayed(new UiListTask(this, period, bars, 2), 1000L);
    }

    public final void setPeriods(Period selected, ArrayList periods)
    {
        // The list is replaced under its own lock, then the labels are rebuilt and the chosen
        // period is applied with a forced reset.
        synchronized(this.periods)
        {
            if(this.periods.size() > 0) { this.periods.clear(); }
            if(periods.size() > 0) { this.periods.addAll(periods); }
        }

        this.refreshPeriodLabels();
        this.setPeriod(selected, true);
    }

    @Override
    public final void onSelectionChanged(UCTextSelectView control, int selectedIndex)
    {
        ArrayList periods = this.periods;
        // An index past the list gives None, which setPeriod then replaces with the first period
        // unless None is in the list.
        Period p = selectedIndex < periods.size() ? (Period)periods.get(selectedIndex) : Period.None;
        this.setPeriod(p, false);

        WorkspaceFragment listener = this.listener;
        // The listener is told the resolved this.period, which can differ from p.
        if(listener != null) { ((ChartListener)listener).onDataUpdate(this.period); }
    }

    public final void showBarInfo(PriceBar bar)
    {
        // A null bar is shown as an empty PriceBar(0), so the info line keeps its layout when
        // there is no data.
        if(bar == null) { bar = new PriceBar(0); }

        String date = PriceFormatter.formatDate(QuoteField.Date, bar.tradeTime);
        Locale locale = Locale.US;

        String openStr = String.format(locale, "%s: %s", MarketUtils.getStringRes(StringRes.LBL_OPEN_S),
            PriceFormatter.format(QuoteField.Open, Double.valueOf(bar.open)));

        String highStr = String.format(locale, "%s: %s", MarketUtils.getStringRes(StringRes.LBL_HIGH_S),
            PriceFormatter.format(QuoteField.High, Double.valueOf(bar.high)));

        String lowStr = String.format(locale, "%s: %s", MarketUtils.getStringRes(StringRes.LBL_LOW_S),
            PriceFormatter.format(QuoteField.Low, Double.valueOf(bar.low)));

        String closeStr = String.format(locale, "%s: %s", MarketUtils.getStringRes(StringRes.LBL_CLOSE),
            PriceFormatter.format(QuoteField.Nominal, Double.valueOf(bar.close)));

        String volumeStr = String.format(locale, "%s: %s", MarketUtils.getStringRes(StringRes.LBL_VOLUME),
            PriceFormatter.format(QuoteField.Volume, Double.valueOf(bar.volume)));

        // Format: [date]  Open: x  High: x  Low: x  Close: x  Volume: x, with labels taken from
        // string resources.
        String text = String.format(locale,
            "[%s]  %s  %s  %s  %s  %s",
            date, openStr, highStr, lowStr, closeStr, volumeStr);

        this.setText2(this.views.titleText, text);
    }

    public final void showTickInfo(TradeLogEntry tick)
    {
        if(tick == null) { tick = new TradeLogEntry(0); }

        long eventTime = tick.eventTime;
        // eventTime is shown as the volume; Long.MIN_VALUE is shown as NaN.
        double volume = eventTime == Long.MIN_VALUE ? Double.NaN : eventTime;

        String time = PriceFormatter.formatDate(QuoteField.Time, tick.tradeTime);
        Locale locale = Locale.US;

        String priceStr = String.format(locale, "%s: %s", MarketUtils.getStringRes(StringRes.LBL_PRICE),
            PriceFormatter.format(QuoteField.Nominal, Double.valueOf(tick.price)));

        String volumeStr = String.format(locale, "%s: %s", MarketUtils.getStringRes(StringRes.LBL_VOLUME),
            PriceFormatter.format(QuoteField.Volume, Double.valueOf(volume)));

        String text = String.format(locale, "[%s]  %s  %s", time, priceStr, volumeStr);

        this.setText2(this.views.titleText, text);
    }

    /**
     * Builds one label per period in list order, so selector index i matches periods.get(i); a
     * period with no mapped resource shows "--".
     */
    public final void refreshPeriodLabels()
    {
        ArrayList labels = new ArrayList();
        ArrayList periods = this.periods;
        for(Object item : periods)
        {
            int resourceId = 0;
            switch(((Period)item).ordinal())
            {
                case 1:
                    resourceId = StringRes.LBL_CHART_TICK;
                    break;

                case 11:
                    resourceId = StringRes.LBL_CHART_FF;
                    break;

                case 4:
                    resourceId = StringRes.LBL_CHART_DAILY;
                    break;

                case 5:
                    resourceId = StringRes.LBL_CHART_WEEKLY;
                    break;

                case 6:
                    resourceId = StringRes.LBL_CHART_MONTHLY;
                    break;

                default:
                    break;
            }

            String result = resourceId != 0 ? MarketUtils.getStringRes(resourceId) : "--";
            labels.add(result);
        }

        // The labels are handed to the UI thread.
        MarketUtils.postToUi(new UiTextTask(this, labels, 5));
    }

    public final void updateBar(PriceBar bar)
    {
        if(bar == null) { return; }

        ArrayList bars = this.bars;
        // indexOf gives the series index, since bars and both series share one order; a bar not in
        // the list is ignored.
        int index = bars.indexOf(bar);
        if(index == -1) { return; }

        try
        {
            OhlcTimeSeries ohlcSeries = this.ohlcSeries;
            if(ohlcSeries != null &&
               this.volumeSeries != null)
            {
                double close = bar.close;
                // A zero or negative open, high or low falls back to close: open 0, high 12, low
                // 0, close 10 is written as 10, 12, 10, 10.
                Double open = bar.open > 0 ? Double.valueOf(bar.open) : close;
                Double high = bar.high > 0 ? Double.valueOf(bar.high) : close;
                double low = bar.low > 0 ? bar.low : close;

                ohlcSeries.set(index, open, high, low, close, new ComparableHolder(bar));
                this.volumeSeries.set(index, bar.volume);

                // The SMA set, the volume column and the info line are updated along with the
                // candle.
                this.smaIndicators.updateBar(bar, bars);

                this.showBarInfo(bar);
            }
        }
        catch(Exception ex)
        {
        }
    }

    @Override
    public final void onRefresh()
    {
        // Re-applies every required field from the current quote, or from an empty Quote2(null)
        // when none is set, so each field runs against that quote's values.
        this.animateText = false;

        Quote2 context = this.dataContext;
        if(context == null) { context = new Quote2(null); }

        ArrayList fields = this.requiredFields;
        // The iteration holds the same lock that rebuildRequiredFields uses while changing the
        // list.
        synchronized(fields)
        {
            for(Object item : fields)
            {
                this.applyField((ColumnType)item, context);
            }
        }

        MarketUtils.postToUi(new DispatchRunnable(3, this));
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // DOWN and MOVE set the shared flag, and any other action, such as UP or CANCEL, clears
        // it; the event is never consumed here.
        touching = ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_DOWN;

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final void onChanged(ObserverRegistry sender, ColumnType field)
    {
        if(sender instanceof Quote2)
        {
            Quote2 s = (Quote2)sender;
            // Notifications from any quote other than dataContext are ignored.
            if(s == this.dataContext) { this.applyField(field, s); }
        }
    }

    /**
     * Places a bar by time: after the last bar it is appended, before the first it is inserted at
     * 0, and anything else is treated as an update. The series and bars change together to keep
     * indices aligned. The plot date is the bar's trade time.
     */
    public final void addBar(PriceBar bar)
    {
        if(bar == null) { return; }

        final Date time = bar.tradeTime;
        final ArrayList bars = this.bars;

        // Only appending shows the bar on the info line; inserting at 0 does not.
        try
        {
            int count = bars.size();
            PriceBar firstBar = null;
            PriceBar lastBar = null;

            if(count > 0)
            {
                firstBar = (PriceBar)android.support.v4.media.MiscUtils.first(bars);
            }

            if(bars.size() > 0)
            {
                lastBar = (PriceBar)android.support.v4.media.MiscUtils.lastOrNull(bars);
            }

            Date date = time;

            // compareTo returns 1 only when strictly later. With bars for days 1 to 5, day 7 is
            // appended, day 0 is inserted at 0, and day 3 or day 5 goes to updateBar.
            if(lastBar == null || time.compareTo(lastBar.tradeTime) == 1)
            {
                // The first bar switches axis annotations on.
                if(lastBar == null)
                {
                    this.logAxis.setAnnotationStyle(UpdateMode.Always);
                    this.dateAxis.setAnnotationStyle(UpdateMode.Always);
                }

                this.volumeSeries.append(date, bar.volume, new ComparableHolder(bar));
                this.ohlcSeries.append(date, bar.open, bar.high, bar.low, bar.close, new ComparableHolder(bar));
                bars.add(bar);

                this.smaIndicators.addBar(bar, bars);

                this.showBarInfo(bar);
            }
            else if(firstBar == null || time.compareTo(firstBar.tradeTime) == -1)
            {
                this.volumeSeries.insert(0, date, bar.volume, new ComparableHolder(bar));
                this.ohlcSeries.insert(date, bar.open, bar.high, bar.low, bar.close, new ComparableHolder(bar));
                bars.add(0, bar);

                this.smaIndicators.addBar(bar, bars);
            }
            else
            {
                // Times equal to an end bar or between the ends are passed to updateBar, which
                // acts only if bars.indexOf finds this bar.
                this.updateBar(bar);
            }
        }
        catch(Exception ex)
        {
        }
    }

    public void setDataContext(Quote2 snapshot)
    {
        // The listener leaves the old quote before the new one is registered with the rebuilt
        // field list.
        ObserverRegistry data = this.dataContext;
        if(data != null)
        {
            data.removeListener(this);
            this.dataContext = null;
        }

        if(snapshot != null)
        {
            this.dataContext = snapshot;
            this.rebuildRequiredFields();

            this.dataContext.registerAll(this, this.requiredFields);
        }

        // A forced reset to Month, or to the first listed period when Month is not in the list,
        // runs even for a null quote, and onRefresh then re-applies fields.
        this.setPeriod(Period.Month, true);
        this.onRefresh();
    }

    /**
     * Nothing happens when the period is already selected.
     */
    public void setSelected(Period period) { this.setPeriod(period, false); }

    public final void setPeriod(Period period, boolean refresh)
    {
        // Without refresh, choosing the current period does nothing; with refresh, a full reset
        // always runs.
        if(!refresh && this.period == period) { return; }

        this.updating = false;
        this.period = period;

        ArrayList periods = this.periods;
        if(!periods.contains(period))
        {
            // A period not in the list is replaced by the first listed one, or by None when the
            // list is empty.
            this.period = periods.size() > 0 ?
                (Period)android.support.v4.media.MiscUtils.first(periods) : Period.None;
        }

        // indexOf gives -1 when None is chosen but not listed; that index is posted to the
        // selector.
        int index = periods.indexOf(this.period);
        MarketUtils.postToUi(new ViewUpdateTask(this, index, 2));

        ObserverRegistry data = this.dataContext;
        if(data != null)
        {
            // The field list changes with the period, so the listener is removed and registered
            // again with the new fields before the chart is reset.
            data.removeListener(this);
            this.rebuildRequiredFields();
            this.dataContext.registerAll(this, this.requiredFields);
        }

        this.resetChart();
    }

    /**
     * Shows snapshot images of both surfaces, taken from the bitmaps each surface's a() returns;
     * they are visible only when success is true and both images were set, and any exception hides
     * both.
     */
    public final void updateImages(boolean success)
    {
        ChartViewHolder views = this.views;
        int visibility = View.VISIBLE;
        boolean captured = false;
        try
        {
            views.iconView.setImageBitmap(this.tickSurface.a());
            views.logoView.setImageBitmap(this.volumeSurface.a());
            captured = true;
        }
        catch(Exception ex) { }

        if(!success || !captured) { visibility = View.INVISIBLE; }

        views.iconView.setVisibility(visibility);
        views.logoView.setVisibility(visibility);
    }

    public final boolean shouldPlotTick(TradeLogEntry tick)
    {
        // Without a quote, or with sortKey below 1, no tick is plotted.
        if(this.dataContext == null ||
           tick.sortKey < 1) { return false; }

        boolean useAsk;
        // One group of market ordinals plots every tick, a second group plots only flag codes "@"
        // or "0", and all other markets plot only "B" or "A".
        switch(this.dataContext.market.ordinal())
        {
            case 0:
            case 2:
            case 3:
            case 9:
                useAsk = true;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                useAsk = (tick.flagCode.equals("@") || tick.flagCode.equals("0"));
                break;
            default:
                useAsk = (tick.flagCode.equals("B") || tick.flagCode.equals("A"));
                break;
        }
        return useAsk;
    }

    public final void rebuildRequiredFields()
    {
        ArrayList fields = this.requiredFields;
        synchronized(fields)
        {
            if(fields.size() > 0) { fields.clear(); }
            // Tick period needs TLogs and Day needs trade date and the five price columns; every
            // other period registers no fields.
            if(this.period == Period.Tick) { fields.add(ColumnType.TLogs); }
            if(this.period == Period.Day)
            {
                fields.add(ColumnType.TradeDate);
                fields.add(ColumnType.Open);
                fields.add(ColumnType.High);
                fields.add(ColumnType.Low);
                fields.add(ColumnType.Nominal);
                fields.add(ColumnType.Volume);
            }
        }
    }
}
