package app.ui2;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that dismisses the dialog and performs the click when a press is released inside the button.
 */
public final class DialogButtonTouchListener implements View.OnTouchListener {

    public final CustomAlertDialog dialog;
    public DialogButtonTouchListener(final CustomAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        final int x = (int)event.getX(), y = (int)event.getY();
        boolean inWindow = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The tag marks a press that began on this view. A release without a matching down
                // never clicks.
                view.setTag(true);
                break;
            case MotionEvent.ACTION_UP:
                // Bounds are strict: a release at x or y equal to 0, or at the full width or
                // height, counts as outside.
                inWindow = x > 0 && x < view.getWidth() && y > 0 && y < view.getHeight();
                final Boolean tag = (Boolean) view.getTag();
                if (tag != null && tag && inWindow) {
                    // Dismisses first, so the click listener runs after the dialog is closed.
                    dialog.dismiss();
                    view.performClick();
                    // The button's own handling sees a cancel, which clears its pressed state without a second click.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                view.setTag(false);
                break;
        }
        // Returns false so the button still gets its normal touch handling.
        return false;
    }
}
