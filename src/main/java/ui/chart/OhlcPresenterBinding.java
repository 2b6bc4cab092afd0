/*
 * Pairs the DateChart class with a ChartLabelFormatter built from the given mini chart view,
 * through LabelFormatterBase.
 */
package ui.chart;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import app.axis.label.DateChart;
import app.quote2.ChartLabelFormatter;
import app.label.LabelFormatterBase;

public final class OhlcPresenterBinding extends LabelFormatterBase
{

    public OhlcPresenterBinding(UCChartMiniView ucchartminiview)
    {
        super(DateChart.class, new ChartLabelFormatter(ucchartminiview));
    }
}
