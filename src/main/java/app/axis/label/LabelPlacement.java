/*
 * Six placement choices for labels, one being Auto.
 */
package app.axis.label;

public enum LabelPlacement {
    Inside,
    Left,
    Right,
    Top,
    Bottom,
    Auto,
}
