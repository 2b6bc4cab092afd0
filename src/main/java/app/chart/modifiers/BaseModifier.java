/*
 * Base for modifiers that drive a series-cursor helper. End-phase touch callbacks pass the point
 * to the helper with false. Attaching, surface attachment and detaching keep the helper's
 * seriesHolder in step with the parent surface's renderable series, and every change of
 * seriesHolder is followed by hideTooltips. The renderableCheck property, true at first, gates
 * both attaching the helper and binding the series.
 */
package app.chart.modifiers;

import android.graphics.PointF;
import android.support.annotation.NonNull;

import app.callbacks.ModifierCallback;
import app.chart.tooltip.BaseChartModifier;
import app.chart.tooltip.SeriesCursorModifier;
import app.chart3.ChartSurface;
import app.util.ValidityChecker;
import app.theme.ChartTheme;
import chart.axes.EmptyAxisEvent;
import app.services.AnnotationServices;
import app.property.BoolProperty;

public abstract class BaseModifier extends TouchDispatchModifierBase {

  public final SeriesCursorModifier renderState;
  public final BoolProperty renderableCheck;

  public BaseModifier(SeriesCursorModifier renderState) {
    // constructed only for its side effects
    new ModifierCallback(14, this);
    // The property starts true and wraps a ValidityChecker bound to this modifier.
    this.renderableCheck = new BoolProperty(new ValidityChecker(6, this), true);
    this.renderState = renderState;
  }

  //region ChartModifierBase
  @Override public void onDragEnd(PointF pos) { renderState.onCursorDown(pos, false); }

  @Override public void onMoveEnd(PointF pos) { renderState.onCursorMove(pos, false); }

  @Override public void onReleaseEnd(PointF pos) { renderState.onCursorLeave(pos, false); }

  @Override public void onAttach(@NonNull AnnotationServices services) {
    super.onAttach(services);

    BoolProperty renderableCheck = this.renderableCheck;
    boolean value = renderableCheck.value;
    SeriesCursorModifier renderState = this.renderState;
    BaseChartModifier.attachModifier(renderState, this, value);

    // Clearing first leaves seriesHolder null, so the identity check below binds any non-null
    // renderable series; a null series leaves nothing bound.
    if (renderState.seriesHolder != null) {
      renderState.seriesHolder = null;
      renderState.hideTooltips();
    }
    if (renderableCheck.value) {
      EmptyAxisEvent renderableSeries = parentSurface.getRenderableSeries();
      if (renderState.seriesHolder != renderableSeries) {
        renderState.seriesHolder = renderableSeries;
        renderState.hideTooltips();
      }
    }
  }

  /**
   * Final. It repeats the series rebinding from onAttach without attaching the helper again.
   */
  @Override public final void onSurfaceAttached(ChartSurface context) {
    SeriesCursorModifier renderState = this.renderState;
    if (renderState.seriesHolder != null) {
      renderState.seriesHolder = null;
      renderState.hideTooltips();
    }
    if (renderableCheck.value) {
      EmptyAxisEvent renderableSeries = parentSurface.getRenderableSeries();
      if (renderState.seriesHolder != renderableSeries) {
        renderState.seriesHolder = renderableSeries;
        renderState.hideTooltips();
      }
    }
  }

  @Override public void onDetach() {
    SeriesCursorModifier renderState = this.renderState;
    if (renderState.seriesHolder != null) {
      renderState.seriesHolder = null;
      renderState.hideTooltips();
    }
    renderState.onDetach();
    // The base detach is not called here. Subclasses release their own helpers before calling this
    // method, because it nulls parentSurface and detaches the services.
    parentSurface = null;
    services.detach();
  }
  //endregion

  //region Tooltips
  @Override public void useTheme(ChartTheme initializer) {
    // Themes only the render helper; subclasses add their own styling after calling this.
    renderState.useTheme(initializer);
  }
  //endregion
}
