/*
 * Moves the table's header container to offset minus startY, capped at 0 so it can slide up but
 * not below its origin. For example, offset 30 with startY 50 gives -20, and offset 70 gives 0.
 */
package app.ui2;

import android.widget.RelativeLayout;

public final class PanelOffsetTask implements Runnable {
    public final TableScrollListener panel;
    public final float offset;
    public final int startY;

    @Override
    public final void run() {
        TableScrollListener panel = this.panel;
        RelativeLayout lay = (RelativeLayout) panel.table.viewHolder.headerContainer;
        float delta = this.offset - this.startY;
        if (delta > 0.0f) {
            delta = 0.0f;
        }
        lay.setY(delta);
    }

    public PanelOffsetTask(TableScrollListener panel, float offset, int startY) {
        this.panel = panel;
        this.offset = offset;
        this.startY = startY;
    }
}
