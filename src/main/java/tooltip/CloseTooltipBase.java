package tooltip;

import android.content.Context;

import app.chart.render.SeriesRenderer;
import core.CloseData;

/**
 * Tooltip of a series with one value per point; subclasses write the text in updateTooltip.
 */
public abstract class CloseTooltipBase extends SeriesRenderer {
    public CloseTooltipBase(Context context, CloseData data) {
        super(context, data);
    }

    public abstract void updateTooltip(CloseData data);
}
