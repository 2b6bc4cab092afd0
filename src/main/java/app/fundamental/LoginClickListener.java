package app.fundamental;

import android.widget.Button;

/**
 * A UI update FundamentalFragment posts for the underlying stock button: its text and its
 * visibility (View.VISIBLE, INVISIBLE or GONE). A missing button is skipped.
 */
public final class LoginClickListener implements Runnable {
    public final Object target;
    public final String text;
    public final int visibility;

    public LoginClickListener(Object target, String text, int visibility) {
        this.target = target;
        this.text = text;
        this.visibility = visibility;
    }

    @Override
    public final void run() {
        Button button = ((FundamentalFragment) this.target).views30.underlyingStockButton;
        if (button != null) {
            button.setText(this.text);
            button.setVisibility(this.visibility);
        }
    }
}
