/*
 * Host for tooltip content that also takes themes and reports the container's background colour.
 */
package app.chart.tooltip;

import android.support.annotation.ColorInt;

import app.theme.ThemeConsumer;
import host.ViewHost;

public interface TooltipContainer extends ViewHost, ThemeConsumer {
    @ColorInt
    int getTooltipContainerBackgroundColor();
}
