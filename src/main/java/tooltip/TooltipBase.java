package tooltip;

import android.content.Context;

import app.chart.render.SeriesRenderer;
import core.OhlcData;

/**
 * Tooltip of an open-high-low-close series; subclasses write the text in updateTooltip.
 */
public abstract class TooltipBase extends SeriesRenderer {
    public TooltipBase(Context context, OhlcData data) {
        super(context, data);
    }

    public abstract void updateTooltip(OhlcData data);
}
