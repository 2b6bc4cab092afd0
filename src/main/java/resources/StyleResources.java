/*
 * Aliases the dark chart style id from the app's R class.
 */
package resources;

import com.taltelin.mobilecore.R;

/**
 * Chart styles (R.style).
 */
public final class StyleResources {
    public static final int SciChart_SciChartv4DarkStyle = R.style.SciChart_SciChartv4DarkStyle;
}
