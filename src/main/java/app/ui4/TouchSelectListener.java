package app.ui4;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of UCTextSelectView's buttons. It takes no event, so the button's own press
 * state and its click listener handle the touch.
 */
public final class TouchSelectListener implements View.OnTouchListener {

    public TouchSelectListener() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
