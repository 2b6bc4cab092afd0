package app.chart4;

import app.axis.label.AxisCursorLabel;

public final class AxisInfoValueFormatter implements LabelValueFormatter
{
  /**
   * Null axis info yields null text instead of throwing.
   */
  @Override public CharSequence format(AxisCursorLabel axisInfo) {
    return (axisInfo == null ? null : axisInfo.valueLabel);
  }
}
