/*
 * Runs on every global layout of the activity's decor view. It compares the view's height with the
 * bottom of the visible window frame and converts the covered part to dp. It then updates the
 * display settings' keyboard height and shown flag, and notifies their listeners only when a value
 * changes.
 */
package app.ui5;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import app.cache.DisplaySettings;
import app.types.ColumnType;

/**
 * Detects the soft keyboard from the visible window frame and publishes its height and visibility.
 */
public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final BaseActivity activity;

    public KeyboardLayoutListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        BaseActivity owner = this.activity;
        owner.getClass();
        Rect r = new Rect();
        owner.decorView.getWindowVisibleDisplayFrame(r);
        // The part of the decor view below the visible frame is taken as the covered height. For
        // example, a height of 2000 px with a bottom at 1200 px is 800 px, which at density 2.5 is
        // 320 dp.
        float f = owner.decorView.getHeight() - r.bottom;
        DisplaySettings s = owner.settings;
        int i = (int) (f / s.metrics.density);
        // A covered height above 150dp is treated as an open keyboard
        if (i > 150) {
            // The height is stored and announced only when it differs from the last value, so
            // repeated layouts with an unchanged keyboard send no events.
            if (s.lastWidthDp != i) {
                s.lastWidthDp = i;
                s.notifyListeners(ColumnType.KeyboardHeightDP);
            }
            DisplaySettings s2 = owner.settings;
            if (!s2.firstRun) {
                s2.firstRun = true;
                s2.notifyListeners(ColumnType.IsShowKeyboard);
            }
        } else {
            DisplaySettings s3 = owner.settings;
            // The hide event fires only when the keyboard was marked as shown.
            if (s3.firstRun) {
                s3.firstRun = false;
                s3.notifyListeners(ColumnType.IsShowKeyboard);
            }
        }
    }
}
