package androidx.emoji2.text;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import app.chartsettings.ChartFragment;
import app.login3.ChangePasswordFragment;
import app.login3.ForgotPwdFragment;
import app.login3.OtpFragment;
import app.marketwatch.EditRowHolder;
import app.marketwatch.WatchlistEditFragment;
import app.navigation.NavigationActivity;
import app.news.NewsContentFragment;
import app.order.click.PortfolioDerivativesFragment;
import app.orderdetail.OrderExecRow;
import app.orders.ui.OrderRowHolder;
import app.profile.UserProfileFragment;
import app.quote.QuoteDetailFragment;
import app.trade.ticket.DerivativesTicketFragment;
import app.types.ConnectionState;
import app.types.ScreenType;
import app.ui.actions.ChartSettingHolder;
import app.ui2.TableScrollListener;
import app.ui3.AccountDialog;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.mxuicomponent.UCMxWntView;
import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;
import com.taltelin.mobilecore.mxworkspace.quote.UCQuotePairView;
import com.taltelin.mobilecore.tcuicomponent.UCBalanceBoxView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;

/**
 * Deferred UI steps, chosen by kind and run on the object they were made for. Several kinds turn
 * animation back on after a bulk rewrite of a view's fields, so the rewrite itself is not
 * animated.
 */
public final class DeferredRefreshStep implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredRefreshStep(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                // The "latest" button goes back to hidden when the table data is refreshed.
                Button latest = (Button) ((CustTableBaseView) target).viewHolder.latestButton;
                if (latest != null) {
                    latest.setAlpha(0.0f);
                }
                break;
            }
            case 2: {
                // The floating section header goes back to the top of the table.
                CustTableBaseView table = ((TableScrollListener) target).table;
                ((RelativeLayout) table.viewHolder.headerContainer).setY(0.0f);
                break;
            }
            case 3:
                // The cell the pager moved to is activated with the key just set on it (the one it
                // left was reset with resetFlags), as switchToCell activates the current cell.
                ((WorkspaceFragment) target).setSuspended();
                break;
            case 4: {
                UCMxWntView view = (UCMxWntView) target;
                if (view.cellState.collectionView != null) {
                    view.cellState.collectionView.reloadData();
                }
                break;
            }
            case 5:
                // The derivatives (G2FF) login: its connection restarts from Disconnected.
                ((NavigationActivity) target).session.setG2ffConnStatus(ConnectionState.Disconnected);
                break;
            case 6: {
                ChartSettingHolder holder = (ChartSettingHolder) target;
                if (holder.views.a != null) {
                    ((View) holder.views.a).requestLayout();
                }
                break;
            }
            case 7: {
                // A summary page a portfolio: the pages are made anew when their number changes,
                // and each shows its portfolio.
                PortfolioMiniView mini = (PortfolioMiniView) target;
                ViewPager2 pager = mini.pagerState.pager;
                java.util.ArrayList list;
                synchronized (mini.portfolios) {
                    list = new java.util.ArrayList(mini.portfolios);
                }
                app.ui.widget.LayoutAdapter pages = mini.dataContext;
                if (pages == null || pages.items.size() != list.size()) {
                    pages = new app.ui.widget.LayoutAdapter();
                    for (int i = 0; i < list.size(); i++) {
                        app.ui.PortfolioSummaryView page = new app.ui.PortfolioSummaryView(mini.getContext());
                        page.portfolioView = mini;
                        pages.addItem(page);
                    }
                    mini.dataContext = pages;
                    if (pager != null) {
                        pager.setAdapter(pages);
                    }
                }
                for (int i = 0; i < list.size(); i++) {
                    ((app.ui.PortfolioSummaryView) pages.items.get(i)).setDataContext((app.trade3.CurrencyPosition) list.get(i));
                }
                if (mini.pagerState.indicator != null) {
                    mini.pagerState.indicator.setItemCount(list.size());
                }
                if (pager != null && pager.getAdapter() != null) {
                    pager.getAdapter().notifyDataSetChanged();
                }
                break;
            }
            case 9: {
                View view = (UCQuotePairView) target;
                view.requestLayout();
                view.invalidate();
                break;
            }
            case 10:
                // The change-password button follows the logout flag just set.
                ((AccountDialog) target).onSizeReady();
                break;
            case 11:
                ((EditRowHolder) target).useAnimation = true;
                break;
            case 12:
                ((WatchlistEditFragment) target).reloadData();
                break;
            case 13:
                ((UCBalanceBoxView) target).animateText = true;
                break;
            case 14:
                ((UCMenuView) target).rebuildPages();
                ((UCMenuView) target).onSizeReady();
                break;
            case 15:
                ((UCTextSelectView) target).refreshView();
                break;
            case 16:
                ((ChartFragment) target).allowAnimation = true;
                break;
            case 17: {
                // The story, once shown, starts at its top and asks for its text.
                View body = ((NewsContentFragment) target).views.bodyView;
                if (body != null) {
                    body.scrollTo(0, 0);
                }
                ((NewsContentFragment) target).onRefresh2();
                break;
            }
            case 19:
                ((QuoteDetailFragment) target).allowAnimation = true;
                break;
            case 20:
                ((QuoteTCPairView) target).highlightEnabled = true;
                break;
            case 21:
                ((ChangePasswordFragment) target).setBusy(false);
                break;
            case 22: {
                // The entered values were dropped on stop; the fields are emptied to match.
                ForgotPwdFragment fragment = (ForgotPwdFragment) target;
                if (fragment.views25.loginIdEdit != null) {
                    fragment.views25.loginIdEdit.setText("");
                }
                if (fragment.views25.emailEdit != null) {
                    fragment.views25.emailEdit.setText("");
                }
                if (fragment.views25.ssidEdit != null) {
                    fragment.views25.ssidEdit.setText("");
                }
                fragment.refreshHints(false);
                break;
            }
            case 23:
                // A new wait time starts the countdown.
                ((OtpFragment) target).setTimerRunning(true);
                break;
            case 24:
                ((UserProfileFragment) target).navigateTo(ScreenType.EquityChangePassword, null);
                break;
            case 25:
                ((PortfolioDerivativesFragment) target).refreshSelectors();
                break;
            case 26:
                ((DerivativesTicketFragment) target).refreshOrderInfo();
                break;
            case 27:
                ((OrderExecRow) target).animated = true;
                break;
            case 28:
                ((PositionView) target).onStateChanged(false);
                break;
            case 29:
                ((OrderRowHolder) target).useAnimation = true;
                break;
            default:
                break;
        }
    }
}
