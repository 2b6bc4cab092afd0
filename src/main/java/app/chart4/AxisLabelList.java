/*
 * Observable list of axis label annotations. get casts each element, so an element of another type
 * fails with ClassCastException.
 */
package app.chart4;

import app.observable.ObservableArrayList;

public final class AxisLabelList extends ObservableArrayList
{
  @Override public AxisLabelAnnotation get(int index)
  {
    return (AxisLabelAnnotation)super.get(index);
  }
}
