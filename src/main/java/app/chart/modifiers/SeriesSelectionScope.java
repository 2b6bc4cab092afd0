/*
 * Enumerates four series scopes: all, all visible, selected and unselected.
 */
package app.chart.modifiers;

public enum SeriesSelectionScope {
  AllSeries,
  AllVisibleSeries,
  SelectedSeries,
  UnselectedSeries;
}
