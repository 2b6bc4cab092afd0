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
    public final Object target;
    public final Object value;
    public final int kind;

    public DeferredViewTask(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // The last-update time: the root activity keeps no label for it, so nothing is
                // shown.
                break;
            case 2:
                // Orientation change: the requested orientation, as the TC quote reads it.
                ((WorkspaceFragment) target).onIndexChanged2(((DisplaySettings) value).requestedOrientation);
                break;
            case 3:
            case 4: {
                View view = (View) value;
                if (view != null) {
                    view.requestLayout();
                    view.invalidate();
                }
                break;
            }
            case 5:
                ((NewsFragment) target).selectItem((NewsStory) value);
                break;
            case 6: {
                RightSubExerciseFragment fragment = (RightSubExerciseFragment) target;
                if (fragment.views.qtyLabel != null) {
                    fragment.views.qtyLabel.setText((String) value);
                }
                break;
            }
            case 7: {
                // The focused field's cursor goes to the end of its text.
                EditText edit = (EditText) value;
                edit.setSelection(edit.getText().length());
                break;
            }
            case 8: {
                // A view added to the handler's list joins its container.
                ViewGroup container = ((ViewTransitionHandler) target).container;
                View view = (View) value;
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
