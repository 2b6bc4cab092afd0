package app.cell;

import android.widget.Button;

import app.login.LoginFragment;
import app.quote.list.WatchlistFragment;

/**
 * Work posted with one text: kind selects the branch and target is the object that posted it. A
 * kind with no case does nothing.
 */
public final class LoginState implements Runnable {
    public final Object target;
    public final String text;
    public final int kind;

    public LoginState(Object target, String text, int kind) {
        this.target = target;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                // WatchlistFragment.updateSelectAllButton: the select-all button takes its label.
                Button button = ((WatchlistFragment) this.target).widgets.actionButton;
                if (button != null) {
                    button.setText(this.text);
                }
                return;
            }
            case 10:
                // app.login.LoginFragment posts the info security key for its key label.
                ((LoginFragment) this.target).seckeyLabel.setText(this.text);
                return;
            case 4:
                // app.chart.ChartFragment starts this on its own thread with the chart image URL;
                // nothing in the tree names the download or where the image goes.
                return;
            default:
                return;
        }
    }
}
