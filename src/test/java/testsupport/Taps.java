package testsupport;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import app.table2.Position;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/** Test helper: the taps a user makes on the app's own controls. */
public final class Taps {
    private Taps() {
    }

    /**
     * A finger's tap: a touch down and up at the middle of the place where view is drawn, sent to
     * the window on top (a dialog, a popup or the activity), which hands it to whatever lies
     * there. A view of no size, outside the top window or under another view that takes the touch
     * gets nothing, and the test fails.
     */
    public static void finger(View view) {
        AppRun.idle(100);
        assertTrue("shown: " + view, view.isShown());
        assertTrue("has a size: " + view, view.getWidth() > 0 && view.getHeight() > 0);
        View window = topWindow();
        assertTrue(view + " is in the window on top, " + window, view.getRootView() == window);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(down);
        View touched = touched(window);
        assertTrue(view + " takes the touch at " + x + "," + y + ", not " + touched,
                touched != null && (within(touched, view) || within(view, touched)));
        AppRun.idle(60);
        window.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        AppRun.idle(300);
    }

    /** A finger's tap on the shown view under root that shows text. */
    public static void finger(View root, String text) {
        View view = Views.withText(root, text);
        assertTrue("shown: " + text + " in " + Views.texts(root), view != null);
        finger(view);
    }

    /**
     * A finger's swipes over the middle of area (down, moves, a rest, up, through the window on
     * top), up the page while view lies below what shows of it, down while above, until view
     * shows whole; a swipe spans half the area at most, less when view lies nearer; fails after 40
     * swipes.
     */
    public static void swipeTo(View area, View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        int[] at = new int[2];
        int[] place = new int[2];
        for (int i = 0; i < 40; i++) {
            AppRun.idle(300);
            if (view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight() && view.getHeight() > 0) {
                return;
            }
            area.getLocationInWindow(at);
            view.getLocationInWindow(place);
            float x = at[0] + area.getWidth() / 2f;
            boolean up = place[1] > at[1];
            int need = up ? place[1] + view.getHeight() - at[1] - area.getHeight() : at[1] - place[1];
            float half = Math.min(area.getHeight() / 4f, Math.max(need, 0) / 2f + 16);
            float from = at[1] + area.getHeight() / 2f + (up ? half : -half);
            float to = at[1] + area.getHeight() / 2f + (up ? -half : half);
            View window = topWindow();
            long t = SystemClock.uptimeMillis();
            MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0);
            window.dispatchTouchEvent(e);
            for (int step = 1; step <= 10; step++) {
                e.recycle();
                e = MotionEvent.obtain(t, t + 20 * step, MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10, 0);
                window.dispatchTouchEvent(e);
            }
            e.recycle();
            e = MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, x, to, 0);
            window.dispatchTouchEvent(e);
            e.recycle();
            e = MotionEvent.obtain(t, t + 620, MotionEvent.ACTION_UP, x, to, 0);
            window.dispatchTouchEvent(e);
            e.recycle();
        }
        fail("swiped to: " + view);
    }

    /** Types text as a user does: a finger's tap on the field, then the text. */
    public static void type(TextView field, String text) {
        finger(field);
        field.setText(text);
    }

    /** The root view of the window on top: the last added window that shows. */
    static View topWindow() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            java.util.List<?> windows = (java.util.List<?>) views.get(instance);
            for (int i = windows.size() - 1; i >= 0; i--) {
                View window = (View) windows.get(i);
                if (window.isShown() && window.getWidth() > 0) {
                    return window;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The view that took the touch going on: the end of the windows' chain of touch targets. */
    private static View touched(View window) {
        try {
            java.lang.reflect.Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            View view = window;
            while (view instanceof ViewGroup) {
                Object target = first.get(view);
                if (target == null) {
                    break;
                }
                java.lang.reflect.Field child = target.getClass().getDeclaredField("child");
                child.setAccessible(true);
                view = (View) child.get(target);
            }
            return view == window ? null : view;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean within(View view, View ancestor) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scrolls a table to the row at (section, row), swipes the page it lies in (its scroll view) until
     * the row shows whole when its middle lies off the screen, and taps it (section -1 for a table
     * without sections).
     */
    public static void tableRow(UITableView table, int section, int row) {
        for (int position = 0; position < table.getAdapter().getItemCount(); position++) {
            Position at = UITableView.positionAt(table, position);
            if (at.row == section && at.column == row) {
                table.scrollToPosition(position);
                AppRun.idle(100);
                for (int i = 0; i < table.getChildCount(); i++) {
                    View child = table.getChildAt(i);
                    if (table.getChildViewHolder(child).getAdapterPosition() == position) {
                        View area = table;
                        for (android.view.ViewParent p = table.getParent(); p instanceof View; p = p.getParent()) {
                            if (p instanceof android.widget.ScrollView) {
                                area = (View) p;
                                break;
                            }
                        }
                        android.graphics.Rect shown = new android.graphics.Rect();
                        int[] place = new int[2];
                        child.getLocationInWindow(place);
                        if (!child.getGlobalVisibleRect(shown) || !shown.contains(place[0] + child.getWidth() / 2, place[1] + child.getHeight() / 2)) {
                            swipeTo(area, child);
                        }
                        finger(child);
                        return;
                    }
                }
            }
        }
        fail("no row " + section + "/" + row + " among " + table.getAdapter().getItemCount());
    }
}
