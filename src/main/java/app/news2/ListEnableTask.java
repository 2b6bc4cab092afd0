/*
 * Runnable that, depending on the mode fixed at construction, either toggles the news fragment's
 * source buttons or schedules a refresh of its table on the UI thread.
 */
package app.news2;

import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

import delegate.UiUpdateRunnable;
import app.quote3.Listing;

public final class ListEnableTask implements Runnable {
    public final NewsFragment owner;
    public final int mode;

    public ListEnableTask(NewsFragment fragment, int mode) {
        this.mode = mode; this.owner = fragment;
    }

    @Override
    public final void run() {
        switch(mode) {
        case 0:
            for (TextView button : owner.buttonViews) {
                Listing src = (Listing)(button.getTag());
                // A button is enabled only when its tag holds a listing whose exchange differs
                // from the fragment's current market, so untagged buttons and the current market's
                // button end up disabled.
                boolean enable = (src != null) && (src.exchange != owner.market);
                button.setEnabled(enable);
            }
            break;

        default:
            CustTableBaseView tableView = owner.tableView;
            if (tableView != null) {
                final Runnable uiTask = new UiUpdateRunnable(2, tableView);
                tableView.activity.runOnUiThread(uiTask);
            }
            break;
        }
    }
}
