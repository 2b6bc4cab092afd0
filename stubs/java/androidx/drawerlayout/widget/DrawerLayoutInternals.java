// Stand-in giving the app's copy of DrawerLayout's edge-peek task (UpdateRunnable kind 3) the
// package-private DrawerLayout members it used: finding the drawer of a gravity, marking a drawer
// as peeking, and cancelling the children's touch. Each call goes straight to that member.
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

    /** Sends ACTION_CANCEL to every child once, until the next touch starts. */
    public static void cancelChildViewTouch(DrawerLayout layout) {
        layout.cancelChildViewTouch();
    }
}
