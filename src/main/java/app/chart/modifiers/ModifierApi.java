/*
 * Contract for chart modifiers: an id, the modifier surface they draw on, and an active flag, on
 * top of service, touch, theme, hit-test and view roles.
 */
package app.chart.modifiers;

import app.chart3.ModifierSurface;
import app.service.ServiceAware;
import app.theme.ThemeConsumer;
import app.touch.TouchTarget;
import app.property.ChartView;
import app.chart.base.Hittable;

public interface ModifierApi extends ServiceAware, TouchTarget, ThemeConsumer, Hittable, ChartView {
    String getId();

    ModifierSurface getModifierSurface();

    @Override
    boolean isActive();

    void setActive(boolean active);
}
