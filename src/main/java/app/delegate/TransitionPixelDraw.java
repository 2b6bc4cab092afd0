package app.delegate;

import android.graphics.drawable.TransitionDrawable;

/**
 * The odd step of the logo rotation (RefreshTimerTask): the logo's cross-fade runs back, the
 * counterpart of DeferredDataTask kind 2, which runs it forward. Kinds other than 3 do nothing.
 */
public final class TransitionPixelDraw implements Runnable {
    /** Duration of the logo cross-fade, in milliseconds, as for the forward step. */
    private static final int FADE_MILLIS = 1000;

    public final Object owner;
    public final TransitionDrawable drawable;
    public final int kind;

    public TransitionPixelDraw(Object owner, TransitionDrawable drawable, int kind) {
        this.owner = owner;
        this.drawable = drawable;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 3) {
            drawable.reverseTransition(FADE_MILLIS);
        }
    }
}
