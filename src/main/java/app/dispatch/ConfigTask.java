package app.dispatch;

import android.view.View;

import app.login4.TradeLoginHkFragment;
import app.quote.equity.EquityUsFragment;
import app.settings.ui.LanguagesSettingFragment;
import app.table.TableAdapter;
import app.ticket.TicketConfirmFragment;
import app.ticket.TicketConfirmRow;
import app.trading.ui.DerivativesFragment;
import app.velnotor.VelnoTorFragment;
import app.workspace.WorkspaceOptionsDialog;

import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;

/**
 * Deferred steps posted to the UI thread (or run in the background), chosen by kind and run on
 * the object they were made for. A kind with no case does nothing.
 */
public final class ConfigTask implements Runnable {
    public final int kind;
    public final Object target;

    public ConfigTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                // Posted by CustTableBaseView.refreshData: the header and the visible rows are
                // restyled.
                ((TableAdapter) this.target).refreshRows();
                return;
            case 4: {
                // RootTCViewCtrl.startLogin runs this in the background for the equity connection
                // once the login id, password and one-time password are stored in the session.
                RootTCViewCtrl root = (RootTCViewCtrl) this.target;
                root.controller.networkManager.login(root.session.otpCode, root.session.loginPassword, root.session.mobileNo);
                return;
            }
            case 5: {
                // Posted on resume (L1), as EquityFragment does with the same pager code.
                DerivativesFragment fragment = (DerivativesFragment) this.target;
                fragment.setPageActive(-1, fragment.selectedIndex);
                return;
            }
            case 6:
                // MainFragment.L1 posts this to its root view; nothing in the tree names the step.
                return;
            case 7:
                // EquityAhFragment.onStop posts this to its body view; nothing names the step.
                return;
            case 8:
                // Posted from onStop: the quote source popup is closed.
                ((EquityUsFragment) this.target).dismissPopup();
                return;
            case 10: {
                // Posted by requestRefresh once a quote is bound: the rows follow that quote.
                UCBrokerQueueView view = (UCBrokerQueueView) this.target;
                view.refreshRows(view.dataContext);
                return;
            }
            case 13:
                // Posted after a language change, so the option menus are rebuilt with the new
                // labels.
                ((WorkspaceOptionsDialog) this.target).refreshMenus();
                return;
            case 14:
                // VelnoTorFragment.updatePriceChange posts this when an index quote is set; the
                // price change view that DispatchTask 19 hides without a quote shows again.
                ((VelnoTorFragment) this.target).viewHolder.priceChgView.setVisibility(View.VISIBLE);
                return;
            case 16: {
                // Shows the right (broker list) panel, as androidx.activity.DeferredUiStep case 19 shows the left one.
                View view = ((TradeLoginHkFragment) this.target).rightPanel.getView();
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 17:
                // Posted once the language rows exist, and after a language change: the row
                // texts are filled. applyLabels does not read its argument.
                ((LanguagesSettingFragment) this.target).applyLabels(null);
                return;
            case 18:
                // RightSubTicketFragment.onDataChanged posts this after the title and table
                // labels are updated; nothing names the step.
                return;
            case 19:
                // RightSubExerciseFragment.onFocusGained posts this for the quantity input;
                // nothing names the step.
                return;
            case 20: {
                // TicketConfirmRow.bind posts this for visible rows ahead of its text and style
                // tasks: the row's title takes its label.
                TicketConfirmRow row = (TicketConfirmRow) this.target;
                if (row.holder.nameView != null) {
                    row.holder.nameView.setText(row.label);
                }
                return;
            }
            case 21:
                // Posted after a theme change: the confirm button takes the new drawable.
                ((TicketConfirmFragment) this.target).applyActionButton();
                return;
            case 23:
                // PopupPicker.onItemSelected posts this for its OrderScreen; nothing names the step.
                return;
            case 24:
                // AnnotationView.onShown runs this on the main thread: the annotation is shown
                // (an AxisLabelAnnotation posts it for itself when its labelled annotation is).
                ((View) this.target).setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
