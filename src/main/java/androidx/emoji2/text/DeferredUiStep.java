package androidx.emoji2.text;

import android.view.View;
import android.webkit.WebView;

import app.bratalia.TradeLogAdapter;
import app.eservice.webview.EServiceFragment;
import app.index.IndexFragment;
import app.login3.ChangePasswordFragment;
import app.login3.LoginFragment;
import app.login3.EquityLoginFragment;
import app.navigation.NavigationActivity;
import app.orderdetail.OrderExecTable;
import app.priralor.detail.PriraLorDetailFragment;
import app.profile.ActionTask;
import app.profile.UserProfileFragment;
import app.quote.QuoteFragment;
import app.quote.list.CompactRowHolder;
import app.quote.list.QuoteRowHolder;
import app.quote.view.BrataLia;
import app.settings.ui.SettingsFragment;
import app.solreno.PairDataView;
import app.stockview.SymbolSearchFragment;
import app.ticket.ui.EquityTicketFragment;
import app.ticket.ui.OrderChargesRow;
import app.types.ConnectionState;
import app.ui3.WelcomeFragment;
import app.api.MarketUtils;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;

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
            case 1:
                // Once the table's adapter and listeners are in place, the refresh button is placed.
                ((CustTableBaseView) target).positionRefreshButton();
                break;
            case 2:
                // The stock-options (G2SOF) login: its connection restarts from Disconnected.
                ((NavigationActivity) target).session.setG2sofConnStatus(ConnectionState.Disconnected);
                break;
            case 3: {
                // Posted by refreshPages once the pages hold their texts (refreshing again here
                // would post this forever): the pager redraws them.
                WelcomeFragment welcome = (WelcomeFragment) target;
                if (welcome.adapter != null) {
                    welcome.adapter.notifyDataSetChanged();
                }
                break;
            }
            case 4:
            case 22:
            case 25: {
                View view = (View) target;
                view.requestLayout();
                view.invalidate();
                break;
            }
            case 5:
                ((UCChartMiniView) target).refreshModifiers();
                break;
            case 6: {
                // The order queue shows the detail's new row count (pageLimit).
                PriraLorDetailFragment detail = (PriraLorDetailFragment) target;
                if (detail.viewRefs.orderQueueView != null) {
                    detail.viewRefs.orderQueueView.setLevelCount(detail.pageLimit, true, false);
                }
                break;
            }
            case 7:
                ((IndexFragment) target).updateTitle2();
                break;
            case 8:
                ((QuoteFragment) target).allowAnimation = true;
                break;
            case 9:
                ((QuoteTCPairView) target).highlightEnabled = true;
                break;
            case 10: {
                // The drag handle follows the row's edit mode.
                QuoteRowHolder row = (QuoteRowHolder) target;
                if (row.rowViews.dragButton != null) {
                    row.rowViews.dragButton.setVisibility(row.useDragHandle ? View.VISIBLE : View.GONE);
                }
                break;
            }
            case 11: {
                // The mode button is hidden while the header is in compact (edit) form.
                CompactRowHolder header = (CompactRowHolder) target;
                if (header.views.modeButton != null) {
                    header.views.modeButton.setVisibility(header.compact ? View.GONE : View.VISIBLE);
                }
                break;
            }
            case 12:
                ((ChangePasswordFragment) target).setBusy(true);
                break;
            case 13: {
                // After the popup page is shown the keyboard of the page below is closed.
                LoginFragment fragment = (LoginFragment) target;
                fragment.hideKeyboard(fragment.views.container);
                break;
            }
            case 14:
                ((EquityLoginFragment) target).refreshLoginPage(false, false);
                break;
            case 15: {
                // The search list shows the filtered securities.
                com.taltelin.mobilecore.mxcustomctrl.UITableView table = ((SymbolSearchFragment) target).viewHolder.table;
                if (table != null) {
                    table.reloadData();
                }
                break;
            }
            case 16:
                // Logout of the equity account clears its saved login in the background.
                MarketUtils.runInBackground(new ActionTask((UserProfileFragment) target, 2));
                break;
            case 17:
                ((OrderExecTable) target).onStateChanged(false);
                break;
            case 18:
                ((OrderChargesRow) target).useAnimation = true;
                break;
            case 19: {
                // The order's confirmation, which the ticket has just handed its quote and reply.
                EquityTicketFragment ticket = (EquityTicketFragment) target;
                ticket.showOverlay(ticket.ticketPresenter);
                break;
            }
            case 20: {
                WebView webView = ((EServiceFragment) target).views55.webView;
                if (webView != null) {
                    webView.onResume();
                }
                break;
            }
            case 21: {
                PairDataView view = (PairDataView) target;
                view.requestLayout();
                view.invalidate();
                break;
            }
            case 26:
                ((TradeLogAdapter) target).notifyDataSetChanged();
                break;
            case 28: {
                View spacer = ((BrataLia) target).spacerView;
                if (spacer != null) {
                    spacer.requestLayout();
                }
                break;
            }
            case 29:
                ((SettingsFragment) target).refreshItemsForAccount();
                break;
            default:
                break;
        }
    }
}
