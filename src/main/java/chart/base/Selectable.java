package chart.base;

/**
 * Marker role of a chart surface part.
 */
public interface Selectable {
}
