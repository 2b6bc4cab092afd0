package app.chart.base;

/**
 * A chart part that can show tooltips.
 */
public interface Tooltipable {
}
