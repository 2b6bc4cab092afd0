package app.widget;

import android.widget.TextView;

import app.solreno.PairDataView;

/**
 * Sets the bracket text of a PairDataView row on the UI thread.
 */
public final class BracketTextTask implements Runnable {
    public final PairDataView owner;
    public final TextView view;
    public final String text;

    public BracketTextTask(PairDataView owner, TextView view, String text) {
        this.owner = owner;
        this.view = view;
        this.text = text;
    }

    @Override
    public final void run() {
        if (this.view != null) {
            this.view.setText(this.text);
        }
    }
}
