package chart.options;

/**
 * How a scrolled range is clipped to the maximum range (ChartBase.scrollByPixels reads the
 * ordinals 1 to 4).
 */
public enum ClipMode {
    None,
    ClipAtExtents,
    ClipAtMin,
    ClipAtMax,
    StretchAtExtents
}
