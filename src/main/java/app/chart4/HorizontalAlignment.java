/*
 * Horizontal anchor choices; AxisMarkerRenderer maps each one to a different builder alignment
 * call.
 */
package app.chart4;

public enum HorizontalAlignment
{
  Left,
  Center,
  Right;
}
