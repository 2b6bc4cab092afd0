package app.chart3;

import app.layout.LayoutTarget;

import chart.base.Restorable;
import chart.base.Visitor;

/**
 * Combines restore, visitor and layout roles; declares no methods of its own.
 */
public interface ModifierSurface extends Restorable, Visitor, LayoutTarget {
}
