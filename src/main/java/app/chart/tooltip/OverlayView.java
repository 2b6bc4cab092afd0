/*
 * A full-size view that delegates its drawing to the owning OverlayModifier, drawing only while
 * the owner is both active and visible.
 */
package app.chart.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import app.annotation.LabelLayoutBuilder;

public final class OverlayView extends View {
    public final OverlayModifier owner;

    public OverlayView(OverlayModifier owner, Context context) {
        super(context);

        this.owner = owner;
        setLayoutParams(new LabelLayoutBuilder(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Clears the will-not-draw flag so that onDraw is called.
        setWillNotDraw(false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        OverlayModifier modifier = this.owner;

        if (modifier.active && modifier.visible) {
            modifier.drawOverlay(canvas);
        }
    }
}
