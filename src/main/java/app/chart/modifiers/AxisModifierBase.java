/*
 * Forwards touch-phase callbacks to two cursor helpers, the render-state helper held by the base
 * class and an axis-state helper, and keeps the axis helper's two projected collections bound to
 * the parent surface's X and Y axis lists. Start callbacks send the point to both helpers with
 * true, while end callbacks run the base version first and then pass the point to the axis helper
 * with false. Attaching attaches the axis helper, then clears and rebinds both projections, and
 * detaching clears both before the helper and the base detach. Subclasses change the Y source by
 * overriding getYAxis.
 */
package app.chart.modifiers;

import android.graphics.PointF;
import android.support.annotation.NonNull;

import app.chart.tooltip.BaseChartModifier;
import app.chart.tooltip.MultiSeriesCursorModifier;
import app.chart.tooltip.SeriesCursorModifier;
import app.chart3.ChartSurface;
import app.observable.ObservableArrayList;
import app.observable.ProjectedCollection;
import app.theme.ChartTheme;
import chart.axes.AxisCollection;
import app.services.AnnotationServices;

public abstract class AxisModifierBase extends BaseModifier {
  /**
   * Holds the X binding in primaryBinding with its projection primarySeries, and the Y binding in
   * secondaryBinding with secondarySeries; each binding field and its projection's source are set
   * or cleared together.
   */
  public final MultiSeriesCursorModifier axisState;

  public boolean active = true;
  /**
   * Final and true, so the axesEnabled checks in onAttach and the surface callbacks always pass.
   */
  public final boolean axesEnabled = true;

  public AxisModifierBase(SeriesCursorModifier renderState, MultiSeriesCursorModifier axisState) {
    super(renderState);
    this.axisState = axisState;
  }

  //region ChartModifierBase
  @Override public void onDragEnd(PointF pos) {
    super.onDragEnd(pos);
    // The base call updates the render helper first, so both helpers see the end of the drag in
    // the same order as the start callbacks.
    axisState.onCursorDown(pos, false);
  }

  @Override public void onMoveEnd(PointF pos) {
    super.onMoveEnd(pos);
    axisState.onCursorMove(pos, false);
  }

  @Override public void onReleaseEnd(PointF pos) {
    super.onReleaseEnd(pos);
    axisState.onCursorLeave(pos, false);
  }

  @Override public void onDragStart(PointF pos) {
    renderState.onCursorDown(pos, true);
    axisState.onCursorDown(pos, true);
  }

  @Override public void onMoveStart(PointF pos) {
    renderState.onCursorMove(pos, true);
    axisState.onCursorMove(pos, true);
  }

  @Override public void onReleaseStart(PointF pos) {
    renderState.onCursorLeave(pos, true);
    axisState.onCursorLeave(pos, true);
  }

  /**
   * Cancelling resets both helpers and does not call the base version.
   */
  @Override public void onCancel() {
    renderState.reset();
    axisState.reset();
  }

  @Override public void onDetach() {
    MultiSeriesCursorModifier axisState = this.axisState;
    // Both projections lose their sources before the helper's own detach and before the base
    // detach, which nulls parentSurface and detaches the services.
    if (axisState.primaryBinding != null) {
      axisState.primaryBinding = null;
      axisState.primarySeries.setSource(null);
    }
    if (axisState.secondaryBinding != null) {
      axisState.secondaryBinding = null;
      axisState.secondarySeries.setSource(null);
    }
    axisState.onDetach();
    super.onDetach();
  }

  @Override public void onAttach(@NonNull AnnotationServices services) {
    super.onAttach(services);
    MultiSeriesCursorModifier axisState = this.axisState;
    boolean axesEnabled = this.axesEnabled;
    // The axis helper is attached with the axesEnabled flag, after the base has attached the
    // render helper.
    BaseChartModifier.attachModifier(axisState, this, axesEnabled);

    ObservableArrayList xAxes = axisState.primaryBinding;
    ProjectedCollection xAxesProjection = axisState.primarySeries;
    // The old X binding is cleared first, so primaryBinding is null afterwards. Any non-null
    // surface list then fails the identity check and is bound, while a null list leaves the
    // projection with no source.
    if (xAxes != null) {
      axisState.primaryBinding = null;
      xAxesProjection.setSource(null);
    }
    if (axesEnabled) {
      AxisCollection surfaceXAxes = parentSurface.getXAxes();
      if (axisState.primaryBinding != surfaceXAxes) {
        axisState.primaryBinding = surfaceXAxes;
        xAxesProjection.setSource(surfaceXAxes);
      }
    }

    ObservableArrayList yAxes = axisState.secondaryBinding;
    ProjectedCollection yAxesProjection = axisState.secondarySeries;
    if (yAxes != null) {
      axisState.secondaryBinding = null;
      yAxesProjection.setSource(null);
    }
    if (axesEnabled) {
      // Goes through the overridable getYAxis hook; when it returns null, the identity check
      // against the just-cleared null binding fails and no Y source is set.
      ObservableArrayList surfaceYAxes = getYAxis();
      if (axisState.secondaryBinding != surfaceYAxes) {
        axisState.secondaryBinding = surfaceYAxes;
        yAxesProjection.setSource(surfaceYAxes);
      }
    }
  }

  /**
   * Rebinds only the X axes, using the same clear-then-rebind steps as onAttach.
   */
  @Override public final void onSurfaceChanged(ChartSurface context) {
    MultiSeriesCursorModifier axisState = this.axisState;
    ObservableArrayList xAxes = axisState.primaryBinding;
    ProjectedCollection xAxesProjection = axisState.primarySeries;
    if (xAxes != null) {
      axisState.primaryBinding = null;
      xAxesProjection.setSource(null);
    }
    if (axesEnabled) {
      AxisCollection surfaceXAxes = parentSurface.getXAxes();
      if (axisState.primaryBinding != surfaceXAxes) {
        axisState.primaryBinding = surfaceXAxes;
        xAxesProjection.setSource(surfaceXAxes);
      }
    }
  }

  /**
   * Rebinds only the Y axes, through getYAxis, using the same steps as onAttach.
   */
  @Override public final void onSurfaceResized(ChartSurface context) {
    MultiSeriesCursorModifier axisState = this.axisState;
    ObservableArrayList yAxes = axisState.secondaryBinding;
    ProjectedCollection yAxesProjection = axisState.secondarySeries;
    if (yAxes != null) {
      axisState.secondaryBinding = null;
      yAxesProjection.setSource(null);
    }
    if (axesEnabled) {
      ObservableArrayList surfaceYAxes = getYAxis();
      if (axisState.secondaryBinding != surfaceYAxes) {
        axisState.secondaryBinding = surfaceYAxes;
        yAxesProjection.setSource(surfaceYAxes);
      }
    }
  }
  //endregion

  //region Tooltips
  @Override public void useTheme(ChartTheme initializer) {
    super.useTheme(initializer);
    // The base call themes the render helper before the axis helper is themed.
    axisState.useTheme(initializer);
  }
  //endregion

  public ObservableArrayList getYAxis() {
    // Default Y source: the parent surface's Y axis list.
    return parentSurface.getYAxes();
  }
}
