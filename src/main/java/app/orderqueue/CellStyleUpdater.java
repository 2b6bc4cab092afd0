/*
 * Recolours one order-queue row in a single pass. The name label gets textColor, and
 * g_2.setStateColor applies highlightColor to the row with 2 and baseColor to the mode button with
 * 4. The row's background state, with 1, is set only under the mode check, choosing altColor or
 * lightColor by isAlternate.
 */
package app.orderqueue;

import android.support.v4.media.session.g_2;
import android.widget.TextView;

import app.quote.list.RowViews;

/**
 * Applies one set of row colours to an OrderQueueRowView. updateColors builds it and posts it with
 * MarketUtils.postToUi, so the views change only when this runs, using the colours captured then.
 */
public final class CellStyleUpdater implements Runnable {
    public final int baseColor;
    public final int altColor;
    public final int lightColor;
    public final boolean isAlternate;
    public final int textColor;
    public final int highlightColor;
    public final OrderQueueRowView view;

    public CellStyleUpdater(OrderQueueRowView view, int textColor, int highlightColor, boolean isAlternate, int altColor, int lightColor, int baseColor) {
        this.view = view;
        this.textColor = textColor;
        this.highlightColor = highlightColor;
        this.isAlternate = isAlternate;
        this.altColor = altColor;
        this.lightColor = lightColor;
        this.baseColor = baseColor;
    }

    @Override
    public final void run() {
        OrderQueueRowView view = this.view;
        RowViews columns = view.columns;
        TextView nameLabel = columns.nameView;
        if (nameLabel != null) {
            nameLabel.setTextColor(this.textColor);
        }

        g_2.setStateColor(view, this.highlightColor, 2);

        // The two flags are static on OrderQueueRowView, so this reads the global mode when run
        // executes, not when updateColors captured the colours. With isTcMode true and isMxMode
        // false, this run leaves the background state untouched.
        if (OrderQueueRowView.isMxMode || !OrderQueueRowView.isTcMode) {
            int backgroundColor = this.isAlternate ? this.altColor : this.lightColor;
            g_2.setStateColor(view, backgroundColor, 1);
        }

        g_2.setStateColor((TextView) columns.modeButton, this.baseColor, 4);
    }
}
