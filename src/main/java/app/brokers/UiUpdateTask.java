/*
 * Carries an id and a payload so that one Runnable type can be posted for several unrelated screen
 * updates, such as recomputing the broker list selection after the session's broker changes. run
 * reads both final fields, performs the single branch for the id and returns.
 */
package app.brokers;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import app.milavan.view.ContentHost;

import app.cashtransfer.CashTransferFragment;

import app.model3.FeedEntry;

import app.stocktransfer.StockTransferFormFragment;
import app.stocktransfer.TicketRowHolder;

import app.settings.ui.UserInfoFragment;

/**
 * Runs one of several UI updates chosen by taskId. Each id requires a payload of one particular
 * type or the cast fails, and any id outside 0 to 4 is treated as a StockTransferFormFragment.
 */
public final class UiUpdateTask implements Runnable {
    /**
     * Fixed at construction; chooses the branch that run takes.
     */
    public final int taskId;
    /**
     * Must be of the type the chosen branch casts to.
     */
    public final Object payload;

    public UiUpdateTask(int i, Object obj) {
        taskId = i;
        payload = obj;
    }

    public final void run() {
        int i = taskId;
        Object obj = payload;
        switch (i) {
            case 0:
                BrokerListFragment brokerFragment = (BrokerListFragment) obj;
                // Does nothing before the adapter exists. The selection follows the same rule as
                // reloadBrokers, none when deviceType is 3, but rows are only redrawn, not
                // rebuilt.
                if (brokerFragment.adapter != null) {
                    FeedEntry broker = null;
                    if (brokerFragment.displaySettings.deviceType != 3) {
                        broker = brokerFragment.brokerList.findOrAddBroker(brokerFragment.userInfo.currBrokerId, false);
                    }
                    brokerFragment.adapter.selectedBroker = broker;
                    brokerFragment.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 1:
                UserInfoFragment userInfoFragment = (UserInfoFragment) obj;
                // The auto-login image is shown and, if the current drawable of its state list is
                // an AnimationDrawable, that animation starts; the image's drawable must be a
                // StateListDrawable for the cast to succeed.
                if (userInfoFragment.views.autoLoginImage != null) {
                    userInfoFragment.views.autoLoginImage.setActivated(userInfoFragment.sharedState.autoLogin);
                    userInfoFragment.views.autoLoginImage.setVisibility(View.VISIBLE);
                    Drawable current = ((StateListDrawable) userInfoFragment.views.autoLoginImage.getDrawable()).getCurrent();
                    if (current instanceof AnimationDrawable) {
                        ((AnimationDrawable) current).start();
                    }
                }
                // The two remembered-login images take their activated state from shared state but
                // are set INVISIBLE.
                if (userInfoFragment.views.rememberLoginIdImage != null) {
                    userInfoFragment.views.rememberLoginIdImage.setActivated(userInfoFragment.sharedState.rememberLoginId);
                    userInfoFragment.views.rememberLoginIdImage.setVisibility(View.INVISIBLE);
                }
                if (userInfoFragment.views.rememberPasswordImage != null) {
                    userInfoFragment.views.rememberPasswordImage.setActivated(userInfoFragment.sharedState.rememberPassword);
                    userInfoFragment.views.rememberPasswordImage.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            case 2:
                ContentHost host = (ContentHost) obj;
                // Each table is reloaded with true only if it is present.
                if (host.table != null) {
                    host.table.reloadData(true);
                }
                if (host.secondaryTable != null) {
                    host.secondaryTable.reloadData(true);
                    return;
                }
                return;
            case 3:
                CashTransferFragment fragment = (CashTransferFragment) obj;
                if (fragment.views16.closeButton != null) {
                    // While a query is pending, the close and menu buttons are GONE and the action
                    // button VISIBLE; otherwise the reverse.
                    fragment.views16.closeButton.setVisibility(fragment.queryPending ? View.GONE : View.VISIBLE);
                }
                if (fragment.views16.menuButton != null) {
                    fragment.views16.menuButton.setVisibility(fragment.queryPending ? View.GONE : View.VISIBLE);
                }
                if (fragment.views16.actionButton != null) {
                    fragment.views16.actionButton.setVisibility(fragment.queryPending ? View.VISIBLE : View.GONE);
                    return;
                }
                return;
            case 4:
                TicketRowHolder holder = (TicketRowHolder) obj;
                // Copies the holder's value into its text view when that view exists.
                if (holder.views.b != null) {
                    ((TextView) holder.views.b).setText(holder.value);
                    return;
                }
                return;
            default:
                StockTransferFormFragment fragment3 = (StockTransferFormFragment) obj;
                Dialog typeDialog = fragment3.typeDialog;
                // The type dialog is dismissed only when it exists and is showing.
                if (typeDialog != null && typeDialog.isShowing()) {
                    fragment3.typeDialog.dismiss();
                    return;
                }
                return;
        }
    }
}
