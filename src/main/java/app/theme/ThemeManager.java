/*
 * Turns a style resource id into a ChartTheme, builds each theme at most once per id in a static
 * map, and passes the result to a consumer.
 */
package app.theme;

import android.content.Context;
import android.support.annotation.StyleRes;

import resources.StyleResources;

import java.util.HashMap;

/**
 * A helper class to process all calls to load and apply themes from user resources
 */
public final class ThemeManager {

    public static final int DEFAULT_STYLE = StyleResources.SciChart_SciChartv4DarkStyle;
    public static final HashMap<Integer, ChartTheme> themeCache = new HashMap<>();

    public static void applyTheme(ThemeConsumer themeConsumer,
                                  @StyleRes int styleResourceId,
                                  Context context) {
        final ChartTheme chartTheme;
        // On a miss the theme is built with this call's context and stored, so later calls for the
        // same id reuse it and ignore their own context.
        if (themeCache.containsKey(styleResourceId)) {
            chartTheme = themeCache.get(styleResourceId);
        } else {
            chartTheme = new StyleResourceTheme(context, styleResourceId);
            themeCache.put(styleResourceId, chartTheme);
        }
        themeConsumer.useTheme(chartTheme);
    }

    /**
     * Returns null for any style id that applyTheme has not yet loaded into the cache.
     */
    public static ChartTheme getCachedTheme(@StyleRes int styleResult) {
        return themeCache.get(styleResult);
    }
}
