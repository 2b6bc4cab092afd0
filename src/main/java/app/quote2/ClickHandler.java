/*
 * One OnClickListener class serves many unrelated buttons: the constructor's actionCode picks a
 * branch in onClick, and target is cast to whatever type that branch expects, so a code paired
 * with the wrong target type fails with ClassCastException at click time. Most branches forward to
 * a method of the target, such as closing its overlay, turning a page or opening a browser popup.
 * The chart-settings, keypad and change-password branches carry their own logic. Each branch
 * returns right after its work.
 */
package app.quote2;

import android.support.v4.media.LogAndJsonUtils;
import android.support.v4.media.session.g_2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import app.amend.CancelOrderFragment;
import app.api.MarketUtils;
import app.browser.BrowserFragment;
import app.browser.TextAreaFragment;
import app.cache.SessionState;
import app.chartsettings.ChartFragment;
import app.config2.DialogUtils;
import app.delegate.AppBaseDelegate;
import app.delegate.StringRes;
import app.delegate.UiActionRunnable;
import app.delegate.UiActionTask;
import app.delegate.UiUpdateTask;
import app.eservice.webview.EServiceFragment;
import app.login3.ChangePasswordFragment;
import app.login3.ChangePwdViews;
import app.login3.ForgotPwdFragment;
import app.login3.LoginDelayedRunnable;
import app.login3.LoginFragment;
import app.login3.EquityLoginFragment;
import app.login3.OtpFragment;
import app.marketwatch.WatchlistEditFragment;
import app.model6.ModelBase;
import app.model6.NameRecord;
import app.news.NewsContentFragment;
import app.orderdetail.OrderDetailFragment;
import app.orders.ui.TradeHistoryFragment;
import app.quote.list.CompactRowHolder;
import app.quote.list.WatchlistFragment;
import app.bratalia.QueueChangeListener;
import app.request.Request;
import app.request.RequestType;
import app.settings.ui.SystemInfoFragment;
import app.stockview.SearchConfirmAction;
import app.stockview.SymbolSearchFragment;
import app.table2.ThemedTextHolder;
import app.ticket.ui.EquityTicketFragment;
import app.trade.ticket.SimpleInputAltActionListener;
import app.trade3.StockPosition;
import app.trading.ui.EquityFragment;
import app.types.AccountType;
import app.types.Period;
import app.types.ColumnType;
import app.types.FlowAction;
import app.types.ScreenType;
import app.ui.tasks.PagerProgressRunnable;
import app.ui3.AccountDialog;
import app.ui3.WelcomeFragment;
import app.ui4.ClickDispatcher;
import app.ui4.NumPadCallback;
import app.ui5.BaseActivity;
import app.browser.BaseFragment;
import app.workspace.MenuAction;
import app.workspace.MenuListener;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

import java.util.ArrayList;

import org.json.JSONObject;

import ui.chart.ChartListener;

public final class ClickHandler implements View.OnClickListener {
   public final int actionCode;
   public final Object target;

   public ClickHandler(int actionCode, Object target) {
      this.actionCode = actionCode;
      this.target = target;
   }

   /**
    * Pushes the ChartFragment's current main indicators, period and sub-indicators into its
    * setting view and makes that view visible; nothing happens when the view holder has no setting
    * view.
    */
   private final void updateChartSettings() {
      ChartFragment fragment = (ChartFragment)this.target;
      View settingView = (MxChartSettingView)fragment.viewHolder.settingView;
      if (settingView != null) {
         settingView.setVisibility(View.VISIBLE);
         MxChartSettingView chartSettings = (MxChartSettingView)fragment.viewHolder.settingView;
         ArrayList indicators = fragment.mainIndicators;
         Period period = fragment.chartPeriod;
         // Clearing and refilling happen under a lock on the list itself, so other code that locks
         // the same list sees either the old or the new contents; a null or empty indicators list
         // leaves it empty.
         synchronized(chartSettings.leftIndicators) {
            if (chartSettings.leftIndicators.size() > 0) {
               chartSettings.leftIndicators.clear();
            }

            if (indicators != null && indicators.size() > 0) {
               chartSettings.leftIndicators.addAll(indicators);
            }
         }

         chartSettings.updatePeriod(period);
         ((MxChartSettingView)fragment.viewHolder.settingView).updateSubIndicators(fragment.subIndicators, true);
      }
   }

   // Dispatches the click to the handler selected by actionCode.
   @Override
   public final void onClick(View view) {
      switch(this.actionCode) {
      case 0: {
         AlertController controller = (AlertController)this.target;
         controller.showTarget(controller.historyTarget);
         return;
      }
      case 1: {
         SidePanelFragment panel = (SidePanelFragment)this.target;
         panel.togglePanel();
         return;
      }
      case 2: {
         AccountDialog dialog = (AccountDialog)this.target;
         // The cancel callback, when set, runs before the dialog is dismissed.
         Runnable action = dialog.onCancel;
         if (action != null) {
            action.run();
         }

         dialog.dismissDialog();
         return;
      }
      case 3: {
         WelcomeFragment fragment = (WelcomeFragment)this.target;
         // Example: on page 2 the button asks for page 3; if page 3 cannot be selected, the
         // overlay is dismissed instead of advancing.
         int nextPage = fragment.currentPage + 1;
         if (fragment.canSelectPage(nextPage)) {
            if (fragment.canSelectPage(nextPage)) {
               MarketUtils.postToUi(new PagerProgressRunnable(fragment, nextPage, true, 1));
            }
         } else {
            fragment.dismissOverlay(true);
         }

         return;
      }
      case 4: {
         WatchlistEditFragment fragment = (WatchlistEditFragment)this.target;
         // Select all when not everything is selected yet, otherwise clear the selection.
         boolean selectAll = fragment.selectedSymbols.size() != fragment.symbols.size();
         // With 3 of 5 symbols selected the list is cleared and refilled with all 5; with 5 of 5
         // it is only cleared.
         synchronized(fragment.selectedSymbols) {
            if (fragment.selectedSymbols.size() > 0) {
               fragment.selectedSymbols.clear();
            }

            if (selectAll) {
               fragment.selectedSymbols.addAll(fragment.symbols);
            }
         }

         MarketUtils.postToUi(new UiUpdateTask(8, fragment));
         fragment.updateSelectAllLabel();
         return;
      }
      case 5: {
         TCUCNumPadView numPad = (TCUCNumPadView)this.target;
         StringBuilder buffer = numPad.inputBuffer;
         int length = buffer.length();
         String text = buffer.toString();
         boolean hasDot = text.contains(".");
         // Backspace on the keypad buffer: one character is removed, except that exactly "0."
         // loses both characters and becomes empty rather than "0". Example: "12.5" becomes "12."
         // and the callback receives "12."; an empty buffer is left alone and no callback fires.
         if (length > 0) {
            buffer.delete(length - (hasDot && text.equalsIgnoreCase("0.") ? 2 : 1), length);
            NumPadCallback callback = numPad.callback;
            if (callback != null) {
               callback.onValueChanged(buffer.toString());
            }
         }

         return;
      }
      case 6: {
         UCChartMiniView chartView = (UCChartMiniView)this.target;
         // The reset reaches the listener only when the chart view accepts clicks and has a
         // listener, which must also implement ChartListener.
         if (chartView.clickEnabled) {
            WorkspaceFragment owner = chartView.listener;
            if (owner != null) {
               ((ChartListener)owner).onReset();
            }
         }

         return;
      }
      case 7: {
         // Codes 7, 8, 11, 17 and 21 only close the overlay of their own fragment type.
         WorkspaceFragment fragment = (BrowserFragment)this.target;
         fragment.closeOverlay();
         return;
      }
      case 8: {
         WorkspaceFragment fragment = (TextAreaFragment)this.target;
         fragment.closeOverlay();
         return;
      }
      case 9: {
         EquityFragment fragment = (EquityFragment)this.target;
         BaseActivity activity = fragment.appDelegate.baseActivity;
         if (activity != null) {
            activity.applyLayout((RelativeLayout)fragment.views.drawerLayout, true);
         }

         return;
      }
      case 10:
         this.updateChartSettings();
         return;
      case 11: {
         WorkspaceFragment fragment = (NewsContentFragment)this.target;
         fragment.closeOverlay();
         return;
      }
      case 12: {
         ThemedTextHolder holder = (CompactRowHolder)this.target;
         holder.notifyChange(ColumnType.ActionMode);
         return;
      }
      case 13: {
         WatchlistFragment fragment = (WatchlistFragment)this.target;
         fragment.setSelectPopupVisible(view, true);
         return;
      }
      case 14: {
         ChangePasswordFragment fragment = (ChangePasswordFragment)this.target;
         fragment.hideKeyboard(view);
         ChangePwdViews views = fragment.views24;
         // The three inputs are copied into the fragment's fields first, and every later check and
         // the send path read them from there.
         fragment.oldPassword = views.currentPwdEdit.getText().toString();
         fragment.newPassword = views.newPwdEdit.getText().toString();
         fragment.confirmPassword = views.confirmPwdEdit.getText().toString();
         boolean valid;
         // If any of the three values fails the g_2.n test, the hints are updated and nothing is
         // sent.
         if (!g_2.n(fragment.oldPassword) && !g_2.n(fragment.newPassword) && !g_2.n(fragment.confirmPassword)) {
            boolean sameAsOld = fragment.oldPassword.equals(fragment.newPassword);
            boolean mismatch = !fragment.newPassword.equals(fragment.confirmPassword);
            int messageId;
            // Same-as-old is checked before the confirm mismatch, so old "a", new "a", confirm "b"
            // shows only the OLDNEW_DIFF message.
            if (sameAsOld) {
               messageId = StringRes.MSG_CHG_LOGINPW_OLDNEW_DIFF;
            } else if (mismatch) {
               messageId = StringRes.MSG_CHG_LOGINPW_NOT_MATCH;
            } else {
               messageId = 0;
            }

            valid = messageId == 0;
            if (!valid) {
               DialogUtils.showTitledMessage(MarketUtils.getStringRes(StringRes.TT_CHG_PW), null, MarketUtils.getStringRes(messageId), true);
            }
         } else {
            fragment.updateHints(true);
            valid = false;
         }

         if (valid) {
            // Busy is turned on before sending and turned off below whenever sent ends false;
            // after a dispatched request it stays on.
            fragment.setBusy2(true);
            boolean isDerivatives = fragment.subType.equals(AccountType.Derivatives);
            SessionState session = fragment.connectionState;
            boolean sent = true;
            // Accounts other than Derivatives and StockOpts use the fragment's own
            // requestChangePassword, unless the session has passwordChangeLocked set, in which
            // case the presenter overlay is shown instead and nothing is sent.
            if (!isDerivatives && !fragment.subType.equals(AccountType.StockOpts)) {
               if (session.passwordChangeLocked) {
                  fragment.showOverlay(fragment.presenter);
                  sent = false;
               } else {
                  sent = fragment.requestChangePassword();
               }
            } else {
               String oldPassword = fragment.oldPassword;
               String newPassword = fragment.newPassword;
               Request request = null;
               // Derivatives and StockOpts accounts build a ChangePsw request whose JSON body
               // holds both passwords and resetFlag 0; it is built only if both passwords pass the
               // g_2.n test again.
               if (!g_2.n(oldPassword) && !g_2.n(newPassword)) {
                  JSONObject body = new JSONObject();
                  LogAndJsonUtils.putString(body, "oldPassword", oldPassword);
                  LogAndJsonUtils.putString(body, "newPassword", newPassword);
                  LogAndJsonUtils.putInt(body, "resetFlag", 0);
                  request = new Request(RequestType.ChangePsw);
                  request.body = body;
               }

               if (request != null) {
                  NameRecord params = new NameRecord();
                  // The client id is the last StockOpts client id for StockOpts accounts and the
                  // last futures client id otherwise, and the new password travels in the params
                  // beside the request.
                  params.clientId = fragment.subType.equals(AccountType.StockOpts) ? session.lastStockOptsClientId : session.lastFuturesClientId;
                  params.newValue = fragment.newPassword;
                  fragment.dispatchEvent(request, params);
               } else {
                  sent = false;
               }
            }

            if (!sent) {
               fragment.setBusy2(false);
            }
         }

         return;
      }
      case 15: {
         LoginFragment fragment = (LoginFragment)this.target;
         // isStockOpts is a Boolean, so a null value throws on unboxing. Nothing opens without
         // a browser fragment.
         String url = (fragment.isStockOpts.booleanValue() ? fragment.marketData.stockOptsLinkUrl : fragment.marketData.futuresLinkUrl).get(fragment.appSettings.language);
         BrowserFragment browser = fragment.verifyDialog;
         if (browser != null) {
            browser.onExtraDataWithFlag(url, false);
            fragment.showOverlay(fragment.verifyDialog);
            // The DeferredUiStep with code 13 is posted to the container, so it runs on a later
            // pass of the UI thread, after this click has shown the overlay.
            fragment.views.container.post(new androidx.emoji2.text.DeferredUiStep(13, fragment));
         }

         return;
      }
      case 16: {
         EquityLoginFragment fragment = (EquityLoginFragment)this.target;
         BrowserFragment browser = fragment.messageDialog;
         if (browser != null) {
            // Same browser pattern as the forgot-password branch, with a URL built from the user
            // id the page holds.
            browser.onExtraDataWithFlag(fragment.marketData.buildLoginUrl(fragment.views.loginIdEdit.getText().toString(), null, null), false);
            fragment.showOverlay(fragment.messageDialog);
            ((ViewGroup)fragment.createdView).post(new LoginDelayedRunnable(fragment, 0));
         }

         return;
      }
      case 17: {
         WorkspaceFragment fragment = (ForgotPwdFragment)this.target;
         fragment.closeOverlay();
         return;
      }
      case 18: {
         WorkspaceFragment fragment = (OtpFragment)this.target;
         AppBaseDelegate delegate = fragment.host;
         if (delegate != null) {
            String tokenType = fragment.connectionState.otpMethod;
            delegate.openUrl((tokenType != null ? tokenType.toUpperCase() : "").equals("Z") ? "otptoken://" : "otpalert://");
         }

         return;
      }
      case 19: {
         SymbolSearchFragment fragment = (SymbolSearchFragment)this.target;
         // The confirm dialog is given a SearchConfirmAction with code 1; this click itself
         // changes nothing.
         SearchConfirmAction action = new SearchConfirmAction(fragment, 1);
         DialogUtils.showConfirm(MarketUtils.getStringRes(StringRes.MSG_CONFIRM_CLEAR), null, action);
         return;
      }
      case 20: {
         UCTicketDerivativesSimpleInputView inputView = (UCTicketDerivativesSimpleInputView)this.target;
         StockPosition position = inputView.holding;
         if (position != null && inputView.listener != null) {
            // A negative net quantity marks the holding as short, and that flag goes to the
            // SimpleInputAltActionListener: netQty -200 gives true, while 0 or 200 gives false.
            boolean isShort = position.netQty < 0L;
            DialogUtils.showDialogWithButtons(MarketUtils.getStringRes(StringRes.LBL_TRADE_INVERT_CONFIRM), MarketUtils.getStringRes(StringRes.MSG_TRADE_INVERT), null, false, MarketUtils.getStringRes(StringRes.BTN_CANCEL), MarketUtils.getStringRes(StringRes.BTN_CONFIRM), new SimpleInputAltActionListener(inputView, isShort), new ClickDispatcher(5, inputView));
         }

         return;
      }
      case 21: {
         WorkspaceFragment fragment = (CancelOrderFragment)this.target;
         fragment.closeOverlay();
         return;
      }
      case 22: {
         OrderDetailFragment fragment = (OrderDetailFragment)this.target;
         ViewPager2 pager = fragment.views.pager;
         if (pager != null) {
            // Moves the pager to its second page, index 1; without a pager the click does nothing.
            pager.setCurrentItem(1);
         }

         return;
      }
      case 23: {
         EquityTicketFragment fragment = (EquityTicketFragment)this.target;
         // Requires both the ticket's browser popup and a detail page address.
         if (fragment.quoteSubscriber != null && !g_2.n(fragment.marketData.buildDetailUrl(fragment.appSettings.language))) {
            // buildDetailUrl runs twice, once for the check above and once for the popup.
            fragment.quoteSubscriber.onExtraDataWithFlag(fragment.marketData.buildDetailUrl(fragment.appSettings.language), false);
            fragment.showOverlay(fragment.quoteSubscriber);
            fragment.hideKeyboard(fragment.createdView);
         }

         return;
      }
      case 24: {
         WorkspaceFragment fragment = (TradeHistoryFragment)this.target;
         // The search screen opens for Equity, with the calling fragment as the tag in its params.
         ModelBase params = new ModelBase();
         params.type = FlowAction.StockSearch;
         params.category = AccountType.Equity;
         params.tag = fragment;
         fragment.navigateTo(ScreenType.StockSearch, params);
         return;
      }
      case 25: {
         WorkspaceFragment fragment = (EServiceFragment)this.target;
         // restoreOnClose is cleared before closeOverlay, so the close already sees false.
         fragment.restoreOnClose = false;
         fragment.closeOverlay();
         return;
      }
      case 26: {
         UCOrderQueueView queueView = (UCOrderQueueView)this.target;
         // The clicked view's tag must be an Integer queue index; another tag, a null view or a
         // missing workspace makes the click do nothing, and the workspace must implement
         // QueueChangeListener.
         if (view != null && view.getTag() instanceof Integer) {
            int index = (Integer)view.getTag();
            WorkspaceFragment owner = queueView.workspace;
            if (owner != null) {
               ((QueueChangeListener)owner).onQueueChanged(queueView, index);
            }
         }

         return;
      }
      // Every unlisted code lands here, including negative ones, and expects a
      // SystemInfoFragment target.
      default: {
         BaseFragment fragment = (SystemInfoFragment)this.target;
         MenuListener listener = fragment.menuListener;
         if (listener != null) {
            listener.onMenuItemSelected(MenuAction.SyncOrderBook);
         }

         return;
      }
      }
   }
}
