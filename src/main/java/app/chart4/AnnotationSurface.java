/*
 * Which layer an annotation sits on: above the chart, or on the X or Y axis.
 */
package app.chart4;

public enum AnnotationSurface
{
  AboveChart,
  XAxis,
  YAxis;
}
