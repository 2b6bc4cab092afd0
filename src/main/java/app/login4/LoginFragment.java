/*
 * Drives a login screen: it picks and inflates a layout by region, device type and debug flag,
 * caches the views, then wires click, text and editor listeners in onViewCreated. The theme and
 * language callbacks recolour and relabel the cached views, null-checking each one because a
 * layout may lack some of them. On resume it reloads the remember-me flag from the session,
 * refreshes the switch through a UiUpdateTask and posts the saved credentials in an
 * AccountInfoTask. A login tap builds a LoginParams and keeps it in pendingLogin, so that a later
 * one-time-password result can repeat the same login with the code added.
 */
package app.login4;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.api.MarketUtils;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.delegate.ClickHandler;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.dialog.AccountInfoTask;
import app.dialog.IndexClickListener;
import app.dispatch.ClickDispatcher2;
import app.dispatch.ForwardingClickDispatcher;
import app.language.Language;
import app.login3.FieldTextWatcher;
import app.types.BrokerType;
import app.types.Market;
import app.types.Theme;
import app.model3.LoginParams;
import app.auth.screens.OneTimePasswordFragment;
import app.ui2.ClickDispatcher;
import app.ui4.NumPadTextWatcher;
import ui.chart.UiUpdateTask;

public class LoginFragment extends app.workspace.LoginFragment {
   public static final int DEFAULT_ACTION = 0;
   public CustButton aboutProductButton;
   public ImageView brokerBannerView;
   public ViewGroup rootView;
   public CustImageButton clearLoginIdButton;
   public CustImageButton clearPasswordButton;
   public CustButton clearButton;
   public CustButton contactButton;
   public View backgroundView;
   public EditText loginIdEdit;
   public CustButton loginButton;
   public EditText passwordEdit;
   public View passwordSeparator;
   public CustButton forgotPasswordButton;
   public CustButton disclaimerButton;
   public CustImageButton settingsButton;
   public ImageView switchButton;
   public TextView notifyTitleView;
   public TextView notifyContentView;
   public ViewGroup notifyContainer;
   /**
    * Parameters of the last login attempt. onLoginClick sets them, onResult reads them to retry
    * with a one-time password, and they are cleared when no code comes back.
    */
   public LoginParams pendingLogin;
   /**
    * Remember-me switch state, loaded from the session in refreshRememberState. It means remember
    * login ID when density is 3, and auto-login otherwise.
    */
   public boolean rememberLogin;
   public TextView switchLabel;

   public LoginFragment() {
      this.pendingLogin = null;
      this.rememberLogin = false;
   }

   @Override
   public final void onTitleUpdate(Theme theme) {
      ViewGroup root = this.rootView;
      if (root != null) {
         root.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_ROOT));
      }

      View background = this.backgroundView;
      if (background != null) {
         background.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_QUOTE_STATUS));
      }

      CustButton button = this.loginButton;
      if (button != null) {
         button.setColors(MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_LOGIN), MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_LOGIN_HIGHLIGHT));
      }

      button = this.clearButton;
      if (button != null) {
         button.setColors(MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_CLEAR), MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_CLEAR_HIGHLIGHT));
      }

      ImageView switchView = this.switchButton;
      if (switchView != null) {
         // The switch and settings icons take drawable resource ids from the theme rather than
         // colours.
         switchView.setImageResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_BTN_SWITCH_ON_OFF));
      }

      CustImageButton settingsView = this.settingsButton;
      if (settingsView != null) {
         settingsView.setImageResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_INFOBAR_BTN_SETTING));
      }

      CustButton textButton = this.disclaimerButton;
      if (textButton != null) {
         // The first colour, 0, is a fully transparent ARGB value, so these text-only buttons show
         // a background only in the highlight colour.
         textButton.setColors(0, MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT));
      }

      textButton = this.contactButton;
      if (textButton != null) {
         textButton.setColors(0, MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT));
      }

      textButton = this.forgotPasswordButton;
      if (textButton != null) {
         textButton.setColors(0, MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT));
      }

      textButton = this.aboutProductButton;
      if (textButton != null) {
         textButton.setColors(0, MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT));
      }

      // Reposts the switch state with update code 4 on the UI thread after the theme change; this
      // is skipped when the fragment has no activity.
      boolean remember = this.rememberLogin;
      Activity hostActivity = this.activity;
      if (hostActivity != null) {
         hostActivity.runOnUiThread(new UiUpdateTask(this, remember, 4));
      }

   }

   @Override
   public final void refreshRememberState() {
      SessionState session = this.connectionState;
      boolean remember;
      // Density 3 reads the remember-login-ID flag and any other value reads the auto-login flag;
      // onDataChanged labels the switch to match.
      if (this.appSettings.density == 3) {
         remember = session.rememberLoginId;
      } else {
         remember = session.autoLogin;
      }

      this.rememberLogin = remember;
      Activity hostActivity = this.activity;
      if (hostActivity != null) {
         hostActivity.runOnUiThread(new UiUpdateTask(this, remember, 4));
      }

      String fundamental = session.getSavedLoginId();
      String clientId = session.getSavedPassword();
      // Hands the saved login ID and password to an AccountInfoTask with code 3, posted to the
      // activity.
      MarketUtils.postToActivity(new AccountInfoTask(this, fundamental, clientId, 3), this.activity);
   }

   @Override
   public final void onResult(OneTimePasswordFragment fragment, String code, Boolean result) {
      // The superclass handles the result first; a null code then drops the pending login so it
      // cannot be replayed.
      super.onResult(fragment, code, result);
      if (code == null) {
         this.pendingLogin = null;
      } else {
         LoginParams params = this.pendingLogin;
         String otp;
         // When this check on the code returns true, the retry is sent with a null OTP; otherwise
         // the code is used as given.
         if (android.support.v4.media.session.g_2.n(code)) {
            otp = null;
         } else {
            otp = code;
         }

         params.otpCode = otp;
         LoginParams current = this.pendingLogin;
         // Repeats the login with the stored values plus the OTP, passing the result flag as the
         // last argument where onLoginClick passes false.
         this.login(current.loginId, current.password, current.otpCode, current.rememberLoginId, current.rememberPassword, current.autoLogin, result);
      }

   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
      DisplaySettings settings = this.appSettings;
      Market market = settings.regionCode;
      // compact and the two region flags are kept as 0 or 1 integers; compact is 1 only when
      // deviceType is 3.
      int compact = 1;
      boolean attachToRoot = false;
      byte isHk;
      if (market == Market.HK) {
         isHk = 1;
      } else {
         isHk = 0;
      }

      byte isVn;
      if (settings.regionCode == Market.VN) {
         isVn = 1;
      } else {
         isVn = 0;
      }

      if (settings.deviceType != 3) {
         compact = 0;
      }

      int layoutId;
      // For example, region VN on deviceType 3 gives login_root_vn_compact_view_ctrl, and region
      // HK with debug off on deviceType 2 gives login_root_view_ctrl. debugEnabled alone also
      // selects the VN layouts.
      if (isVn == 0 && !settings.debugEnabled) {
         if (compact != 0) {
            layoutId = LayoutRes.login_root_compact_view_ctrl;
         } else {
            layoutId = LayoutRes.login_root_view_ctrl;
         }
      } else if (compact != 0) {
         layoutId = LayoutRes.login_root_vn_compact_view_ctrl;
      } else {
         layoutId = LayoutRes.login_root_vn_view_ctrl;
      }

      // Inflated without attaching to the container, because onCreateView must return the view for
      // the framework to attach.
      View view = inflater.inflate(layoutId, container, attachToRoot);
      // Each lookup returns null if the chosen layout lacks that id, which is why every later use
      // checks for null.
      this.rootView = (ViewGroup)view.findViewById(ViewIds.view_root);
      this.backgroundView = view.findViewById(ViewIds.view_background);
      ImageView backgroundImage = (ImageView)view.findViewById(ViewIds.imgView_background);
      ImageView centerImage = (ImageView)view.findViewById(ViewIds.imgView_Center);
      this.brokerBannerView = (ImageView)view.findViewById(ViewIds.imgView_BrokerBanner);
      this.switchLabel = (TextView)view.findViewById(ViewIds.lbl_Switch);
      this.switchButton = (ImageView)view.findViewById(ViewIds.btn_Switch);
      this.notifyContainer = (ViewGroup)view.findViewById(ViewIds.viewNotify);
      this.notifyTitleView = (TextView)view.findViewById(ViewIds.lblNotifyTitle);
      this.notifyContentView = (TextView)view.findViewById(ViewIds.lblNotifyContent);
      this.loginButton = (CustButton)view.findViewById(ViewIds.btn_Login);
      this.clearButton = (CustButton)view.findViewById(ViewIds.btn_Clear);
      this.settingsButton = (CustImageButton)view.findViewById(ViewIds.btn_Settings);
      this.aboutProductButton = (CustButton)view.findViewById(ViewIds.btn_AboutProduct);
      this.passwordSeparator = view.findViewById(ViewIds.viewSep_pw);
      this.forgotPasswordButton = (CustButton)view.findViewById(ViewIds.btn_ForgotPassword);
      this.disclaimerButton = (CustButton)view.findViewById(ViewIds.btn_Disclaimer);
      this.contactButton = (CustButton)view.findViewById(ViewIds.btn_Contact);
      this.loginIdEdit = (EditText)view.findViewById(ViewIds.edit_LoginID);
      this.passwordEdit = (EditText)view.findViewById(ViewIds.edit_Password);
      this.clearLoginIdButton = (CustImageButton)view.findViewById(ViewIds.btn_clearLoginID);
      this.clearPasswordButton = (CustImageButton)view.findViewById(ViewIds.btn_clearPassword);
      // For HK with debugEnabled, the password separator and forgot-password button are removed
      // with GONE. For example, HK with debug on and deviceType 2 inflates login_root_vn_view_ctrl
      // and then hides these two views.
      if (isHk != 0) {
         DisplaySettings current = this.appSettings;
         if (current.debugEnabled) {
            View separator = this.passwordSeparator;
            if (separator != null) {
               separator.setVisibility(View.GONE);
            }

            TextView forgotView = this.forgotPasswordButton;
            if (forgotView != null) {
               forgotView.setVisibility(View.GONE);
            }
         }
      }

      return view;
   }

   @Override
   public final void onStart() {
      super.onStart();
      this.hideKeyboard(this.loginIdEdit);
      this.hideKeyboard(this.passwordEdit);
   }

   @Override
   public final void onResume() {
      super.onResume();
      ImageView banner = this.brokerBannerView;
      if (banner != null) {
         // Making the banner focusable in touch mode lets it take focus on resume, so neither edit
         // field starts focused.
         banner.setFocusableInTouchMode(true);
         this.brokerBannerView.requestFocus();
      }

      // Refreshes the switch and the saved credentials each time the screen returns.
      this.refreshRememberState();
   }

   @Override
   public final void onViewCreated(View view, Bundle savedState) {
      super.onViewCreated(view, savedState);
      this.items.clear();
      CustButton button = this.loginButton;
      if (button != null) {
         // LoginClickListener codes: 1 logs in, 2 opens the contact page and 0 clears the
         // password. LoginButtonClickListener codes: 0 posts DispatchTask 20 and 1 clears the
         // login ID.
         button.setOnClickListener(new LoginClickListener(this, 1));
      }

      button = this.clearButton;
      if (button != null) {
         // The Clear button does not empty the fields itself; its code 0 posts a DispatchTask with
         // code 20 to the activity.
         button.setOnClickListener(new LoginButtonClickListener(this, 0));
      }

      ImageView switchView = this.switchButton;
      if (switchView != null) {
         switchView.setOnClickListener(new ClickDispatcher(25, this));
      }

      CustImageButton imageButton = this.settingsButton;
      if (imageButton != null) {
         imageButton.setOnClickListener(new IndexClickListener(29, this));
      }

      button = this.aboutProductButton;
      if (button != null) {
         button.setOnClickListener(new ForwardingClickDispatcher(20, this));
      }

      button = this.forgotPasswordButton;
      if (button != null) {
         button.setOnClickListener(new app.dispatch.ClickDispatcher(22, this));
      }

      button = this.disclaimerButton;
      if (button != null) {
         button.setOnClickListener(new ClickHandler(20, this));
      }

      button = this.contactButton;
      if (button != null) {
         button.setOnClickListener(new LoginClickListener(this, 2));
      }

      imageButton = this.clearLoginIdButton;
      if (imageButton != null) {
         imageButton.setOnClickListener(new LoginButtonClickListener(this, 1));
      }

      imageButton = this.clearPasswordButton;
      if (imageButton != null) {
         imageButton.setOnClickListener(new LoginClickListener(this, 0));
      }

      TextView editText = this.loginIdEdit;
      if (editText != null) {
         // Each field gets its own watcher type with its own code: NumPadTextWatcher 2 here and
         // FieldTextWatcher 1 on the password.
         editText.addTextChangedListener(new NumPadTextWatcher(this, 2));
      }

      editText = this.passwordEdit;
      if (editText != null) {
         editText.addTextChangedListener(new FieldTextWatcher(this, 1));
         // The Done key on the password field starts a login through LoginEditorActionListener.
         this.passwordEdit.setOnEditorActionListener(new LoginEditorActionListener(this));
      }

      ViewGroup notifyView = this.notifyContainer;
      if (notifyView != null) {
         byte visibility;
         // The logon notification is shown only for the HSC scope, otherwise removed.
         if (this.connectionState.brokerType == BrokerType.HSC) {
            visibility = View.VISIBLE;
         } else {
            visibility = View.GONE;
         }

         notifyView.setVisibility(visibility);
      }

   }

   @Override
   public final void onLoginClick(View view) {
      this.hideKeyboard(this.loginIdEdit);
      this.hideKeyboard(this.passwordEdit);
      // Reads both fields directly, so both EditText views must exist when login is clicked.
      String loginId = this.loginIdEdit.getText().toString();
      String password = this.passwordEdit.getText().toString();
      LoginParams params = new LoginParams(loginId);
      params.password = password;
      DisplaySettings settings = this.appSettings;
      boolean saveId;
      // saveId is false only when density is 3, the region is not VN and the switch is off. For
      // example, density 3, HK and switch off give false, while density 2 always gives true.
      if (settings.density != 3 || settings.regionCode == Market.VN || this.rememberLogin) {
         saveId = true;
      } else {
         saveId = false;
      }

      params.rememberLoginId = saveId;
      // With a density other than 3 the switch means auto-login, so it sets both rememberPassword
      // and autoLogin. With density 3 these keep the values the new LoginParams gives them.
      if (settings.density != 3) {
         params.autoLogin = params.rememberPassword = this.rememberLogin;
      }

      // Stored before login so that onResult can replay these parameters with a one-time password.
      this.pendingLogin = params;
      this.login(loginId, password, params.otpCode, saveId, params.rememberPassword, params.autoLogin, false);
   }

   @Override
   public final void onDataChanged(Language language) {
      TextView label = this.loginIdEdit;
      if (label != null) {
         // Hints and labels use string resource ids and are set again on each language change.
         label.setHint(StringRes.LBL_LOGIN_ID);
      }

      label = this.passwordEdit;
      if (label != null) {
         label.setHint(StringRes.LBL_PASSWORD);
      }

      label = this.loginButton;
      if (label != null) {
         label.setText(StringRes.BTN_LOGIN);
      }

      label = this.clearButton;
      if (label != null) {
         label.setText(StringRes.BTN_CLEAR);
      }

      label = this.switchLabel;
      if (label != null) {
         int textId;
         // Uses the same density test as refreshRememberState, so the label names what the switch
         // stores.
         if (this.appSettings.density == 3) {
            textId = StringRes.LBL_REMEMBER_ME;
         } else {
            textId = StringRes.LBL_AUTO_LOGIN;
         }

         label.setText(textId);
      }

      label = this.disclaimerButton;
      if (label != null) {
         label.setText(StringRes.LBL_DISCLAIMER);
      }

      label = this.contactButton;
      if (label != null) {
         label.setText(StringRes.LBL_CONTACT);
      }

      label = this.forgotPasswordButton;
      if (label != null) {
         label.setText(StringRes.BTN_FORGOT_PW);
      }

      label = this.aboutProductButton;
      if (label != null) {
         label.setText(StringRes.BTN_ABOUT_PRODUCT);
      }

      label = this.notifyTitleView;
      if (label != null) {
         label.setText(StringRes.LBL_LOGON_NOTIFICATION);
      }

      label = this.notifyContentView;
      if (label != null) {
         label.setText(StringRes.MSG_LOGON_NOTIFICATION);
      }

   }
}
