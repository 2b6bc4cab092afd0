/*
 * Holds untyped view slots that the quote fragment's tasks read through views35, such as
 * closeButton, statusText, contentView and callback. Only the no-argument constructor assigns
 * fields, setting fifteen of the eighteen to null, which matches Java's default. The int and
 * Object constructors ignore their argument.
 */
package app.quote2;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ViewSlots {
    public ViewSlots(int i) {
    }

    public ViewSlots(Object o) {
    }

    public ViewSlots() {
        this.firstView = null;
        this.secondView = null;
        this.thirdView = null;
        this.fourthView = null;
        this.statusText = null;
        this.closeButton = null;
        this.menuButton = null;
        this.searchView = null;
        this.listView = null;
        this.callback = null;
        this.contentView = null;
        this.panelView = null;
        this.containerLayout = null;
        this.bottomView = null;
        this.overlayView = null;
    }

    public View firstView;
    public View secondView;
    public View thirdView;
    public View fourthView;
    public TextView statusText;
    public View closeButton;
    public View menuButton;
    public View searchView;
    public View listView;
    /**
     * Typed as KeyEvent.Callback so it can hold a Dialog; DialogDismissTask casts it to
     * AnchoredPopupDialog.
     */
    public KeyEvent.Callback callback;
    public View contentView;
    public View panelView;
    public RelativeLayout containerLayout;
    public View bottomView;
    public View overlayView;
    public View titleBar;
    public View navContainer;
    public View progressBar;
}
