// Stand-in giving the app's copy of DrawerLayout's edge-peek task (UpdateRunnable kind 3) the
// package-private DrawerLayout members it used: finding the drawer of a gravity, marking a drawer
// as peeking, and cancelling the children's touch. Each call goes straight to that member.
// The app's copies of the drawer's drag callback (app.drawer.DrawerDragHelper) and accessibility
// delegate use the gravity check, the slide offset and the visible-drawer lookup the same way.
package androidx.drawerlayout.widget;

import android.view.View;

public final class DrawerLayoutInternals {
    private DrawerLayoutInternals() {
    }

    /** The drawer child whose absolute gravity is gravity (3 left, 5 right), or null. */
    public static View findDrawerWithGravity(DrawerLayout layout, int gravity) {
        return layout.findDrawerWithGravity(gravity);
    }

    public static void setPeeking(DrawerLayout.LayoutParams params, boolean peeking) {
        params.isPeeking = peeking;
    }

    /** The open or opening drawer child, or null. */
    public static View findVisibleDrawer(DrawerLayout layout) {
        return layout.findVisibleDrawer();
    }

    /** Whether drawer's absolute horizontal gravity is gravity (3 left, 5 right). */
    public static boolean checkDrawerViewAbsoluteGravity(DrawerLayout layout, View drawer, int gravity) {
        return layout.checkDrawerViewAbsoluteGravity(drawer, gravity);
    }

    /** Records how far (0 closed .. 1 open) drawer is on screen and tells the drawer listeners. */
    public static void setDrawerViewOffset(DrawerLayout layout, View drawer, float slideOffset) {
        layout.setDrawerViewOffset(drawer, slideOffset);
    }

    /** Sends ACTION_CANCEL to every child once, until the next touch starts. */
    public static void cancelChildViewTouch(DrawerLayout layout) {
        layout.cancelChildViewTouch();
    }
}
