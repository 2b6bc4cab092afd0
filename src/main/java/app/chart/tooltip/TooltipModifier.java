/*
 * Shows a tooltip container, inflated from a layout resource, over the chart, filled with one
 * renderer per series. On attach it adds a TooltipLayout over the modifier surface and registers
 * the container as a service. Each move runs the offset action on every series. Renderers for
 * series passing isSeriesIncluded and shouldRender join the container, the others are detached and
 * cleared, and the container shows only when one rendered. Leave, reset and detach clear all
 * renderers and remove the container.
 */
package app.chart.tooltip;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.IntEnums;
import app.observable.ProjectedCollection;
import app.theme.ChartTheme;
import app.util.PairConsumer;
import app.util.ValidityChecker;
import chart.series.RenderableSeries;
import display.ReadLockable;
import hittest.HitTestResult;
import app.chart.render.SeriesRenderer;
import app.chart3.ModifierSurface;
import app.annotation.LabelLayoutBuilder;
import app.services.AnnotationServices;
import util.Checks;

import java.util.HashMap;

public class TooltipModifier extends SeriesCursorModifier {
    /**
     * One result object is reused for every series in applyToSeries, so each series overwrites the
     * previous one's hit.
     */
    public final HitTestResult hitInfo = new HitTestResult();
    public final LabelLayoutBuilder tooltipParams = new LabelLayoutBuilder(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Used for the TooltipLayout so it covers the whole modifier surface, while tooltipParams wrap
     * the container and are moved each time the cursor moves.
     */
    public final LabelLayoutBuilder fillParams = new LabelLayoutBuilder(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    public TooltipContainer tooltipContainer;
    public TooltipLayout tooltipLayout;
    public final ProjectedCollection seriesList = new ProjectedCollection(this);
    /**
     * Fixed at 2 by the constructor; onCursorMove turns it into the alignment flags.
     */
    public final int layoutMode;
    @LayoutRes
    public final int layoutResId;

    public TooltipModifier(Class modifierType, @LayoutRes int layoutRes) {
        super(modifierType);
        layoutMode = 2;
        layoutResId = layoutRes;
        seriesList.addObserver(new ValidityChecker(7, this));
    }

    public TooltipLayout createTooltipLayout(Context context) {
        return new TooltipLayout(context);
    }

    public void updateOffset(float x, float y) {
        applyToSeries(new PointScaleAction(x, y));
    }

    /**
     * Clears the container, then runs the action for each included series. It holds read locks on
     * the series' palette and then its data, and releases them in reverse order in finally, even
     * when the action or shouldRender throws. An empty list or a pass with nothing rendered ends
     * in refreshTooltip, which removes the container.
     */
    public final void applyToSeries(PairConsumer action) {
        HitTestResult hitInfo = this.hitInfo;
        ProjectedCollection seriesList1 = seriesList;
        boolean rendered = false;

        if (!seriesList1.isEmpty()) {
            tooltipContainer.clear();
            int size = seriesList1.size();

            for (int i = 0; i < size; i++) {
                SeriesRenderer holder = (SeriesRenderer) seriesList1.get(i);
                RenderableSeries renderableSeries = holder.getRenderableSeries();
                boolean render = isSeriesIncluded(renderableSeries);

                if (render) {
                    ReadLockable renderPalette = renderableSeries.getRenderPalette();
                    ReadLockable dataManager = renderableSeries.getLock();
                    renderPalette.readLock();
                    dataManager.readLock();

                    try {
                        action.accept(renderableSeries, hitInfo);

                        if (shouldRender(hitInfo)) {
                            holder.updateHit(hitInfo, hitTestEnabled);
                            holder.attachTo(tooltipContainer);
                            holder.requestLayout();
                            holder.invalidate();
                            rendered = true;
                            // The continue still runs the finally block, so the locks are released
                            // before the next series, and the detach below is skipped.
                            continue;
                        }
                    } finally {
                        dataManager.unlockRead();
                        renderPalette.unlockRead();
                    }
                }

                holder.detachFrom(tooltipContainer);
                holder.clear();
            }

            if (rendered) {
                tooltipLayout.addOverlay(tooltipContainer.getView());
                return;
            }
        }

        refreshTooltip();
    }

    @Override
    public void onCursorMove(PointF point, boolean unitary) {
        cursorPoint.set(point);
        if (!modifierServices.attached) {
            return;
        }

        if (!active) {
            return;
        }
        // The series are hit-tested before the container is moved, so its content matches the
        // point it is placed at.
        updateOffset(point.x, point.y);

        // Layout flags depend on the configured alignment mode
        int alignment = IntEnums.ordinal(layoutMode);
        int flagsY = 8;
        int flagsX = 0;
        if (alignment != 1) {
            if (alignment != 2) {
                if (alignment == 3) {
                    flagsY = 0;
                } else {
                    flagsX = 2;
                }
            } else {
                flagsY = 0;
                flagsX = 2;
            }
        }

        // These params were set on the container in onAttach and are changed in place here,
        // followed by requestLayout and invalidate.
        final LabelLayoutBuilder params = this.tooltipParams;
        params.alignHorizontal((int) point.x, flagsX);
        params.alignVertical((int) point.y, flagsY);

        TooltipContainer tooltip = tooltipContainer;
        tooltip.requestLayout();
        tooltip.invalidate();
    }

    @Override
    public void onCursorDown(PointF point, boolean unitary) {
        cursorPoint.set(point);
        // onCursorMove stores the point again, so a down behaves exactly like a move.
        onCursorMove(point, unitary);
    }

    @Override
    public void onCursorLeave(PointF point, boolean unitary) {
        // Leave clears the renderers and hides the container but keeps the point.
        cursorPoint.set(point);

        for (SeriesRenderer label : (Iterable<SeriesRenderer>) seriesList) {
            label.clear();
        }
        refreshTooltip();
    }

    /**
     * Uses tooltipLayout and tooltipContainer, so it needs onAttach to have run and onDetach not
     * to have finished.
     */
    public final void refreshTooltip() {
        tooltipLayout.removeOverlay(tooltipContainer.getView());
        tooltipLayout.postInvalidate();
    }

    @Override
    public final void reset() {
        resetPoint();

        for (SeriesRenderer seriesHolder : (Iterable<SeriesRenderer>) seriesList) {
            seriesHolder.clear();
        }
        refreshTooltip();
    }

    @Override
    public final void hideTooltips() {
        // Points seriesList at seriesHolder as its new source.
        seriesList.setSource(seriesHolder);
    }

    @Override
    public final void useTheme(ChartTheme theme) {
        // Before attach there is no container yet, so the theme is ignored.
        if (modifierServices.attached) {
            tooltipContainer.useTheme(theme);
        }
    }

    @Override
    public final void onAttach(@NonNull AnnotationServices services) {
        // Runs first because it sets hostView, which everything below uses.
        super.onAttach(services);
        Context context = hostView.getContext();
        ModifierSurface modifierChartSurface = hostView.getModifierSurface();
        tooltipLayout = createTooltipLayout(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, and the root view must implement TooltipContainer.
        TooltipContainer tooltip1 = tooltipContainer = (TooltipContainer) Checks.castOrThrow(inflater.inflate(layoutResId, null), TooltipContainer.class,
                "Expected instance of %s");
        modifierServices.register(TooltipContainer.class, tooltip1);
        modifierChartSurface.addOverlay(tooltipLayout, fillParams);
        tooltipContainer.setLayoutParams(tooltipParams);
    }

    @Override
    public final void onDetach() {
        // Removes the container, unregisters the service added in onAttach and removes the layout
        // overlay. super.onDetach then calls reset, which runs refreshTooltip again, so both
        // fields must stay set until it returns.
        refreshTooltip();
        ((HashMap) modifierServices.serviceMap).remove(TooltipContainer.class);
        parentSurface.getModifierSurface().removeOverlay(tooltipLayout);
        super.onDetach();
        tooltipLayout = null;
        tooltipContainer = null;
    }
}
