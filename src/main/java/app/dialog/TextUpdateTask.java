package app.dialog;

import android.widget.TextView;

/**
 * Sets a text on the UI thread. Kind selects the branch; a kind with no case does nothing.
 */
public final class TextUpdateTask implements Runnable {
    public final Object owner;
    public final TextView view;
    public final String text;
    public final int kind;

    public TextUpdateTask(Object owner, TextView view, String text, int kind) {
        this.owner = owner;
        this.view = view;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                // postText: the view shows the message.
                if (this.view != null) {
                    this.view.setText(this.text);
                }
                return;
            default:
                return;
        }
    }
}
