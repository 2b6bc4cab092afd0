/*
 * Full-size RelativeLayout for a WorkspaceFragment that checks each touch-down before its children
 * see it. When an editor has focus and the touch lands outside it, the layout asks the owner to
 * end editing. The touch is consumed only when the owner reports that it handled this and the
 * touch is also outside every view in the owner's bindings.
 */
package app.workspace;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class OutsideTouchLayout extends RelativeLayout {
    public final WorkspaceFragment owner;

    public OutsideTouchLayout(WorkspaceFragment owner, Activity parent) {
        super(parent);

        this.owner = owner;
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean outside = true;
        boolean editorResponded = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                boolean inside = false;
                if ((this.owner.bindings != null) && this.owner.bindings.size() > 0) {
                    for (View view : this.owner.bindings) {
                        if (isTouchInside(view, event)) {
                            inside = true;
                            break;
                        }
                    }
                }

                CustEditText sFocusedEditText = WorkspaceFragment.sFocusedEditText;
                // onEditorAction runs even when the touch is inside a binding; being inside only
                // decides whether the touch is intercepted.
                if ((sFocusedEditText != null) && !isTouchInside(sFocusedEditText, event)) {
                    editorResponded = this.owner.onEditorAction(sFocusedEditText, true);
                }
                outside = !inside;
                break;

            default:
                break;
        }
        // For any action other than ACTION_DOWN, editorResponded stays false, so the layout turns
        // non-clickable and defers to the superclass. Example: a tap outside the focused field and
        // outside all bindings, with onEditorAction returning true, is intercepted.
        setClickable(outside && editorResponded);
        return ((outside && editorResponded) || super.onInterceptTouchEvent(event));
    }

    /**
     * Compares raw screen coordinates with the view's on-screen bounds. Rect.contains excludes the
     * right and bottom edges, so a view at x 100 with width 50 covers x 100 to 149.
     */
    public static boolean isTouchInside(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());

        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

}
