/*
 * Plain holder of three flags and two counts. CoordinateChartBase reads enabledB, countD and
 * countE when it builds its scale.
 */
package app.axis.label;

public final class ChartFlags {

    public boolean enabledA;
    public boolean enabledB;
    public boolean enabledC;
    public int countD;
    public int countE;
}
