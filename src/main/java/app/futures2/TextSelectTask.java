/*
 * Posted to the UI thread, this task passes an index and a symbol list to the owner's text-select
 * view, if that view exists.
 */
package app.futures2;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import java.util.ArrayList;

public final class TextSelectTask implements Runnable {
    public final int index;
    public final MarketInfoFragment owner;
    public final ArrayList symbols;

    public TextSelectTask(MarketInfoFragment owner, ArrayList symbols, int index) {
        this.owner = owner;
        this.symbols = symbols;
        this.index = index;
    }

    @Override
    public final void run() {
        // Read when the task runs, so a view removed in the meantime is skipped.
        UCTextSelectView textSelectView = (UCTextSelectView) owner.views39.accountInfo;
        if (textSelectView != null) {
            textSelectView.updateItems(index, symbols);
        }
    }
}
