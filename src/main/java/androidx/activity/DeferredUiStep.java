package androidx.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.auth.screens.OneTimePasswordFragment;
import app.bratalia.ChartSettingSelectView;
import app.login3.OtpFragment;
import app.login4.TradeLoginHkFragment;
import app.news2.NewsFragment;
import app.news2.NewsStoryFragment;
import app.rightsub2.RightSubExerciseFragment;
import app.rightsub2.RightSubTicketRootFragment;
import app.settings.ui.GalraTixFragment;
import app.ticket.OrderTicketFragment;
import app.ticket.TicketConfirmFragment;
import app.velnotor.VelnoTorFragment;
import app.velvobex.PendingTransactionFragment;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import melbelio.MelbeLioFragment;

import table.scroll.TableScrollListener;

/**
 * Deferred UI steps, chosen by kind and run on the object they were made for.
 */
public final class DeferredUiStep implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredUiStep(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
                ((UCChartMiniView) target).refreshModifiers();
                break;
            case 6: {
                // A new one-time password was requested: the old code is cleared from the field.
                OtpFragment fragment = (OtpFragment) target;
                if (fragment.views26.passwordEdit != null) {
                    fragment.views26.passwordEdit.setText("");
                }
                break;
            }
            case 7: {
                UCBrokerQueueView view = (UCBrokerQueueView) target;
                view.refreshRows(view.dataContext);
                break;
            }
            case 9:
                ((ChartSettingSelectView) target).updateViews();
                break;
            case 10: {
                View view = ((WorkspaceFragment) target).createdView;
                if (view != null) {
                    view.invalidate();
                }
                break;
            }
            case 11: {
                // The "latest" button scrolls the table back to its first row.
                TableBaseView table = (TableBaseView) ((app.ui2.ClickDispatcher) target).target;
                ((ListView) table.viewHolder.listView).smoothScrollToPosition(0);
                break;
            }
            case 12: {
                // A displaced footer goes back to its place.
                TableBaseView view = ((TableScrollListener) target).tableView;
                ((RelativeLayout) view.viewHolder.headerContainer).setY(0.0f);
                break;
            }
            case 13: {
                Button latest = (Button) ((TableBaseView) target).viewHolder.latestButton;
                if (latest != null) {
                    latest.requestLayout();
                }
                break;
            }
            case 14:
                // Posted by BrokerFragment.refreshWebContainer after the container swap; what it did
                // is lost (calling refreshWebContainer again would repost this case forever).
                break;
            case 15:
                ((VelnoTorFragment) target).updateHeader();
                break;
            case 16: {
                // Posted as a story's content is set (refreshing the columns here would post it
                // again forever): the new content shows from its top.
                View scroll = ((NewsStoryFragment) target).views.scvScrollView;
                if (scroll != null) {
                    scroll.scrollTo(0, 0);
                }
                break;
            }
            case 17: {
                // The news page's tabs, each with its separator, go into its tab bar.
                NewsFragment news = (NewsFragment) target;
                android.view.ViewGroup bar = news.viewHolder.buttonsContainer;
                for (int i = 0; bar != null && i < news.buttonViews.size(); i++) {
                    if (news.buttonViews.get(i) != null && news.buttonViews.get(i).getParent() == null) {
                        bar.addView(news.buttonViews.get(i));
                        bar.addView(news.separatorViews.get(i));
                    }
                }
                news.updateHeader();
                break;
            }
            case 19: {
                // Shows the left login panel.
                Object panel = ((TradeLoginHkFragment) target).leftPanel;
                View view = panel instanceof Fragment ? ((Fragment) panel).getView() : null;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 20:
                ((GalraTixFragment) target).refreshExceedState();
                break;
            case 21:
                ((OneTimePasswordFragment) target).updateButtons();
                break;
            case 22: {
                View table = ((MelbeLioFragment) target).viewHolder.tradeLogTable;
                if (table != null) {
                    table.requestLayout();
                }
                break;
            }
            case 24:
                ((PendingTransactionFragment) target).updateButtons();
                break;
            case 25: {
                // The rights ticket's state refresh (its Back, a refused subscription, a new client):
                // the exercise page comes back in place of the confirm page.
                RightSubTicketRootFragment ticket = (RightSubTicketRootFragment) target;
                ticket.refreshState();
                if (ticket.subscriptionFragment != null && ticket.subscriptionFragment.isAdded() && ticket.quoteFragment != null) {
                    // Both pages drop their link to the ticket when taken off (their onDetach): the exercise
                    // page is linked again and a new confirm page made, as the ticket's D1 does.
                    ticket.quoteFragment.orderFragment = ticket;
                    ticket.subscriptionFragment = new app.rightsub2.RightSubTicketFragment();
                    ticket.subscriptionFragment.parentFragment = ticket;
                    androidx.fragment.app.AppFragmentTransaction tx = new androidx.fragment.app.AppFragmentTransaction(ticket.getAppChildFragmentManager());
                    tx.setCustomAnimations(app.delegate.AnimRes.slide_in_left, app.delegate.AnimRes.slide_out_right);
                    tx.allowReordering();
                    tx.replace(resources.ViewIds.frame_container, ticket.quoteFragment);
                    tx.commit(false);
                }
                break;
            }
            case 26:
                ((RightSubExerciseFragment) target).updateQtyAndAmount();
                break;
            case 27:
                ((TicketConfirmFragment) target).pushToAdapter();
                break;
            case 29:
                // Tapping the buying-power value shows its loading bar.
                ((OrderTicketFragment) target).views.loadingBpBar.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
