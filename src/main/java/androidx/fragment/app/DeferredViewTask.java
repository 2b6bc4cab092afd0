package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.browser.ViewTransitionHandler;
import app.cache.DisplaySettings;
import app.news2.NewsFragment;
import app.quote3.NewsStory;
import app.rightsub2.RightSubExerciseFragment;
import app.workspace.WorkspaceFragment;

/**
 * Deferred UI steps with a value, chosen by kind and run on the object they were made for.
 */
public final class DeferredViewTask implements Runnable {
    public final Object a;
    public final Object b;
    public final int c;

    public DeferredViewTask(Object target, Object value, int kind) {
        this.a = target;
        this.b = value;
        this.c = kind;
    }

    @Override
    public void run() {
        switch (c) {
            case 1:
                // The last-update time: the root activity keeps no label for it, so nothing is
                // shown.
                break;
            case 2:
                // Orientation change: the requested orientation, as the TC quote reads it.
                ((WorkspaceFragment) a).onIndexChanged2(((DisplaySettings) b).requestedOrientation);
                break;
            case 3:
            case 4: {
                View view = (View) b;
                if (view != null) {
                    view.requestLayout();
                    view.invalidate();
                }
                break;
            }
            case 5:
                ((NewsFragment) a).selectItem((NewsStory) b);
                break;
            case 6: {
                RightSubExerciseFragment fragment = (RightSubExerciseFragment) a;
                if (fragment.views.qtyLabel != null) {
                    fragment.views.qtyLabel.setText((String) b);
                }
                break;
            }
            case 7: {
                // The focused field's cursor goes to the end of its text.
                EditText edit = (EditText) b;
                edit.setSelection(edit.getText().length());
                break;
            }
            case 8: {
                // A view added to the handler's list joins its container.
                ViewGroup container = ((ViewTransitionHandler) a).container;
                View view = (View) b;
                if (container != null && view.getParent() == null) {
                    container.addView(view);
                }
                break;
            }
            default:
                break;
        }
    }
}
