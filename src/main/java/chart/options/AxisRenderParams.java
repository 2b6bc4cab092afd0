package chart.options;

/**
 * The directions a gesture or an annotation works in.
 */
public enum AxisRenderParams {
    XDirection,
    YDirection,
    XyDirection
}
