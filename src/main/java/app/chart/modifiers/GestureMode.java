/*
 * Selects whether AxisDragModifierBase.onScroll zooms (Scale) or pans (Pan) the active axis.
 */
package app.chart.modifiers;

public enum GestureMode {
  Scale,
  Pan
}
