/*
 * Number label formatter for a ChartView whose format follows its scale mode.
 */
package app.label;

import app.axis.label.ChartView;

public final class NumericLabelFormatter extends LabelFormatterBase {

    public NumericLabelFormatter() {
        super(ChartView.class, new LabelFormatterSelector());
    }
}
