/*
 * Closes what a test left open once it ends. Shown dialogs are dismissed first. The window
 * manager's window list is then walked. Each unfinished activity behind a window is finished and
 * taken through pause, stop and destroy as far as its lifecycle still needs, and any window still
 * registered is removed.
 */
package testsupport;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the app's tests: after each test the windows it left are closed (its dialogs dismissed,
 * its activities paused, stopped and destroyed, and every window taken off the window manager), so
 * no frame or layout they had pending runs while the next test's application is made.
 */
public abstract class AppTest {

    @After
    public void closeWindows() throws ReflectiveOperationException {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // WindowManagerGlobal and its mViews list are not public API, so they are reached by
        // reflection.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object manager = global.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        // A copy is walked because destroying an activity or removing a view changes the live
        // list.
        List<?> windows = new ArrayList<>((List<?>) views.get(manager));
        Instrumentation instrumentation = new Instrumentation();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = (View) windows.get(i);
            Activity activity = activity(window.getContext());
            if (activity instanceof LifecycleOwner && !activity.isFinishing()) {
                activity.finish();
                Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
                // Each call checks the current state, so a steps it has passed are skipped; for
                // example a STARTED activity gets only stop and destroy.
                if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    instrumentation.callActivityOnPause(activity);
                }
                if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    instrumentation.callActivityOnStop(activity);
                }
                if (lifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
                    instrumentation.callActivityOnDestroy(activity);
                }
            }
            // Destroying the activity may already have taken its window off, so removeView runs
            // only for views still listed.
            if (((List<?>) views.get(manager)).contains(window)) {
                global.getMethod("removeView", View.class, boolean.class).invoke(manager, window, true);
            }
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found, or null when the chain holds none.
     */
    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
