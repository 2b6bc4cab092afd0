package app.chart4;

/**
 * Where the label of a labelled annotation sits. AxisLabelRenderer.setAlignment switches on the
 * ordinal of Placement0 to Placement8 (3 and 7 are centred between the line's ends) and replaces
 * Auto with the annotation's createLabelStyle; nothing names the nine placements.
 */
public enum LabelStyle
{
  Placement0,
  Placement1,
  Placement2,
  Placement3,
  Placement4,
  Placement5,
  Placement6,
  Placement7,
  Placement8,
  Auto;
}
