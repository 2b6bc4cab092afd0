/*
 * Pairs the ChartView class with a value formatter built from the mini chart view, which formats
 * ticks as Volume.
 */
package ui.chart;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import app.axis.label.ChartView;
import app.label.LabelFormatterBase;

public final class VolumeBinding extends LabelFormatterBase
{

    public VolumeBinding(UCChartMiniView ucchartminiview)
    {
        super(ChartView.class, new ChartValueFormatter(ucchartminiview));
    }
}
