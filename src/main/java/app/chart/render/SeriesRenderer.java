package app.chart.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chart.tooltip.TooltipContainer;
import app.theme.ChartTheme;
import app.theme.ThemeConsumer;
import app.util.PairConsumer;
import chart.series.RenderableSeries;
import core.ChartData;
import hittest.HitTestResult;
import paint.FontStyle;

/**
 * The tooltip of one series: a text view that shows the tooltip data (seriesInfo) of the last hit
 * and marks the hit point on the overlay it belongs to. Subclasses write the text in bindData.
 */
public abstract class SeriesRenderer extends TextView implements ThemeConsumer {
    public final ChartData seriesInfo;
    public final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final GradientDrawable background = new GradientDrawable();
    public ViewGroup surface;
    public int seriesColor;

    public SeriesRenderer(Context context, ChartData seriesInfo) {
        super(context);
        this.seriesInfo = seriesInfo;
        setBackground(background);
    }

    /** Writes the tooltip data into the view. */
    public abstract void bindData(ChartData data);

    public final ChartData getSeriesInfo() {
        return seriesInfo;
    }

    public final RenderableSeries getRenderableSeries() {
        return seriesInfo.series;
    }

    /**
     * Takes the data point of hit and shows it; with hitTestOnly the series counts as shown only
     * when the point itself was hit.
     */
    public final void updateHit(HitTestResult hit, boolean hitTestOnly) {
        seriesInfo.update(hit);
        seriesInfo.visible = !hitTestOnly || hit.isHit;
        bindData(seriesInfo);
    }

    /** Moves this tooltip to point through positioner. */
    public final void updateTooltip(PairConsumer positioner, PointF point) {
        positioner.accept(this, point);
    }

    /** Remembers the overlay this tooltip is shown on. */
    public final void setSurface(ViewGroup surface) {
        this.surface = surface;
    }

    /** Shows this tooltip on surface. */
    public final void attachSurface(ViewGroup surface) {
        this.surface = surface;
        if (getParent() != surface) {
            detachFromParent();
            surface.addView(this);
        }
    }

    public final void attachTo(TooltipContainer container) {
        ViewGroup group = (ViewGroup) container.getView();
        if (getParent() != group) {
            detachFromParent();
            group.addView(this);
        }
    }

    public final void detachFrom(TooltipContainer container) {
        ViewGroup group = (ViewGroup) container.getView();
        if (getParent() == group) {
            group.removeView(this);
        }
    }

    /** Hides the tooltip: no data is shown and it leaves the overlay it was on. */
    public final void clear() {
        seriesInfo.visible = false;
        setText(null);
        if (surface != null && getParent() == surface) {
            surface.removeView(this);
        }
    }

    /** Marks the hit point with a dot in the series colour. */
    public final void drawSeries(Canvas canvas) {
        markerPaint.setColor(seriesColor);
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        canvas.drawCircle(seriesInfo.x, seriesInfo.y, radius, markerPaint);
    }

    public final void setSeriesColor(int color) {
        seriesColor = color;
    }

    public final void setTooltipBackgroundColor(int color) {
        background.setColor(color);
    }

    public final void setTooltipStroke(int color) {
        background.setStroke(1, color);
    }

    @Override
    public void useTheme(ChartTheme theme) {
        FontStyle style = theme.getAxisTooltipTextStyle();
        if (style != null) {
            setTypeface(style.typeface);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
            setTextColor(style.color);
        }
    }

    private void detachFromParent() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView((View) this);
        }
    }
}
