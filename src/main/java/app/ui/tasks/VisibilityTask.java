/*
 * Applies one boolean to a single view, dialog or fragment state on a target, chosen by the action
 * code. Depending on the branch, the flag shows or hides views, enables refresh or editing, swaps
 * paired button images, or resets and reinstalls a cash-transfer form. Several branches use it
 * inverted, so that one view appears while its partner hides. Each branch casts the target to its
 * own type and does nothing with views that are absent.
 */
package app.ui.tasks;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.AppFragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.MarketUtils;
import app.cashtransfer.CashTransferFragment;
import app.cashtransfer.CashTransferFormFragment;
import app.cashtransfer.CashTransferViews;
import app.chart.ChartFragment;
import app.delegate.ColorKey;
import app.delegate.ColorRes;
import app.futures2.OptionsInfoFragment;
import app.priralor.detail.PriraLorDetailFragment;
import app.index.IndexFragment;
import app.login3.LoginFragment;
import app.login3.EquityLoginFragment;
import app.login3.LoginViewHolder;
import app.quote.QuoteChartFragment;
import app.quote.list.WatchlistFragment;
import app.quote2.QuoteFragment;
import app.ticket.ui.EquityTicketFragment;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxuicomponent.UCLoginMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

public final class VisibilityTask implements Runnable {
    public final int action;
    public final Object target;
    /**
     * The single flag that every branch reads through the local enabled.
     */
    public final boolean visible;

    @Override
    public final void run() {
        final boolean enabled = VisibilityTask.this.visible;
        switch (action) {
            case 0: {
                final PortfolioFragment lhd = (PortfolioFragment) target;
                final int gone = View.GONE;
                final int visible = View.VISIBLE;
                final PortfolioViewHolder views;
                final View headerPanel;
                if ((headerPanel = (views = lhd.views33).headerPanel) != null) {
                    // The header and bottom panels are driven in opposite directions, so a true
                    // flag shows the header and hides the bottom panel.
                    headerPanel.setVisibility(enabled ? visible : gone);
                }
                final View bottomPanel;
                if ((bottomPanel = views.bottomPanel) != null) {
                    bottomPanel.setVisibility(!enabled ? visible : gone);
                    break;
                }
                break;
            }
            case 1: {
                final QuoteFragment quoteFragment = (QuoteFragment) target;
                final int nFlag = QuoteFragment.INITIAL_VALUE;
                // A true flag installs the remove-favourite images and a false flag the
                // add-favourite images, with normal and pressed states picked separately.
                final int normalRes = MarketUtils.getThemeResourceId(enabled ? ColorKey.IMG_BTN_FAV_REMOVE_N : ColorKey.IMG_BTN_FAV_ADD_N);
                final int pressedRes = MarketUtils.getThemeResourceId(enabled ? ColorKey.IMG_BTN_FAV_REMOVE_H : ColorKey.IMG_BTN_FAV_ADD_H);
                android.support.v4.media.session.g_2.setStateImages((ImageButton) quoteFragment.views35.thirdView, normalRes, pressedRes, 0);
                break;
            }
            case 2:
                final OptionsInfoFragment infoFragment = (OptionsInfoFragment) target;
                final View loginView;
                if ((loginView = (UCLoginMiniView) infoFragment.views40.loginMiniView) != null) {
                    // INVISIBLE keeps the login view's space in the layout, unlike GONE.
                    loginView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
                }
                final Dialog pickerDialog;
                if ((pickerDialog = infoFragment.pickerDialog) != null) {
                    // The picker dialog is dismissed whatever the flag is.
                    pickerDialog.dismiss();
                    break;
                }
                break;
            case 3:
                final SwipeRefreshLayout swipeLayout;
                if ((swipeLayout = (SwipeRefreshLayout) ((CompositeCtrl) target).viewRefs.first) != null) {
                    swipeLayout.setEnabled(enabled);
                }
                break;
            case 4: {
                final PriraLorDetailFragment detail = (PriraLorDetailFragment) target;
                final int visible = View.VISIBLE;
                final View loadingView;
                if ((loadingView = detail.viewRefs.expandBrokerButton) != null) {
                    // The expand button shows only when the flag is false.
                    loadingView.setVisibility(!enabled ? visible : View.INVISIBLE);
                    break;
                }
                break;
            }
            case 5:
                final IndexFragment indexFragment = (IndexFragment) target;
                final UITableView indexTable;
                final SwipeRefreshLayout refreshLayout;
                // Refresh can be enabled only when both the table and its refresh layout exist.
                if ((indexTable = indexFragment.views12.tableView) != null && (refreshLayout = indexTable.refreshLayout) != null) {
                    refreshLayout.setEnabled(enabled);
                    break;
                }
                break;
            case 6:
                final QuoteChartFragment quoteChart = (QuoteChartFragment) target;
                final CompositeCtrl compositeCtrl;
                if ((compositeCtrl = (CompositeCtrl) quoteChart.views.buttonView) != null) {
                    compositeCtrl.setRefreshState(enabled);
                    break;
                }
                break;
            case 7:
                final int gone2 = View.GONE;
                final app.quote.QuoteFragment quoteAction = (app.quote.QuoteFragment) target;
                final int visible2 = View.VISIBLE;
                ((Button) quoteAction.viewHolder.pctChangeLabel).setVisibility(enabled ? visible2 : gone2);
                break;
            case 8:
                final WatchlistFragment watchlist;
                final UITableView tableView;
                if ((tableView = (UITableView) (watchlist = (WatchlistFragment) target).widgets.menuView) != null) {
                    // The flag turns the table's editing mode on or off.
                    tableView.setEditing(enabled);
                    break;
                }
                break;
            case 9: {
                final LoginFragment login = (LoginFragment) target;
                final int pFlag = LoginFragment.DEFAULT_MODE;
                // The eye images follow the flag: true shows the eye-on pair and false the eye-off
                // pair.
                final int normalRes = MarketUtils.getThemeResourceId(enabled ? ColorKey.IMG_BTN_EYE_ON_N : ColorKey.IMG_BTN_EYE_OFF_N);
                final int pressedRes = MarketUtils.getThemeResourceId(enabled ? ColorKey.IMG_BTN_EYE_ON_H : ColorKey.IMG_BTN_EYE_OFF_H);
                android.support.v4.media.session.g_2.setStateImages(login.viewHolder.passwordToggleButton, normalRes, pressedRes, 0);
                break;
            }
            case 10: {
                final int gone3 = View.GONE;
                final EquityLoginFragment loginFragment = (EquityLoginFragment) target;
                final int visible3 = View.VISIBLE;
                final View openAccountLayout;
                if ((openAccountLayout = loginFragment.views.biometricLayout) != null) {
                    openAccountLayout.setVisibility(enabled ? visible3 : gone3);
                    break;
                }
                break;
            }
            case 11: {
                final EquityTicketFragment ticket = (EquityTicketFragment) target;
                final int gone4 = View.GONE;
                final int visible4 = View.VISIBLE;
                final View orderButton;
                if ((orderButton = (ImageButton) ticket.views.orderButton) != null) {
                    orderButton.setVisibility(enabled ? visible4 : gone4);
                    break;
                }
                break;
            }
            case 12: {
                final ChartFragment imageFragment = (ChartFragment) target;
                final LoginViewHolder loginViewHolder;
                final ImageView biometricIcon;
                if ((biometricIcon = (ImageView) (loginViewHolder = imageFragment.views27).biometricIcon) != null) {
                    // When true, the icon shows the stored chart bitmap and becomes visible. When
                    // false, it is cleared to a transparent resource and made invisible.
                    if (enabled) {
                        biometricIcon.setImageBitmap(imageFragment.chartBitmap);
                    } else {
                        biometricIcon.setImageResource(ColorRes.transparent);
                    }
                    ((ImageView) loginViewHolder.biometricIcon).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
                }
                final View passwordLabel;
                if ((passwordLabel = loginViewHolder.passwordLabel) != null) {
                    // The password label takes the opposite state, so it and the icon never show
                    // together.
                    passwordLabel.setVisibility((!enabled) ? View.VISIBLE : View.INVISIBLE);
                    break;
                }
                break;
            }
            default: {
                final CashTransferFragment transfer = (CashTransferFragment) target;
                final CashTransferViews transferViews = transfer.views16;
                // Nothing in the transfer reset runs without the container layout, because the
                // form is placed into that container's id.
                if (transferViews.containerLayout != null) {
                    if (transfer.statusFragment != null)
                        transfer.statusFragment.onItemChosen(null);
                    if (transferViews.scrollView != null) {
                        transferViews.scrollView.smoothScrollTo(0, 0);
                    }
                    if (transfer.transferFragment != null) {
                        final CashTransferFormFragment transferFragment = transfer.transferFragment;
                        if (enabled) {
                            // Inputs are cleared only when the flag is true; with false, the form
                            // keeps its values but is still reinstalled.
                            transferFragment.resetInputs();
                        }
                        final AppFragmentManager fragmentManager;
                        final androidx.fragment.app.AppFragmentTransaction transaction;
                        (transaction = androidx.activity.TransactionAndEnumHelpers.newTransaction(fragmentManager = transfer.getAppChildFragmentManager(), fragmentManager)).replace(transferViews.containerLayout.getId(), transferFragment);
                        // The form replaces whatever the container holds, through the fragment's
                        // child manager, and the transaction is committed right after.
                        transaction.allowReordering();
                        transaction.commit(true);
                        break;
                    }
                    break;
                }
                break;
            }
        }
    }

    /**
     * The flag comes before the action code in the argument list.
     */
    public VisibilityTask(Object obj, boolean z, int i) {
        this.action = i;
        this.target = obj;
        this.visible = z;
    }
}
