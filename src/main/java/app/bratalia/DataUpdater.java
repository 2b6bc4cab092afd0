/*
 * Runs one of two UI updates, chosen by mode, through a single Runnable. The owner, target and
 * payload fields mean different things in each mode. In mode 0, target is a TextView and payload
 * is its String text. In any other mode, owner is a HoldingListAdapter whose header and footer
 * lists are replaced from target and payload, and whose item count is then rebuilt.
 */
package app.bratalia;

import android.support.v4.media.session.g_2;
import android.widget.TextView;

import app.api.ColorStyler;
import app.api.ViewStyle;
import app.milavan.view.HoldingListAdapter;

import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

import java.io.Serializable;
import java.util.ArrayList;

public final class DataUpdater implements Runnable {

    public final int mode;
    public final Object owner;
    public final Object target;
    public final Serializable payload;
    public final boolean highlight;

    /**
     * The fields are typed Object and Serializable so one class can carry either update; run casts
     * them, so arguments that don't match the mode throw ClassCastException there.
     */
    public DataUpdater(
        final Object owner,
        final Object target,
        final Serializable payload,
        final boolean highlight,
        final int mode
    ) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
        this.payload = payload;
        this.highlight = highlight;
    }

    public void run() {
        final int mode = this.mode;
        final Serializable payload = this.payload;
        final Object target = this.target;
        // mode 0 styles a text label; any other mode refills the holding list adapter
        switch (mode) {
            case 0: {
                final TextView label = (TextView) target;
                final String text2 = (String) payload;
                // A null payload is shown as an empty string, but the original payload is what
                // g_2.n is given; owner is not read in this mode.
                final String text = (text2 != null) ? text2 : "";
                label.setText(text);
                if (g_2.n(text2)) {
                    return;
                }
                ColorStyler.applyStyleToView(label, UCOrderQueueView.useNewStyle ? ViewStyle.ValSub : ViewStyle.StyleVal, null, highlight);
                return;
            }
            default: {
                final HoldingListAdapter listAdapter = (HoldingListAdapter) this.owner;
                // Each list is cleared before it is refilled, so a null or empty new list leaves
                // that section empty instead of keeping the old rows.
                listAdapter.headerItems.clear();
                final ArrayList newHeaderItems = (ArrayList) target;
                final ArrayList headerItems = listAdapter.headerItems;
                if (newHeaderItems != null && newHeaderItems.size() > 0) {
                    headerItems.addAll(newHeaderItems);
                }
                final ArrayList footerItems = listAdapter.footerItems;
                footerItems.clear();
                final ArrayList newFooterItems = (ArrayList) payload;
                if (newFooterItems != null && newFooterItems.size() > 0) {
                    footerItems.addAll(newFooterItems);
                }
                // itemCount is recomputed from zero as the sum of the sizes of the inner lists.
                // For example, headers [[a,b],[c]] and footers [[d]] give 2+1+1 = 4. Every element
                // must itself be an ArrayList, or the loops throw ClassCastException.
                listAdapter.itemCount = 0;
                for (final ArrayList list1 : (ArrayList<ArrayList>) headerItems) {
                    listAdapter.itemCount += list1.size();
                }
                for (final ArrayList list2 : (ArrayList<ArrayList>) footerItems) {
                    listAdapter.itemCount += list2.size();
                }
                // The adapter is notified only after both lists and itemCount are consistent, so
                // any re-query it triggers sees the new totals.
                listAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
