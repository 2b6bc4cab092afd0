/*
 * Runs one of many deferred UI steps, picked by the integer case id given at construction, against
 * one captured target cast to the type that case expects. Instances are Runnables, so they are
 * handed to a Handler or an activity and run later. Most steps touch views, and Android requires
 * those on the main thread. Many cases only set a flag, reload a table or fix button and indicator
 * states, while a few post further work, such as case 1 with a one-second delay. Any id outside 0
 * to 28 falls to the default branch, which expects a RepeatAnimationListener.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.api.MarketUtils;
import app.browser.BrowserFragment;
import app.chart.ChartFragment;
import app.delegate.AppDelegate;
import app.delegate.ColorKey;
import app.delegate.FragmentRemoveTask;
import app.delegate.RootActivity;
import app.delegate.StringRes;
import app.delegate.UiActionRunnable;
import app.delegate.UiUpdateTask;
import app.types.ScreenType;
import app.equity.hk.ViewRefs;
import app.priralor.detail.SymbolInfoViewHolder;
import table.scroll.CellLayout;
import app.login3.ChangePasswordFragment;
import app.login3.ChangePwdViews;
import app.login3.EquityLoginFragment;
import app.torlazo.OrderBookFragment;
import app.torlazo.OrderMiniFragment;
import app.torlazo.RepeatAnimationListener;
import app.navigation.NavigationActivity;
import app.news.NewsHeadlineFragment;
import app.news.NewsItemViewHolder;
import app.orderdetail.OrderDetailFragment;
import app.orderdetail.OrderDetailViews;
import app.portfolio.row.OrderbookRowHolder;
import app.portfolio.row.PositionRowHolder;
import app.profile.UserProfileFragment;
import app.quote.equity.EquityUsFragment;
import app.quote.list.WatchlistFragment;
import app.quote2.AlertController;
import app.quote2.DetailViewHolder;
import app.quote2.QuoteFieldHolder;
import app.quote2.QuoteFragment;
import app.select.SelectBaseView;
import app.select.SelectMode;
import app.ticket.ui.EquityTicketFragment;
import app.ticket.ui.ClientListener;
import app.trading.ui.DerivativesViews;
import app.trading.ui.EquityFragment;
import app.trading.ui.EquityViews;
import app.ui.tasks.OrderDialog;
import app.ui.tasks.RowViewHolder;
import app.ui2.ListPagerAdapter;
import app.ui2.ClickDispatcher;
import app.workspace.SizedPopoverTask;
import app.workspace.WorkspaceFragment;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.customctrl.FragmentViewPager;
import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

/**
 * Works the same way as the click dispatcher: two final fields and one switch, with all state kept
 * in the target.
 */
public final class RunnableDispatcher implements Runnable {
    /**
     * Selects the branch that run executes. It never changes after construction.
     */
    public final int caseId;
    /**
     * Cast by each branch to the type it expects. A mismatch with caseId fails with a
     * ClassCastException when the step runs.
     */
    public final Object target;
    public RunnableDispatcher(int caseId, Object target) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void run() {
        // Branches that break early just skip the rest of their own step, because no code follows
        // the switch.
        switch(caseId) {
            case 0:
                (((Toolbar) target)).invalidateMenu();
                break;
            case 1: {
                AppDelegate startup = (AppDelegate) target;
                int noState = AppDelegate.NO_STATE;
                // Schedules UiActionRunnable branch 0 on the main looper one second after this
                // step runs, whatever thread this step itself ran on.
                UiActionRunnable task = new UiActionRunnable(0, startup);
                Handler handler = new Handler(Looper.getMainLooper());
                long milliseconds = 1000L;
                handler.postDelayed((Runnable) task, milliseconds);
                break;
            }
            case 2: {
                // Here target is an app.ui2.ClickDispatcher, and the table is the object it wraps.
                CustTableBaseView table = (CustTableBaseView) ((ClickDispatcher) target).target;
                // An empty list is left alone. Otherwise it returns to the top, with smooth
                // scrolling when the table is ready and an immediate jump when it is not.
                if (((CustListView) table.viewHolder.listView).getCount() > 0) {
                    boolean ready = table.ready;
                    CustListView list = (CustListView) table.viewHolder.listView;
                    if (ready) {
                        list.smoothScrollToPosition(0);
                    } else {
                        list.setSelection(0);
                    }
                }
                break;
            }
            case 3: {
                ListPagerAdapter adapter = (ListPagerAdapter) target;
                // The item count is read before the calls below, and that count is what gets
                // passed to adapter.a.d.
                int count = adapter.items.size();
                adapter.a.d(0, count);
                adapter.f();
                break;
            }
            case 4: {
                UITableView tableView = (UITableView) target;
                boolean defaultFlag = UITableView.buttonHighlight;
                // Reloads the table, passing false as its argument.
                tableView.reloadData(false);
                break;
            }
            case 5: {
                // The equity login of NavigationActivity.startLogin, with the login id, password and
                // one-time password it stored in the session (as ConfigTask 4 on the TC shell).
                NavigationActivity navActivity = (NavigationActivity) target;
                int defaultIndex = NavigationActivity.DEFAULT_INDEX;
                // The session fields are read when this step runs, so they must already be stored
                // by then. They are passed in the order otpCode, loginPassword, mobileNo.
                navActivity.controller.networkManager.login(navActivity.session.otpCode,
                        navActivity.session.loginPassword, navActivity.session.mobileNo);
                break;
            }
            case 6: {
                MxChartSettingView settingView = (MxChartSettingView) target;
                UICollectionView collection = settingView.settingsPanel.collectionView;
                // The settings panel's collection view may not exist yet. In that case nothing is
                // reloaded.
                if (collection != null) {
                    collection.reloadData();
                }
                break;
            }
            case 7: {
                OrderDialog orderDialog = (OrderDialog) target;
                int defaultIndex = OrderDialog.DEFAULT_INDEX;
                // The theme colour is looked up once and then applied to all four row views with
                // the same mode 2.
                int color = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_DEF_H);
                RowViewHolder rowHolder = orderDialog.views;
                android.support.v4.media.session.g_2.setStateColor(rowHolder.topLayout, color, 2);
                android.support.v4.media.session.g_2.setStateColor(rowHolder.bottomLayout, color, 2);
                android.support.v4.media.session.g_2.setStateColor((RelativeLayout) rowHolder.leftIcon, color, 2);
                android.support.v4.media.session.g_2.setStateColor((RelativeLayout) rowHolder.rightIcon, color, 2);
                break;
            }
            case 8: {
                AlertController alert = (AlertController) target;
                // Shows whatever alertData holds when the step runs, not what it held when the
                // step was posted.
                alert.showAlert(alert.alertData);
                break;
            }
            case 9: {
                QuoteFragment quoteFragment = (QuoteFragment) target;
                int initialValue = QuoteFragment.INITIAL_VALUE;
                // Only sets the flag. Nothing is redrawn here.
                quoteFragment.allowAnimation = true;
                break;
            }
            case 10: {
                QuoteFieldHolder fieldHolder = (QuoteFieldHolder) target;
                DetailViewHolder labels = fieldHolder.labels;
                TextView contentView = (TextView) labels.contentView;
                if (contentView == null) {
                    break;
                }

                String textValue = fieldHolder.textValue;
                // The stored text takes priority. A non-zero resource id is used only when no text
                // is stored, and when both are absent the label keeps its current text.
                if (textValue == null) {
                    int intValue = fieldHolder.intValue;
                    if (intValue != 0) {
                        textValue = MarketUtils.getStringRes(intValue);
                    }
                }
                if (textValue != null) {
                    contentView.setText(textValue);
                }
                break;
            }
            case 11: {
                CompositeCtrl ctrl = (CompositeCtrl) target;
                boolean skipRefresh = CompositeCtrl.skipContentBackground;
                UiUpdateTask task2 = new UiUpdateTask(9, ctrl);
                // Hands the work on to UiUpdateTask branch 9 through MarketUtils.postToUi instead
                // of doing it here.
                MarketUtils.postToUi(task2);
                break;
            }
            case 12: {
                TCUCNumPadView padView = (TCUCNumPadView) target;
                int[] numPadIds = TCUCNumPadView.KEYPAD_BUTTON_IDS;
                // Recomputes the pad's height once it has been laid out.
                padView.updateLayoutHeight();
                break;
            }
            case 13: {
                EquityFragment equity = (EquityFragment) target;
                boolean visible = equity.drawerShown;
                EquityViews equityViews = equity.views;
                View underView;
                // When the drawer is shown the pager sits below the compact title, and otherwise
                // below the full title.
                if (visible) {
                    underView = (RelativeLayout) equityViews.titleCompactLayout;
                } else {
                    underView = equityViews.titleLayout;
                }
                View pager = (FragmentViewPager) equityViews.contentPager;
                if (pager != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pager.getLayoutParams();
                    // 3 is RelativeLayout.BELOW
                    int rule = 3;
                    // With no title view the rule is given id 0.
                    int underId = 0;
                    if (underView != null) {
                        underId = underView.getId();
                    }
                    params.addRule(rule, underId);
                    ((FragmentViewPager) equityViews.contentPager).setLayoutParams(params);
                }
                break;
            }
            case 14: {
                EquityUsFragment equityUs = (EquityUsFragment) target;
                UITableView tableView = equityUs.views8.tableView;
                // Skipped when the table is not built.
                if (tableView == null) {
                    break;
                }

                // Only the visible rows are refreshed, not the whole data set.
                tableView.refreshVisibleRows();
                break;
            }
            case 15: {
                SymbolInfoViewHolder holder = (SymbolInfoViewHolder) target;
                int defaultIndex = SymbolInfoViewHolder.DEFAULT_FLAG;
                // Cases 15, 16, 23 and 24 only switch on useAnimation for their row holder.
                holder.useAnimation = true;
                break;
            }
            case 16: {
                NewsItemViewHolder holder = (NewsItemViewHolder) target;
                int defaultValue = NewsItemViewHolder.DEFAULT_VALUE;
                holder.useAnimation = true;
                break;
            }
            case 17: {
                NewsHeadlineFragment headlines = (NewsHeadlineFragment) target;
                UITableView tableView = headlines.newsViews.tableView;
                if (tableView == null) {
                    break;
                }

                // Same visible-row refresh as case 14, here for the news headline table.
                tableView.refreshVisibleRows();
                break;
            }
            case 18: {
                WatchlistFragment watchlist = (WatchlistFragment) target;
                DerivativesViews widgets = watchlist.widgets;
                UITableView menuView = (UITableView) widgets.menuView;
                if (menuView != null) {
                    // Reloads the menu table with true, unlike the false used in case 4.
                    menuView.reloadData(true);
                }

                View view = widgets.titleCompactLayout;
                if (view != null) {
                    // The compact title is visible only while the watchlist is in edit mode.
                    boolean editing = watchlist.editMode;
                    // VISIBLE while editing, GONE otherwise
                    view.setVisibility(editing ? View.VISIBLE : View.GONE);
                }
                break;
            }
            case 19: {
                ChangePasswordFragment passwordCtrl = (ChangePasswordFragment) target;
                // Each field shows the eye-on images when its password is unmasked and the eye-off
                // images when it is masked. Each call takes a normal and a highlighted image.
                boolean showCurrent = !passwordCtrl.currentPwdMasked;
                boolean showNew = !passwordCtrl.newPwdMasked;
                boolean showConfirm = !passwordCtrl.confirmPwdMasked;
                int eyeOnN = MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_EYE_ON_N);
                int eyeOffN = MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_EYE_OFF_N);
                int eyeOnH = MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_EYE_ON_H);
                int eyeOffH = MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_EYE_OFF_H);
                ChangePwdViews pwdViews = passwordCtrl.views24;
                android.support.v4.media.session.g_2.setStateImages(pwdViews.oldPwdToggle, showCurrent ? eyeOnN : eyeOffN,
                        showCurrent ? eyeOnH : eyeOffH, 0);
                android.support.v4.media.session.g_2.setStateImages(pwdViews.newPwdToggle, showNew ? eyeOnN : eyeOffN,
                        showNew ? eyeOnH : eyeOffH, 0);
                // The ternaries are written inverted, but they choose the same way as the two
                // calls above.
                android.support.v4.media.session.g_2.setStateImages(pwdViews.confirmPwdToggle, !showConfirm ? eyeOffN : eyeOnN,
                        !showConfirm ? eyeOffH : eyeOnH, 0);
                break;
            }
            case 20: {
                EquityLoginFragment disclaimer = (EquityLoginFragment) target;
                BrowserFragment messageDialog = disclaimer.messageDialog;
                if (messageDialog == null) {
                    break;
                }

                // Without a message dialog the title is not set.
                String text = MarketUtils.getStringRes(StringRes.LBL_DISCLAIMER);
                messageDialog.setTitle(text);
                break;
            }
            case 21: {
                WorkspaceFragment host = (UserProfileFragment) target;
                int defaultIndex = UserProfileFragment.NO_FLAGS;
                // No model is passed to the change-password screen.
                host.navigateTo(ScreenType.DerivativesChangePassword, null);
                break;
            }
            case 22: {
                OrderDetailFragment orderDetail = (OrderDetailFragment) target;
                OrderDetailViews detailViews = orderDetail.detailViews;
                View prevButton = detailViews.btnExec;
                if (prevButton != null) {
                    // The first button is disabled on tab 0 and the second on tab 1. For example,
                    // tab 0 leaves only btnInstr enabled. The indicator then marks the same tab.
                    prevButton.setEnabled(orderDetail.selectedTab != 0);
                }

                View nextButton = detailViews.btnInstr;
                if (nextButton != null) {
                    nextButton.setEnabled(orderDetail.selectedTab != 1);
                }

                CustPageIndicator indicator = detailViews.pageIndicator;
                if (indicator != null) {
                    indicator.setItemSelected(orderDetail.selectedTab);
                }
                break;
            }
            case 23: {
                OrderbookRowHolder holder = (OrderbookRowHolder) target;
                int defaultIndex = OrderbookRowHolder.DEFAULT_VISIBILITY;
                holder.useAnimation = true;
                break;
            }
            case 24: {
                PositionRowHolder holder = (PositionRowHolder) target;
                int defaultFlag = PositionRowHolder.DEFAULT_FLAG;
                holder.useAnimation = true;
                break;
            }
            case 25: {
                EquityTicketFragment ticket = (EquityTicketFragment) target;
                ClientListener tickets = ticket.views53;
                View nextButton = (Button) tickets.nextButton;
                if (nextButton != null) {
                    // Here next is disabled on page 1 and prev on page 0, so with two pages
                    // exactly one of them is enabled at a time.
                    nextButton.setEnabled(ticket.pageIndex != 1);
                }

                View prevButton = (Button) tickets.prevButton;
                if (prevButton != null) {
                    prevButton.setEnabled(ticket.pageIndex != 0);
                }

                CustPageIndicator indicator = tickets.pageIndicator;
                if (indicator != null) {
                    indicator.setItemSelected(ticket.pageIndex);
                }
                break;
            }
            case 26: {
                SelectBaseView selectView = (SelectBaseView) target;
                // The width is only adjusted in Double mode, and without a left list there is
                // nothing to resize.
                if (!selectView.mode.equals(SelectMode.Double)) {
                    break;
                }

                ViewRefs ref = selectView.views;
                ListView listView = ref.leftList;
                if (listView == null) {
                    break;
                }

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                float ratio = selectView.getLeftWidthRatio();
                // The left list takes its ratio of the view's measured width. For example, 1000 px
                // times 0.4 gives 400 px. The view must already be measured, or the width comes
                // out as 0.
                params.width = (int) (selectView.getMeasuredWidth() * ratio);
                ref.leftList.setLayoutParams(params);
                break;
            }
            case 27: {
                ImageView progressIcon = (ImageView) ((ChartFragment) target).views.progressIcon;
                if (progressIcon != null) {
                    // INVISIBLE keeps the icon's space in the layout, unlike GONE.
                    progressIcon.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case 28: {
                SizedPopoverTask task4 = (SizedPopoverTask) target;
                // The posted popover task carries an OrderBookFragment as its own target.
                WorkspaceFragment fragment = (OrderBookFragment) task4.target;
                CellLayout layoutStandard = OrderBookFragment.DEFAULT_LAYOUT;
                androidx.fragment.app.AppDialogFragment popover = fragment.popover;
                if (popover == null) {
                    break;
                }
                // Once this runs, the popover can no longer be cancelled.
                popover.setCancelable(false);

                break;
            }
            default: {
                RepeatAnimationListener listener = (RepeatAnimationListener) target;
                int defaultFlags = OrderMiniFragment.DEFAULT_FLAGS;
                // The activity comes from the listener's target, via its appConfig field.
                RootActivity activity = listener.target.appConfig;
                FragmentRemoveTask removeTask = new FragmentRemoveTask(activity, 1);
                // The removal task is run on that activity's UI thread, with 1 as its second
                // argument.
                activity.runOnUiThread((Runnable) removeTask);
                break;
            }

        }
    }

}
