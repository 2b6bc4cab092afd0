/*
 * Applies one on/off state, flag, to a screen chosen by kind, casting target to that screen's
 * fragment or activity without checks. The kinds cover the navigation bars, a news table's loading
 * state, the confirm buttons of the amend and cancel screens, a chart web view and the
 * change-password form. Any other kind handles a panel's separator and refresh button. Each branch
 * skips views that are null, so a view that is not yet set is simply left alone.
 */
package app.navigation;

import android.support.v4.media.session.g_2;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.FourViewHolder;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustWebView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;

import app.news.NewsHeadlineFragment;
import app.chart.ChartFragment;
import app.delegate.ColorKey;
import app.delegate.StringRes;
import app.api.MarketUtils;
import app.amend.MelbeLioFragment;
import app.amend.MelbeLioViews;
import app.amend.CancelOrderFragment;
import app.amend.CancelOrderViews;
import app.auth.screens.ChangePasswordFragment;
import app.ui.tasks.RowViewHolder;
import melbelio.PanelViews;

public final class ViewStateTask implements Runnable {
   public final Object target;
   public final boolean flag;
   public final int kind;

   /**
    * kind picks the branch in run, and what flag means depends on that branch.
    */
   public ViewStateTask(Object target, boolean flag, int kind) {
      this.kind = kind;
      this.target = target;
      this.flag = flag;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      boolean flag = this.flag;
      Object target = this.target;
      int value;
      switch(kind) {
      case 0:
         FourViewHolder navBars = ((NavigationActivity)target).views;
         View menuView = (UCMenuView)navBars.b;
         if (menuView != null) {
            // Visibility codes are the android.view.View constants: 0 is VISIBLE, 4 INVISIBLE and
            // 8 GONE. Here flag shows the menu; otherwise the menu is removed from the layout.
            if (flag) {
               value = 0;
            } else {
               value = 8;
            }

            menuView.setVisibility(value);
         }

         View statusView = (UCStatusView)navBars.c;
         if (statusView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)statusView.getLayoutParams();
            // With flag set, the status view loses ALIGN_PARENT_BOTTOM; otherwise it is
            // pinned to the parent's bottom.
            if (flag) {
               params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
               params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }

            ((UCStatusView)navBars.c).setLayoutParams(params);
         }
         break;
      case 1:
         UITableView tableView = ((NewsHeadlineFragment)target).views.tableView;
         if (tableView != null) {
            // flag is passed as is, so true turns the table's loading state on and false turns it
            // off.
            tableView.setLoading(flag);
         }
         break;
      case 2:
         MelbeLioViews amendViews = ((MelbeLioFragment)target).orderViews;
         TextView amendButton = amendViews.confirmButton;
         if (amendButton != null) {
            // flag selects the BUY label and the BID colors. When flag is unset, the SELL label
            // and the ASK colors are used.
            if (flag) {
               value = StringRes.BTN_CONFIRM_AMEND_BUY;
            } else {
               value = StringRes.BTN_CONFIRM_AMEND_SELL;
            }

            amendButton.setText(MarketUtils.getStringRes(value));
            if (flag) {
               value = ColorKey.BGCOLOR_BID_N;
            } else {
               value = ColorKey.BGCOLOR_ASK_N;
            }

            // The same button gets three color states through setStateColor, with indexes 1, 2 and
            // 3. These use the N, H and D variants of the bid or ask color, in that order.
            g_2.setStateColor(amendViews.confirmButton, MarketUtils.getThemeColor(value), 1);
            if (flag) {
               value = ColorKey.BGCOLOR_BID_H;
            } else {
               value = ColorKey.BGCOLOR_ASK_H;
            }

            g_2.setStateColor(amendViews.confirmButton, MarketUtils.getThemeColor(value), 2);
            if (flag) {
               value = ColorKey.BGCOLOR_BID_D;
            } else {
               value = ColorKey.BGCOLOR_ASK_D;
            }

            g_2.setStateColor(amendViews.confirmButton, MarketUtils.getThemeColor(value), 3);
         }
         break;
      case 3:
         CancelOrderViews cancelViews = ((CancelOrderFragment)target).views42;
         TextView cancelButton = cancelViews.confirmButton;
         // Mirrors the amend branch for the cancel screen, with the same label choice and the same
         // three bid or ask color states.
         if (cancelButton != null) {
            if (flag) {
               value = StringRes.BTN_CONFIRM_CANCEL_BUY;
            } else {
               value = StringRes.BTN_CONFIRM_CANCEL_SELL;
            }

            cancelButton.setText(MarketUtils.getStringRes(value));
            if (flag) {
               value = ColorKey.BGCOLOR_BID_N;
            } else {
               value = ColorKey.BGCOLOR_ASK_N;
            }

            g_2.setStateColor(cancelViews.confirmButton, MarketUtils.getThemeColor(value), 1);
            if (flag) {
               value = ColorKey.BGCOLOR_BID_H;
            } else {
               value = ColorKey.BGCOLOR_ASK_H;
            }

            g_2.setStateColor(cancelViews.confirmButton, MarketUtils.getThemeColor(value), 2);
            if (flag) {
               value = ColorKey.BGCOLOR_BID_D;
            } else {
               value = ColorKey.BGCOLOR_ASK_D;
            }

            g_2.setStateColor(cancelViews.confirmButton, MarketUtils.getThemeColor(value), 3);
         }
         break;
      case 4:
         View webView = (CustWebView)((ChartFragment)target).views.webView;
         if (webView != null) {
            // The view is hidden with INVISIBLE rather than GONE, so the web view keeps its place
            // in the layout while it is off.
            if (flag) {
               value = 0;
            } else {
               value = 4;
            }

            webView.setVisibility(value);
         }
         break;
      case 5:
         RowViewHolder rowViews = ((ChangePasswordFragment)target).views4;
         // The holder's fields are cast to the types this screen stores in them: leftIcon to a
         // button; rightView, topLayout and bottomLayout to text fields; rightIcon to a progress
         // bar.
         View submitButton = (CustButton)rowViews.leftIcon;
         // flag ^ true equals !flag. While flag is set, the button and the three text fields are
         // disabled and the progress bar is shown. Clearing flag enables input again and hides the
         // bar as INVISIBLE.
         if (submitButton != null) {
            submitButton.setEnabled(flag ^ true);
         }

         CustEditText editText = (CustEditText)rowViews.rightView;
         if (editText != null) {
            editText.setEnabled(flag ^ true);
         }

         editText = (CustEditText)rowViews.topLayout;
         if (editText != null) {
            editText.setEnabled(flag ^ true);
         }

         editText = (CustEditText)rowViews.bottomLayout;
         if (editText != null) {
            editText.setEnabled(flag ^ true);
         }

         View progress = (ProgressBar)rowViews.rightIcon;
         if (progress != null) {
            if (flag) {
               value = 0;
            } else {
               value = 4;
            }

            progress.setVisibility(value);
         }
         break;
      default:
         PanelViews panelViews = ((melbelio.MelbeLioFragment)target).viewHolder;
         View panelView = panelViews.separatorF;
         if (panelView != null) {
            // The separator and the refresh button are both shown when flag is set. Otherwise both
            // are taken out of the layout with GONE.
            if (flag) {
               value = 0;
            } else {
               value = 8;
            }

            panelView.setVisibility(value);
         }

         panelView = panelViews.refreshButton;
         if (panelView != null) {
            if (flag) {
               value = 0;
            } else {
               value = 8;
            }

            panelView.setVisibility(value);
         }
      }

   }
}
