/*
 * Drag geometry for a drawer. It keeps a drawer view's horizontal position inside its allowed
 * range and turns that position into the slide fraction stored on the layout. Drawers whose
 * absolute gravity is left (3) move against the left edge, and all others are treated as
 * right-edge drawers.
 */
package app.drawer;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.drawerlayout.widget.DrawerLayoutInternals;

import app.ui.update.UpdateRunnable;

public final class DrawerDragHelper {
    public final int edgeGravity;
    public androidx.customview.widget.ViewDragHelper listener;
    public final DrawerLayout drawerLayout;
    public final UpdateRunnable dragHelper;

    public DrawerDragHelper(DrawerLayout paramDrawerLayout, int edge) {
        drawerLayout = paramDrawerLayout;
        this.dragHelper = new UpdateRunnable(3, this);
        this.edgeGravity = edge;
    }

    /**
     * Take a 300-pixel drawer in a 1000-pixel layout: a left drawer's left edge is clamped to
     * [-300, 0], and a right drawer's to [700, 1000].
     */
    public final int clampViewPositionHorizontal(View view, int left) {
        DrawerLayout drawer = this.drawerLayout;
        return DrawerLayoutInternals.checkDrawerViewAbsoluteGravity(drawer, view, 3) ? Math.max(-view.getWidth(), Math.min(left, 0)) : Math.max(drawer.getWidth() - view.getWidth(), Math.min(left, drawer.getWidth()));
    }

    public final void setDrawerViewOffset(View view, int offset) {
        int width = view.getWidth();
        DrawerLayout drawer = this.drawerLayout;
        // Slide is the shown fraction of the drawer. A left drawer at offset -150 gives (300 -
        // 150) / 300 = 0.5, and a right drawer at 850 gives (1000 - 850) / 300 = 0.5.
        float slide = (DrawerLayoutInternals.checkDrawerViewAbsoluteGravity(drawer, view, 3) ? (width + offset) : (drawer.getWidth() - offset)) / (float)width;
        DrawerLayoutInternals.setDrawerViewOffset(drawer, view, slide);
        int i;
        // Only a slide of exactly 0 hides the view (INVISIBLE, 4), and any other fraction shows it
        // (VISIBLE, 0).
        if (slide == 0.0f)
            i = 4;
        else
            i = 0;
        view.setVisibility(i);
        drawer.invalidate();
    }
}
