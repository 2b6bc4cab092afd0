/*
 * Four orientation choices for label text, one being Auto.
 */
package app.axis.label;

public enum LabelOrientation {
    Horizontal,
    Vertical,
    VerticalFlipped,
    Auto,
}
