/*
 * Describes a host that adds and removes modifiers and exposes their surface, besides
 * invalidation, chart view and service roles.
 */
package app.chart3;

import app.chart.modifier.Modifier;

import app.property.ChartView;
import app.chart.base.InvalidateSink;
import app.service.ServiceAware;

public interface ModifierHost extends InvalidateSink, ChartView, ServiceAware {

    void addModifier(Modifier modifier);

    ModifierSurface getModifierSurface();

    void removeModifier(Modifier modifier);
}
