package app.chart3;

import app.chart.modifier.Modifier;

import chart.base.ChartView;
import chart.base.InvalidateSink;
import chart.service.ServiceAware;

/**
 * Add and remove each take one modifier; their surface is read through getModifierSurface.
 */
public interface ModifierHost extends InvalidateSink, ChartView, ServiceAware {

    void addModifier(Modifier modifier);

    ModifierSurface getModifierSurface();

    void removeModifier(Modifier modifier);
}
