package app.axis.label;

/**
 * The annotations shown on an axis.
 */
public interface AxisAnnotationBase {
}
