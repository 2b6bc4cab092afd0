// Stand-in giving the app's copy of DrawableContainerCompat's animation task (UpdateRunnable kind 0)
// the package-private animate step it used.
package androidx.appcompat.graphics.drawable;

public final class DrawableInternals {
    private DrawableInternals() {
    }

    /** Advances the enter/exit fade of the container; schedule posts the next step. */
    public static void animate(DrawableContainerCompat drawable, boolean schedule) {
        drawable.animate(schedule);
    }
}
