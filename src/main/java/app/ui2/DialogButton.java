package app.ui2;

import android.view.View;

/**
 * Holds information about a dialog's action button.
 */
public final class DialogButton {

    /** Button label text */
    public final String text;

    /** Button text color. A value of 1 means the text color will be red while any other value means the text color will be blue */
    public final int color;
    /**
     * May be null. CustomAlertDialog.show then leaves whatever click listener the button already
     * had.
     */
    public final View.OnClickListener listener;

    /**
     * Constructs a new button instance.
     * @param txt Button text
     * @param clr Text color. A value of 1 means the text color will be red while any other value means the text color will be blue
     * @param listener The click listener
     */
    public DialogButton(final String txt, final int clr, final View.OnClickListener listener) {
        this.text = txt;
        this.color = clr;
        this.listener = listener;
    }

}
