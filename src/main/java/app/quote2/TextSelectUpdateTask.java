/*
 * Pushes a new item list and selected index into the text-select view kept in the owner fragment's
 * contentView slot. It does nothing when the slot is null, and the slot must hold a
 * UCTextSelectView or the cast fails.
 */
package app.quote2;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import java.util.ArrayList;

public final class TextSelectUpdateTask implements Runnable {

    public final QuoteFragment owner;
    public final ArrayList items;
    public final int index;

    public TextSelectUpdateTask(QuoteFragment owner, ArrayList items, int index) {
        this.owner = owner;
        this.items = items;
        this.index = index;
    }

    @Override
    public final void run() {
        QuoteFragment fragment = this.owner;
        ViewSlots v = fragment.views35;

        UCTextSelectView selectView = (UCTextSelectView) v.contentView;
        if (selectView != null) {
            selectView.updateItems(this.index, this.items);
        }
    }
}
