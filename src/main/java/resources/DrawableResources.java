/*
 * Aliases three dark chart drawable ids from the app's generated R class, so other packages can
 * reference them here.
 */
package resources;

import com.taltelin.mobilecore.R;

/**
 * Chart drawables (R.drawable): the fallbacks of app.theme.StyleResourceTheme.
 */
public final class DrawableResources {
    public static final int sci_chart_v4_dark_background = R.drawable.sci_chart_v4_dark_background;
    public static final int sci_chart_v4_dark_label_background = R.drawable.sci_chart_v4_dark_label_background;
    public static final int sci_chart_v4_dark_legend_background = R.drawable.sci_chart_v4_dark_legend_background;
}
