/*
 * Vertical anchor choices for placing an annotation against its anchor point.
 */
package app.chart4;

public enum AnchorAlignment
{
  Top,
  Center,
  Bottom;
}
