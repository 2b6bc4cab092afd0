/*
 * Static helpers that build dialog text from string resources and hand it to ShowButtonsRunnable
 * or ShowConfirmRunnable on the current activity's UI thread. Callers may use any thread. Each
 * text path replaces title or message with an empty string when g_2.n flags it, and runs the
 * message through NumberUtils.toSimplified when the language is SimplifiedChinese. The static
 * fields alertDialog, confirmDialog and contentPopup hold the dialogs and are shared with the
 * runnables. When AppBaseDelegate.currentActivity is null, nothing is posted and the request is
 * dropped.
 */
package app.config2;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Locale;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.cache.DisplaySettings;
import app.delegate.AppBaseDelegate;
import app.delegate.StringRes;
import app.language.Language;
import app.types.Market;
import app.ui.widget.ContentDialog;
import app.ui2.CustomAlertDialog;
import app.ui2.DialogButton;
import app.ui2.MessageDialog;
import app.ui4.BaseView;
import app.util.NumberUtils;

public final class DialogUtils {
   public static final DisplaySettings appConfig;
   public static DialogUtils instance;
   /**
    * The multi-button dialog currently shown, if any; ShowButtonsRunnable replaces it.
    */
   public static CustomAlertDialog alertDialog;
   /**
    * The OK/Cancel style dialog; ShowConfirmRunnable and DismissDialogRunnable replace or clear
    * it.
    */
   public static MessageDialog confirmDialog;
   public static ContentDialog contentPopup;
   /**
    * A weak reference to the activity contentPopup was built for, so the popup is rebuilt after
    * the activity changes.
    */
   private static WeakReference<Activity> contentPopupActivity;

   static {
      appConfig = DisplaySettings.getInstance();
   }

   /**
    * Up to four buttons are passed through in order; null ones are skipped later by
    * ShowButtonsRunnable.
    */
   public static void showButtonsDialog(String title, String message, DialogButton button1, DialogButton button2, DialogButton button3, DialogButton button4) {
      ShowButtonsRunnable runnable = new ShowButtonsRunnable(title, message, button1, button2, button3, button4);
      Activity activity = AppBaseDelegate.currentActivity;
      if(activity != null) {
         activity.runOnUiThread(runnable);
      }

   }

   /**
    * The Cancel button comes first and has no listener, and OK comes second with positiveListener.
    */
   public static void showConfirm(String title, String message, View.OnClickListener positiveListener) {
      String positiveText = MarketUtils.getStringRes(StringRes.BTN_OK);
      String negativeText = MarketUtils.getStringRes(StringRes.BTN_CANCEL);
      String titleStr = title;
      if(android.support.v4.media.session.g_2.n(title)) {
         titleStr = "";
      }

      String messageStr = message;
      if(android.support.v4.media.session.g_2.n(message)) {
         messageStr = "";
      }

      String tmpStr = messageStr;
      if(appConfig.language == Language.SimplifiedChinese) {
         tmpStr = NumberUtils.toSimplified(messageStr);
      }

      DialogButton positiveButton = new DialogButton(positiveText, 0, positiveListener);
      showButtonsDialog(titleStr, tmpStr, new DialogButton(negativeText, 0, (View.OnClickListener)null), positiveButton, (DialogButton)null, (DialogButton)null);
   }

   public static void showInvalidSymbol(String symbol) {
      String symbolName = formatSymbolName(symbol);
      // The title is the invalid-symbol string and the message is the formatted symbol, for
      // example the symbol plus a market suffix in the HK region.
      showAlertWithCallback(MarketUtils.getStringRes(StringRes.MSG_INVALID_SYMBOL), symbolName, null);
   }

   /**
    * The same callback is used for both buttons, so it must tell them apart by the button argument
    * it receives.
    */
   public static void showAlert(String title, String message, DialogInterface.OnClickListener callback) {
      String positiveText = MarketUtils.getStringRes(StringRes.BTN_OK);
      String negativeText = MarketUtils.getStringRes(StringRes.BTN_CANCEL);
      String titleStr = title;
      if(android.support.v4.media.session.g_2.n(title)) {
         titleStr = "";
      }

      String messageStr = message;
      if(android.support.v4.media.session.g_2.n(message)) {
         messageStr = "";
      }

      String tmpStr = messageStr;
      if(appConfig.language == Language.SimplifiedChinese) {
         tmpStr = NumberUtils.toSimplified(messageStr);
      }

      ShowConfirmRunnable runnable = new ShowConfirmRunnable(callback, callback, titleStr, tmpStr, positiveText, negativeText);
      Activity activity = AppBaseDelegate.currentActivity;
      if(activity != null) {
         activity.runOnUiThread(runnable);
      }

   }

   /**
    * negativeText is passed as null, so ShowConfirmRunnable sets up only the OK button, and
    * callback fills both listener slots.
    */
   public static void showAlertWithCallback(String title, String message, androidx.biometric.ServerConfigRetryListener callback) {
      String positiveText = MarketUtils.getStringRes(StringRes.BTN_OK);
      String titleStr = title;
      if(android.support.v4.media.session.g_2.n(title)) {
         titleStr = "";
      }

      String messageStr = message;
      if(android.support.v4.media.session.g_2.n(message)) {
         messageStr = "";
      }

      String tmpStr = messageStr;
      if(appConfig.language == Language.SimplifiedChinese) {
         tmpStr = NumberUtils.toSimplified(messageStr);
      }

      ShowConfirmRunnable runnable = new ShowConfirmRunnable(callback, callback, titleStr, tmpStr, positiveText, (String)null);
      Activity activity = AppBaseDelegate.currentActivity;
      if(activity != null) {
         activity.runOnUiThread(runnable);
      }

   }

   public static void showSimpleMessage(String message) {
      // Nothing is shown when g_2.n(message) is true.
      if(!android.support.v4.media.session.g_2.n(message)) {
         showAlertWithCallback("", message, null);
      }

   }

   /**
    * countryCode is used as the message code, so the text ends in " (countryCode)" when that code
    * is set.
    */
   public static void showMessage(String countryCode, String message) {
      showAlertWithCallback("", buildMessage(countryCode, message, false), null);
   }

   public static void showTitledMessage(String title, String msgCode, String message, boolean showFailure) {
      showAlertWithCallback(title, buildMessage(msgCode, message, showFailure), null);
   }

   public static void showQuoteSaved(String symbol) {
      String symbolName = formatSymbolName(symbol);
      showAlertWithCallback(MarketUtils.getStringRes(StringRes.MSG_MY_QUOTE_SAVED), symbolName, null);
   }

   public static void showQuoteFull() {
      showSimpleMessage(MarketUtils.getStringRes(StringRes.MSG_MY_QUOTE_FULL));
   }

   public static void showQuoteExists(String symbol) {
      String symbolName = formatSymbolName(symbol);
      showAlertWithCallback(MarketUtils.getStringRes(StringRes.MSG_MY_QUOTE_EXIST), symbolName, null);
   }

   /**
    * sent is unboxed, so it must be non-null. For example, total 3, succeeded 2 and sent false
    * give "<partial success> (<Total>: 2/3)". Total 3 and succeeded 3 give "<success or sent>
    * (<Total>: 3)". A total of 1 or less, or Integer.MIN_VALUE, gives the plain text.
    */
   public static void showNewOrderResult(String orderNumber, int total, int succeeded, Boolean sent) {
      String successText = MarketUtils.getStringRes(StringRes.MSG_NEW_ORDER_SUCCESS);
      String totalLabel = MarketUtils.getStringRes(StringRes.LBL_TOTAL);
      String title;
      if(total != Integer.MIN_VALUE && total > 1) {
         if(total == succeeded) {
            Locale locale = Locale.US;
            Object[] args = new Object[3];
            String text;
            if(sent.booleanValue()) {
               text = MarketUtils.getStringRes(StringRes.MSG_NEW_ORDER_SENT);
            } else {
               text = successText;
            }

            args[0] = text;
            args[1] = totalLabel;
            args[2] = Integer.valueOf(total);
            title = String.format(locale, "%s (%s: %d)", args);
         } else {
            Locale locale = Locale.US;
            Object[] args = new Object[4];
            args[0] = MarketUtils.getStringRes(sent.booleanValue() ? StringRes.MSG_NEW_ORDER_SENT : StringRes.MSG_NEW_ORDER_PARTIALLY_SUCCESS);
            args[1] = totalLabel;
            args[2] = Integer.valueOf(succeeded);
            args[3] = Integer.valueOf(total);
            title = String.format(locale, "%s (%s: %d/%d)", args);
         }
      } else if(sent.booleanValue()) {
         title = MarketUtils.getStringRes(StringRes.MSG_NEW_ORDER_SENT);
      } else {
         title = successText;
      }

      showAlertWithCallback(title, buildOrderNumberMessage(orderNumber), null);
   }

   public static void showCancelOrderError(String orderNumber, String msgCode, String message) {
      // The order line ends in "\r\n", so the error text and code start on a new line.
      showAlertWithCallback(MarketUtils.getStringRes(StringRes.MSG_CANCEL_ORDER_ERROR), buildOrderNumberMessage(orderNumber) + buildMessage(msgCode, message, false), null);
   }

   public static void showMelbeLioError(String orderNumber, String msgCode, String message) {
      showAlertWithCallback(MarketUtils.getStringRes(StringRes.MSG_AMEND_ORDER_ERROR), buildOrderNumberMessage(orderNumber) + buildMessage(msgCode, message, false), null);
   }

   public static void showCashTransferSuccess(String referenceNo) {
      String title = MarketUtils.getStringRes(StringRes.TT_CASH_TRANSFER);
      StringBuilder builder = new StringBuilder();
      Locale locale = Locale.US;
      // Builds three pieces: the success line, then "<Ref No>: ", then the reference (or "-" when
      // g_2.n is true), with each line ending in "\r\n".
      builder.append(String.format(locale, "%s\r\n", MarketUtils.getStringRes(StringRes.MSG_CASH_TRAN_SUCCESS)));
      builder.append(String.format(locale, "%s: ", MarketUtils.getStringRes(StringRes.LBL_REF_NO)));
      builder.append(String.format(locale, "%s\r\n", android.support.v4.media.session.g_2.n(referenceNo) ? "-" : referenceNo));
      showAlertWithCallback(title, builder.toString(), null);
   }

   public static synchronized DialogUtils getInstance() {
      if(instance == null) {
         instance = new DialogUtils();
      }

      return instance;
   }

   /**
    * Empty button labels fall back to OK and Cancel. The message is converted before buildMessage
    * appends the code, so the code suffix itself is never converted.
    */
   public static void showDialogWithButtons(String title, String message, String msgCode, boolean showFailure, String negativeText, String positiveText, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
      String positiveTextStr = positiveText;
      if(android.support.v4.media.session.g_2.n(positiveText)) {
         positiveTextStr = MarketUtils.getStringRes(StringRes.BTN_OK);
      }

      String negativeTextStr = negativeText;
      if(android.support.v4.media.session.g_2.n(negativeText)) {
         negativeTextStr = MarketUtils.getStringRes(StringRes.BTN_CANCEL);
      }

      String titleStr = title;
      if(android.support.v4.media.session.g_2.n(title)) {
         titleStr = "";
      }

      String messageStr = message;
      if(android.support.v4.media.session.g_2.n(message)) {
         messageStr = "";
      }

      String tmpStr = messageStr;
      if(appConfig.language == Language.SimplifiedChinese) {
         tmpStr = NumberUtils.toSimplified(messageStr);
      }

      DialogButton negativeButton = new DialogButton(negativeTextStr, 0, negativeListener);
      DialogButton positiveButton = new DialogButton(positiveTextStr, 0, positiveListener);
      showButtonsDialog(titleStr, buildMessage(msgCode, tmpStr, showFailure), negativeButton, positiveButton, (DialogButton)null, (DialogButton)null);
   }

   public static void showAccountMenu(String clientName, String message, View.OnClickListener passwordListener, View.OnClickListener logoutListener) {
      // Falls back to the client-name label as the dialog title.
      if(android.support.v4.media.session.g_2.n(clientName)) {
         clientName = MarketUtils.getStringRes(StringRes.LBL_CLIENT_NAME);
      }

      DialogButton passwordButton = new DialogButton(MarketUtils.getStringRes(StringRes.LBL_CHG_PW), 0, passwordListener);
      // Logout uses style value 1 while the password and back buttons use 0.
      DialogButton logoutButton = new DialogButton(MarketUtils.getStringRes(StringRes.LBL_LOGOUT), 1, logoutListener);
      DialogButton backButton = new DialogButton(MarketUtils.getStringRes(StringRes.BTN_BACK), 0, (View.OnClickListener)null);
      showButtonsDialog(clientName, message, passwordButton, logoutButton, backButton, (DialogButton)null);
   }

   /**
    * Each action button exists only if its listener is non-null. Cancel uses style value 1.
    */
   public static void showOrderMenu(String orderNumber, View.OnClickListener amendButton, View.OnClickListener cancelButton, View.OnClickListener detailsButton) {
      String title = MarketUtils.getStringRes(StringRes.BTN_ORDERBOOK);
      String detailsText = MarketUtils.getStringRes(StringRes.TT_ORDER_DETAILS);
      String amendText = MarketUtils.getStringRes(StringRes.TT_AMEND_ORDER);
      String cancelText = MarketUtils.getStringRes(StringRes.TT_CANCEL_ORDER);
      String backText = MarketUtils.getStringRes(StringRes.BTN_BACK);
      DialogButton detailsBtn = null;
      if(detailsButton != null) {
         detailsBtn = new DialogButton(detailsText, 0, detailsButton);
      }

      DialogButton amendBtn = null;
      if(amendButton != null) {
         amendBtn = new DialogButton(amendText, 0, amendButton);
      }

      DialogButton cancelBtn = null;
      if(cancelButton != null) {
         cancelBtn = new DialogButton(cancelText, 1, cancelButton);
      }

      DialogButton backButton = new DialogButton(backText, 0, (View.OnClickListener)null);
      DialogButton lastButton = null;
      // Without both amend and cancel, only back and details are shown
      if(!(amendBtn != null && cancelBtn != null)) {
         cancelBtn = null;
         amendBtn = detailsBtn;
      } else {
         // With amend and cancel both present, the order is details, amend, cancel, back;
         // otherwise it is back, details, then two nulls.
         lastButton = backButton;
         backButton = detailsBtn;
      }

      showButtonsDialog(title, orderNumber, backButton, amendBtn, cancelBtn, lastButton);
   }

   /**
    * contentPopup is created for the activity that is current at that moment, and is created
    * again when currentActivity changes. A null baseView still creates it but shows
    * nothing. The dialog is shown first, then its container is emptied so that only baseView
    * remains.
    */
   public static void showContentView(BaseView baseView) {
      // The popup is rebuilt when there is none, when no activity was recorded, or when the
      // recorded activity is gone or differs from the current one.
      if(contentPopup == null || contentPopupActivity == null || contentPopupActivity.get() != AppBaseDelegate.currentActivity) {
         contentPopup = new ContentDialog(AppBaseDelegate.currentActivity);
         contentPopupActivity = new WeakReference<Activity>(AppBaseDelegate.currentActivity);
      }

      if(baseView instanceof BaseView) {
         if(contentPopup != null) {
            baseView.dialog = contentPopup;
            if(!baseView.dialog.isShowing()) {
               baseView.dialog.show();
            }
         }

         if(contentPopup.container != null) {
            contentPopup.container.removeAllViews();
         }

         // content is set even when container is null, so the view can still be found later
         // through contentPopup.content.
         contentPopup.content = baseView;
         if(contentPopup.container != null) {
            contentPopup.container.addView(baseView);
         }
      }

   }

   /**
    * Returns "<ORN label>: <orderNumber>\r\n", or an empty string when g_2.n(orderNumber) is true.
    */
   public static String buildOrderNumberMessage(String orderNumber) {
      StringBuilder builder = new StringBuilder();
      if(!android.support.v4.media.session.g_2.n(orderNumber)) {
         builder.append(String.format(Locale.US, "%s: ", new Object[]{MarketUtils.getStringRes(StringRes.LBL_ORN)}));
         builder.append(String.format(Locale.US, "%s\r\n", new Object[]{android.support.v4.media.session.g_2.n(orderNumber)?"-":orderNumber}));
      }

      return builder.toString();
   }

   /**
    * The code flag matters only when both message and msgCode are flagged by g_2.n; then the text
    * is the action-failure string, else it is empty. For example, message "Timeout" with msgCode
    * "E1" gives "Timeout (E1)", and a flagged message with msgCode "E1" gives " (E1)".
    */
   public static String buildMessage(String msgCode, String message, boolean code) {
      boolean messageEmpty = false;
      StringBuilder builder = new StringBuilder();
      boolean hasCode;
      if(!android.support.v4.media.session.g_2.n(msgCode)) {
         hasCode = true;
      } else {
         hasCode = false;
      }

      if(android.support.v4.media.session.g_2.n(message)) {
         messageEmpty = true;
      }

      String text = message;
      if(messageEmpty) {
         text = "";
         if(!hasCode) {
            if(code) {
               text = MarketUtils.getStringRes(StringRes.MSG_ACTION_FAIL);
            } else {
               text = "";
            }
         }
      }

      // The message parameter is reused to hold the code suffix, after its text has been copied
      // into text.
      message = "";
      if(hasCode) {
         message = String.format(Locale.US, " (%s)", new Object[]{msgCode});
      }

      builder.append(text).append(message);
      return builder.toString();
   }

   /**
    * Outside the HK region the symbol is returned unchanged, or as an empty string when flagged.
    * In HK, autoScale routes the name through MarketUtils.formatSymbol with 2, and a non-flagged
    * market name is appended as " (<market>)".
    */
   public static String formatSymbolName(String symbol) {
      boolean showSuffix = false;
      String marketName = "";
      String displayName = symbol;
      if(android.support.v4.media.session.g_2.n(symbol)) {
         displayName = "";
      }

      DisplaySettings settings = appConfig;
      if(settings.regionCode == Market.HK) {
         showSuffix = settings.autoScale;
         if(showSuffix) {
            displayName = MarketUtils.formatSymbol(displayName, 2);
         }

         // The market type is looked up from the raw symbol, not from the formatted display name.
         marketName = PriceFormatter.marketName(MarketUtils.getMarketType(symbol), true);
         if(!android.support.v4.media.session.g_2.n(marketName)) {
            marketName = String.format(Locale.US, " (%s)", marketName);
         }
      }

      return String.format(Locale.US, "%s%s", displayName, marketName);
   }
}
