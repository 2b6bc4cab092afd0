/*
 * Callbacks for a chart: a data update carrying a Period, and a reset.
 */
package ui.chart;

import app.types.Period;

public interface ChartListener
{

    public abstract void onDataUpdate(Period period);

    public abstract void onReset();
}
