/*
 * Combines the restore, selection, visitor and layout-target roles and adds no members of its own.
 */
package app.chart3;

import app.layout.LayoutTarget;

import chart.base.Restorable;
import chart.base.Selectable;
import chart.base.Visitor;

public interface RenderableSeriesArea2 extends Restorable, Selectable, Visitor, LayoutTarget {
}
