/*
 * Global layout listener that keeps a RootActivity reference; its onGlobalLayout has an empty
 * body, so each layout pass it hears changes nothing.
 */
package app.delegate;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

public final class RootLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RootActivity rootActivity;

    public RootLayoutListener(RootActivity rootActivity) {
        this.rootActivity = rootActivity;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    @SuppressLint({"NewApi"})
    public final void onGlobalLayout() {
    }
}
