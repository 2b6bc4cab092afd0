/*
 * Drives a login screen for one of two account kinds, stock options or futures, chosen by
 * isStockOpts, which nearly every method reads to pick the matching session columns, URLs, tokens
 * and popup setup. F1 inflates a layout and collects its views into a LoginViewHolder, and P1
 * wires click listeners and creates three popup pages once. L1 and K1 register and unregister the
 * same three SessionState columns, with K1 saving the typed text that L1 posts back. Session
 * changes arrive in onChanged and handleLoginState turns them into UI steps, while OTP codes,
 * biometric logins and popup closures end in login or in the overlay calls. Theme and language
 * changes restyle and relabel the views F1 collected.
 */
package app.login3;

import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.api.MarketUtils;
import app.browser.BrowserFragment;
import app.cache.SessionState;
import app.config2.DialogUtils;
import app.config2.MobileUrls;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiUpdateTask;
import resources.ViewIds;
import app.types.AccountType;
import app.types.ColumnType;
import app.types.ConnectionState;
import app.types.FlowAction;
import app.types.ScreenType;
import app.types.Theme;
import app.equity.ViewVisibilityTask;
import app.language.Language;
import app.model6.ModelBase;
import app.ui.ViewActionListener;
import app.ui.actions.ClickDispatcher;
import app.ui.tasks.VisibilityTask;
import app.ui2.ObserverRegistry;
import app.workspace.BottomAreaListener;
import app.workspace.WorkspaceFragment;

import java.util.Date;

// View references are held in LoginViewHolder
public class LoginFragment extends app.workspace.LoginFragment
        implements OtpCodeCallback,
                   BottomAreaListener
{
    public static final int DEFAULT_MODE = 0;

    /**
     * Built with variant 0, so every slot starts null; F1 fills the slots from whichever of the
     * two layouts it inflates, and most readers test a slot before using it.
     */
    public final LoginViewHolder viewHolder = new LoginViewHolder(0);

    // Data fields
    public BrowserFragment verifyDialog = null;
    /**
     * OTP popup created once in P1; this fragment becomes its navigator and its request target,
     * and its closure is recognised in onPopupClosed by comparing references.
     */
    public OtpFragment biometricDialog = null;
    /**
     * Comes from host.fragmentFactory in P1 with the account type of the current mode;
     * handleLoginState opens it for one connection state.
     */
    public ChangePasswordFragment changePasswordFragment = null;
    /**
     * Last code delivered to onValueReady, sent as login's third argument by onLoginClick; cleared
     * before a biometric login, when the OTP popup closes and before the change-password popup
     * opens.
     */
    public String otpCode = null;
    /**
     * Boxed flag choosing stock options (true) or futures (false); every branch unboxes it, so
     * null would throw NullPointerException, and P1 copies it into the popups only when they are
     * first created, so later changes do not reach existing popups.
     */
    public Boolean isStockOpts = false;
    /**
     * True keeps the password masked; updatePasswordVisibility turns it into the field's input
     * type and onTitleUpdate posts its negation to a VisibilityTask.
     */
    public Boolean passwordHidden = true;
    /**
     * Text of the user-id field captured in K1 and reposted by refreshBiometricCredentials from
     * L1; loginWithBiometric overwrites it with the session login id.
     */
    public String savedUserId = null;
    /**
     * Password text captured in K1 and reposted in L1; loginWithBiometric overwrites it with the
     * session login token.
     */
    public String savedPassword = null;

    // ====================================================================
    // Lifecycle Methods
    // ====================================================================

    /**
     * Inflates the fragment layout based on popup mode.
     * Popup mode uses mx_derivatives_login_view_ctrl layout, otherwise derivatives_login_view_ctrl.
     */
    @Override
    public final View F1(LayoutInflater inflater, ViewGroup parent) {
        // Determine layout resource based on popup mode
        int layoutResId = WorkspaceFragment.sUsePopupNavigation
            ? LayoutRes.mx_derivatives_login_view_ctrl
            : LayoutRes.derivatives_login_view_ctrl;

        // attachToRoot is false, so the inflated view is not added to parent here; parent only
        // supplies layout parameters.
        View inflatedView = inflater.inflate(layoutResId, parent, false);

        // Keep a reference to the root view
        views.container = (ViewGroup) inflatedView;

        // findViewById returns null for an id absent from the inflated layout, and that null is
        // stored as is, which is why the later methods test most slots first.
        this.viewHolder.backButton = (CustImageButton) inflatedView.findViewById(ViewIds.btn_Back);

        // EditText fields
        this.viewHolder.userIdField = (EditText) inflatedView.findViewById(ViewIds.txt_EditID);
        this.viewHolder.passwordField = (EditText) inflatedView.findViewById(ViewIds.txt_EditPwd);

        // Buttons
        this.viewHolder.loginButton = (Button) inflatedView.findViewById(ViewIds.btn_Login);
        this.viewHolder.openAccountButton = (Button) inflatedView.findViewById(ViewIds.btn_OpenAccount);
        this.viewHolder.resetPasswordButton = (Button) inflatedView.findViewById(ViewIds.btn_ResetPwd);
        this.viewHolder.disclaimerButton = (Button) inflatedView.findViewById(ViewIds.btn_Disclaimer);
        this.viewHolder.contactButton = (Button) inflatedView.findViewById(ViewIds.btn_Contact);
        this.viewHolder.regTokenButton = (Button) inflatedView.findViewById(ViewIds.btn_RegToken);

        // Biometric widget
        this.viewHolder.biometricButton = (LinearLayout) inflatedView.findViewById(ViewIds.btn_Biometric);
        this.viewHolder.titleText = (TextView) inflatedView.findViewById(ViewIds.txt_Title);
        this.viewHolder.biometricLabel = (TextView) inflatedView.findViewById(ViewIds.lbl_Biometric);
        this.viewHolder.biometricIcon = (ImageView) inflatedView.findViewById(ViewIds.img_Biometric);

        // Separator and title elements
        this.viewHolder.separatorView = inflatedView.findViewById(ViewIds.viewSep);
        this.viewHolder.titleTopImage = (ImageView) inflatedView.findViewById(ViewIds.imgTitleTop);
        this.viewHolder.separatorImage = (ImageView) inflatedView.findViewById(ViewIds.imgView_imgSep);
        this.viewHolder.titleView = (RelativeLayout) inflatedView.findViewById(ViewIds.viewTitle);

        // Icons
        this.viewHolder.iconImage = (ImageView) inflatedView.findViewById(ViewIds.imgIcon);
        this.viewHolder.loginIdIcon = (ImageView) inflatedView.findViewById(ViewIds.imgLoginID);
        this.viewHolder.passwordIcon = (ImageView) inflatedView.findViewById(ViewIds.imgPwd);

        // Input containers
        this.viewHolder.loginIdContainer = (RelativeLayout) inflatedView.findViewById(ViewIds.viewLoginID);
        this.viewHolder.passwordContainer = (RelativeLayout) inflatedView.findViewById(ViewIds.viewPwd);

        // Labels
        this.viewHolder.loginIdLabel = (TextView) inflatedView.findViewById(ViewIds.lblLoginID);
        this.viewHolder.passwordLabel = (TextView) inflatedView.findViewById(ViewIds.lblPwd);

        // Password toggle button
        this.viewHolder.passwordToggleButton = (ImageButton) inflatedView.findViewById(ViewIds.btnPwd);

        // The same view is also stored in views.container, the field through which onTitleUpdate,
        // the click handlers and showBiometricDialog reach the root.
        return inflatedView;
    }

    /**
     * Sets up listeners and the popup pages once the view exists.
     */
    @Override
    public final void P1(View view, Bundle savedInstanceState) {
        // The superclass step runs first; each listener below is attached only if F1 found its
        // view.
        super.P1(view, savedInstanceState);

        View backBtn = this.viewHolder.backButton;
        if (backBtn != null) {
            backBtn.setOnClickListener(new ActionClickListener(this, 0));
        }

        View loginBtn = this.viewHolder.loginButton;
        if (loginBtn != null) {
            loginBtn.setOnClickListener(new ToggleClickListener(this, 0));
        }

        Button openAccountBtn = (Button) this.viewHolder.openAccountButton;
        if (openAccountBtn != null) {
            openAccountBtn.setOnClickListener(new ViewActionListener(19, this));
        }

        Button resetPwdBtn = (Button) this.viewHolder.resetPasswordButton;
        if (resetPwdBtn != null) {
            resetPwdBtn.setOnClickListener(new ClickDispatcher(11, this));
        }

        Button disclaimerBtn = (Button) this.viewHolder.disclaimerButton;
        if (disclaimerBtn != null) {
            disclaimerBtn.setOnClickListener(new app.ui.tasks.ClickHandler(14, this));
        }

        Button contactBtn = (Button) this.viewHolder.contactButton;
        if (contactBtn != null) {
            contactBtn.setOnClickListener(new app.ui.ClickHandler(15, this));
        }

        Button regTokenBtn = (Button) this.viewHolder.regTokenButton;
        if (regTokenBtn != null) {
            regTokenBtn.setOnClickListener(new app.quote2.ClickHandler(15, this));
        }

        View biometricBtn = (LinearLayout) this.viewHolder.biometricButton;
        if (biometricBtn != null) {
            biometricBtn.setOnClickListener(new ActionClickListener(this, 1));
        }

        View pwdToggleBtn = this.viewHolder.passwordToggleButton;
        if (pwdToggleBtn != null) {
            pwdToggleBtn.setOnClickListener(new ToggleClickListener(this, 1));
        }

        // Initialize verification dialog if not already created
        if (this.verifyDialog == null) {
            // Each popup is created only while its field is null, so later runs of P1 reuse the
            // existing instances with their state; finalize clears these fields again.
            BrowserFragment browserFragment = new BrowserFragment();
            this.verifyDialog = browserFragment;
            // onPopupClosed tells the popups apart by comparing the closed popup with these fields
            // by reference.
            this.verifyDialog.navigator = this;
        }

        // Initialize biometric dialog if not already created
        if (this.biometricDialog == null) {
            OtpFragment otpFragment = new OtpFragment();
            this.biometricDialog = otpFragment;

            // Set mode flags
            otpFragment.derivatives = true;
            // The popup keeps the mode in effect at creation, and derivatives is set to true for
            // both account kinds.
            otpFragment.stockOptions = this.isStockOpts;
            otpFragment.initFields();

            // Wire up listeners
            this.biometricDialog.navigator = this;
            this.biometricDialog.request = this;
        }

        // Initialize change password fragment if not already created
        if (this.changePasswordFragment == null) {
            // Stock options map to AccountType.StockOpts, anything else to Futures; the factory
            // result is cast, so for FlowAction.ChangePassword it must be a ChangePasswordFragment
            // or a ClassCastException is thrown.
            AccountType accountType = this.isStockOpts
                ? AccountType.StockOpts
                : AccountType.Futures;
            this.changePasswordFragment = (ChangePasswordFragment)
                host.fragmentFactory.create(FlowAction.ChangePassword, accountType, true);
            this.changePasswordFragment.navigator = this;
        }

        // Popup mode styling for the input containers
        if (WorkspaceFragment.sUsePopupNavigation) {
            // The int setting is widened to float for setCornerRadius; both input containers get
            // the same radius, and only in popup navigation mode.
            int paddingPx = MarketUtils.getSettingIndex(8);
            float paddingF = paddingPx;

            RelativeLayout loginIdContainer = (RelativeLayout) this.viewHolder.loginIdContainer;
            g_2.setCornerRadius(loginIdContainer, paddingF);

            RelativeLayout passwordContainer = (RelativeLayout) this.viewHolder.passwordContainer;
            g_2.setCornerRadius(passwordContainer, paddingF);
        }
    }

    @Override
    public final void G1() {
        this.E = true;
    }

    @Override
    public final void H1() {
        super.H1();
    }

    @Override
    public final void I1() {
        this.E = true;
    }

    /**
     * Saves the current text input values and stops observing the session.
     */
    @Override
    public final void K1() {
        super.K1();

        // Save current text field values
        EditText userIdField = (EditText) this.viewHolder.userIdField;
        if (userIdField != null) {
            // Saved so the next L1 can repost it through refreshBiometricCredentials; if the field
            // is missing, the previous saved value stays.
            this.savedUserId = userIdField.getText().toString();
        }

        EditText passwordField = (EditText) this.viewHolder.passwordField;
        if (passwordField != null) {
            this.savedPassword = passwordField.getText().toString();
        }

        // Unregister from connection status changes
        ColumnType connStatusColumn = this.isStockOpts
            ? ColumnType.G2SOFConnStatus
            : ColumnType.G2FFConnStatus;
        // These three unregister calls mirror the three register calls in L1 and must pick the
        // same columns, so isStockOpts has to keep its value between L1 and K1.
        connectionState.unregister(this, connStatusColumn);

        // Unregister from configuration status changes
        ColumnType cfgColumn = this.isStockOpts
            ? ColumnType.CfgG2SOFStatus
            : ColumnType.CfgG2FFStatus;
        connectionState.unregister(this, cfgColumn);

        // Unregister from biometric requirement changes
        connectionState.unregister(this, ColumnType.IsNeedBiometric);
    }

    /**
     * Updates the UI and starts observing the session.
     */
    @Override
    public final void L1() {
        // The three refresh steps post UI tasks for the current session values before the
        // observers are registered, and handleLoginState is then applied once with the stored
        // status so the screen reflects it without waiting for a change notification.
        super.L1();

        // Update biometric section visibility
        this.updateBiometricVisibility();

        // Update help/footer links
        this.showLoginHelp();

        // Refresh saved credentials
        this.refreshBiometricCredentials();

        // Register for connection status changes
        ColumnType connStatusColumn = this.isStockOpts
            ? ColumnType.G2SOFConnStatus
            : ColumnType.G2FFConnStatus;
        connectionState.register(this, connStatusColumn);

        // Register for configuration status changes
        ColumnType cfgColumn = this.isStockOpts
            ? ColumnType.CfgG2SOFStatus
            : ColumnType.CfgG2FFStatus;
        connectionState.register(this, cfgColumn);

        // Register for biometric requirement changes
        connectionState.register(this, ColumnType.IsNeedBiometric);

        // Apply the current login state
        boolean isG2SOF = this.isStockOpts;
        // Reads the stored status from connectionState, the same object registered with above, for
        // the account kind in use.
        ConnectionState loginState = isG2SOF
            ? connectionState.g2sofConnStatus
            : connectionState.g2ffConnStatus;
        this.handleLoginState(loginState);
    }

    @Override
    public final void N1() {
        super.N1();
    }

    @Override
    public final void O1() {
        this.E = true;
    }

    @Override
    public final void onTimeTick(Date date, boolean isTradeTime) {
    }

    /**
     * Apply theme colors and styling to all UI components.
     */
    @Override
    public final void onTitleUpdate(Theme theme) {
        // Step 1: Apply background color to the root view
        ViewGroup rootView = views.container;
        if (rootView != null) {
            int bgColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION);
            rootView.setBackgroundColor(bgColor);
        }

        // Step 2: Apply separator color
        View separatorView = this.viewHolder.separatorView;
        if (separatorView != null) {
            int sepColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);
            separatorView.setBackgroundColor(sepColor);
        }

        // Step 3: Apply title background image
        ImageView titleTopImage = (ImageView) this.viewHolder.titleTopImage;
        if (titleTopImage != null) {
            int imgResId = MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE_TOP);
            titleTopImage.setImageResource(imgResId);
        }

        // Apply title view background - branch based on popupMode
        RelativeLayout titleView = (RelativeLayout) this.viewHolder.titleView;
        if (titleView != null) {
            // Popup navigation paints the title bar with a flat theme color; the full layout uses
            // a theme image resource instead.
            if (WorkspaceFragment.sUsePopupNavigation) {
                int color = MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOP);
                titleView.setBackgroundColor(color);
            } else {
                int resId = MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE);
                titleView.setBackgroundResource(resId);
            }
        }

        // Step 5: Apply separator image
        ImageView separatorImage = (ImageView) this.viewHolder.separatorImage;
        if (separatorImage != null) {
            int sepImgResId = MarketUtils.getThemeResourceId(ColorKey.IMG_BG_SEP_HEAD);
            separatorImage.setImageResource(sepImgResId);
        }

        // Step 6: Apply label text colors
        int labelColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_EDIT_TITLE);
        TextView loginIdLabel = this.viewHolder.loginIdLabel;
        if (loginIdLabel != null) {
            loginIdLabel.setTextColor(labelColor);
        }
        TextView passwordLabel = this.viewHolder.passwordLabel;
        if (passwordLabel != null) {
            passwordLabel.setTextColor(labelColor);
        }

        // Step 7: Apply container borders
        int borderColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_EDIT_DEF);
        // One border width and color, read once, apply to both input containers in both navigation
        // modes.
        int borderWidth = MarketUtils.getSettingIndex(2);
        RelativeLayout loginIdContainer = (RelativeLayout) this.viewHolder.loginIdContainer;
        g_2.setBorder(loginIdContainer, borderWidth, borderColor);
        RelativeLayout passwordContainer = (RelativeLayout) this.viewHolder.passwordContainer;
        g_2.setBorder(passwordContainer, borderWidth, borderColor);

        // Step 8: Apply field icons
        ImageView loginIdIcon = this.viewHolder.loginIdIcon;
        if (loginIdIcon != null) {
            int personIconResId = MarketUtils.getThemeResourceId(ColorKey.IMG_IC_PERSON);
            loginIdIcon.setImageResource(personIconResId);
        }
        ImageView passwordIcon = (ImageView) this.viewHolder.passwordIcon;
        if (passwordIcon != null) {
            int lockIconResId = MarketUtils.getThemeResourceId(ColorKey.IMG_IC_LOCK);
            passwordIcon.setImageResource(lockIconResId);
        }

        // Step 9: Apply EditText styling - ONLY if popupMode is true
        if (WorkspaceFragment.sUsePopupNavigation) {
            int editTextColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF);
            int hintColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB);
            EditText userIdField = (EditText) this.viewHolder.userIdField;
            if (userIdField != null) {
                userIdField.setTextColor(editTextColor);
                userIdField.setHintTextColor(hintColor);
            }
            EditText passwordField = (EditText) this.viewHolder.passwordField;
            if (passwordField != null) {
                passwordField.setTextColor(editTextColor);
                passwordField.setHintTextColor(hintColor);
            }

            // Corner radius for buttons
            int cornerRadiusPx = MarketUtils.getSettingIndex(100);
            float cornerRadius = cornerRadiusPx;

            // Step 10: Login button
            TextView loginBtn = this.viewHolder.loginButton;
            if (loginBtn != null) {
                int loginTextColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_BTN_DEF);
                loginBtn.setTextColor(loginTextColor);

                Button loginBtnCast = this.viewHolder.loginButton;
                g_2.setCornerRadius(loginBtnCast, cornerRadius);

                int loginBgColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_LOGIN);
                Button loginBtnCast2 = this.viewHolder.loginButton;
                // Each styled button gets setStateColor twice, with 1 and 2 and a different theme
                // color for each; the login button uses BGCOLOR_BTN_LOGIN and BGCOLOR_PANEL_H.
                g_2.setStateColor(loginBtnCast2, loginBgColor, 1);
                int loginBgH = MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_H);
                Button loginBtnCast3 = this.viewHolder.loginButton;
                g_2.setStateColor(loginBtnCast3, loginBgH, 2);
            }

            // Step 11: OpenAccount button
            Button openAccountBtn = (Button) this.viewHolder.openAccountButton;
            if (openAccountBtn != null) {
                int openAccountTextColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_BTN_CANCEL);
                openAccountBtn.setTextColor(openAccountTextColor);

                Button openAccountBtnCast = (Button) this.viewHolder.openAccountButton;
                g_2.setCornerRadius(openAccountBtnCast, cornerRadius);

                int borderW = MarketUtils.getSettingIndex(2);
                int borderC = MarketUtils.getThemeColor(ColorKey.BDCOLOR_BTN_CANCEL);
                Button openAccountBtnCast2 = (Button) this.viewHolder.openAccountButton;
                g_2.setBorder(openAccountBtnCast2, borderW, borderC);

                int cancelBg = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_CANCEL);
                Button openAccountBtnCast3 = (Button) this.viewHolder.openAccountButton;
                g_2.setStateColor(openAccountBtnCast3, cancelBg, 1);
                int cancelBgH = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_CANCEL_H);
                Button openAccountBtnCast4 = (Button) this.viewHolder.openAccountButton;
                g_2.setStateColor(openAccountBtnCast4, cancelBgH, 2);
            }
        }

        // Step 12: Apply secondary button text colors - with popupMode branching
        int secondaryTextColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
        // Example: in the full layout the four secondary buttons get FGCOLOR_TEXT_VAL; in popup
        // mode that value is replaced by FGCOLOR_BTN_CANCEL, the same key used for the
        // open-account button text.
        if (WorkspaceFragment.sUsePopupNavigation) {
            secondaryTextColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_BTN_CANCEL);
        }

        Button resetPwdBtn = (Button) this.viewHolder.resetPasswordButton;
        if (resetPwdBtn != null) {
            resetPwdBtn.setTextColor(secondaryTextColor);
        }
        Button contactBtn = (Button) this.viewHolder.contactButton;
        if (contactBtn != null) {
            contactBtn.setTextColor(secondaryTextColor);
        }
        Button disclaimerBtn = (Button) this.viewHolder.disclaimerButton;
        if (disclaimerBtn != null) {
            disclaimerBtn.setTextColor(secondaryTextColor);
        }
        Button regTokenBtn = (Button) this.viewHolder.regTokenButton;
        if (regTokenBtn != null) {
            regTokenBtn.setTextColor(secondaryTextColor);
        }

        // Step 13: Update hint texts
        this.updateHints();

        // Step 14: Update password input type
        this.updatePasswordVisibility();

        // Step 15: Post the password visibility state to the UI thread
        Boolean pwdHidden = this.passwordHidden;
        // The task receives whether the password is shown, so with passwordHidden true it gets
        // false; a null passwordHidden would throw here on unboxing.
        boolean visible = !pwdHidden;
        VisibilityTask task = new VisibilityTask(this, visible, 9);
        MarketUtils.postToUi(task);
    }

    /**
     * Handle login button click. Hides the keyboard and logs in with the typed credentials.
     */
    @Override
    public final void onLoginClick(View view) {
        // Hide keyboard
        this.hideKeyboard(view);

        // Get user ID field
        EditText userIdField = (EditText) this.viewHolder.userIdField;
        // Both fields are cast and read without a null check, so this handler expects F1 to have
        // found txt_EditID and txt_EditPwd; onValueReady also calls it directly.
        String userId = userIdField.getText().toString();

        // Get password field
        EditText passwordField = (EditText) this.viewHolder.passwordField;
        String password = passwordField.getText().toString();

        // Call login with OTP code
        this.login(userId, password, this.otpCode, true, false, true, false);
    }

    /**
     * Handle open account button click. Shows the account page in the browser popup.
     */
    public final void onOpenAccountClick(View view) {
        String currentCulture;
        if (this.isStockOpts) {
            // The page URL comes from the account kind's map, keyed by the current display
            // language.
            currentCulture = host.mobileUrls.stockOptsPageUrl.get(MobileUrls.displaySettings.language);
        } else {
            currentCulture = host.mobileUrls.futuresPageUrl.get(MobileUrls.displaySettings.language);
        }

        // Set URL on verify dialog and display
        if (this.verifyDialog != null) {
            // The URL is handed to the shared BrowserFragment before it is shown; without a
            // verifyDialog the click does nothing.
            this.verifyDialog.onExtraDataWithFlag(currentCulture, false);

            // Show the popup page
            this.showOverlay(this.verifyDialog);

            // Follow-up work after showing the popup
            views.container.post(new androidx.emoji2.text.DeferredUiStep(13, this));
        }
    }

    /**
     * Handle reset password button click. Shows the account page in the browser popup.
     */
    public final void onResetPasswordClick(View view) {
        String currentCulture;
        if (this.isStockOpts) {
            currentCulture = host.mobileUrls.stockOptsPageUrl.get(MobileUrls.displaySettings.language);
        } else {
            currentCulture = host.mobileUrls.futuresPageUrl.get(MobileUrls.displaySettings.language);
        }

        // Set URL on verify dialog and display
        if (this.verifyDialog != null) {
            // Same URL choice and popup as onOpenAccountClick; only the posted follow-up differs,
            // a DelayedActionRunnable with 0 instead of a DeferredUiStep.
            this.verifyDialog.onExtraDataWithFlag(currentCulture, false);

            // Show the popup page
            this.showOverlay(this.verifyDialog);

            // Follow-up work after showing the popup
            views.container.post(new DelayedActionRunnable(this, 0));
        }
    }

    /**
     * Login with saved biometric credentials.
     */
    @Override
    public final void loginWithBiometric() {
        // Retrieve biometric registration
        String strBankPwd;
        boolean isBiometricEnabled;
        if (this.isStockOpts) {
            isBiometricEnabled = connectionState.hasStockOptsLogin();
            strBankPwd = connectionState.stockOptsBiometricToken;
        } else {
            isBiometricEnabled = connectionState.hasFuturesLogin();
            strBankPwd = connectionState.futuresBiometricToken;
        }
        String convertedBankPwd = strBankPwd;

        // Retrieve actual account
        String strActualAccount;
        if (this.isStockOpts) {
            strActualAccount = connectionState.stockOptsLoginId;
        } else {
            strActualAccount = connectionState.futuresLoginId;
        }
        String convertedActualAccount = strActualAccount;

        // Retrieve actual password
        String strActualPassword;
        if (this.isStockOpts) {
            strActualPassword = connectionState.stockOptsLoginToken;
        } else {
            strActualPassword = connectionState.futuresLoginToken;
        }
        String convertedActualPassword = strActualPassword;

        // Check if biometric is registered
        boolean isBiometricRegistered = !g_2.n(convertedBankPwd);

        // Validate biometric for the current mode:
        String strBankAccount;
        if (isBiometricRegistered && isBiometricEnabled) {
            strBankAccount = convertedBankPwd;
        } else {
            strBankAccount = null;
        }
        boolean isBiometricValid;
        // Worked case: token "X" with login id "X" and an existing login gives true; token "X"
        // with id "Y" fails the equals, and a missing login or a token for which g_2.n is true
        // leaves strBankAccount null, so no comparison happens.
        if (strBankAccount != null && convertedBankPwd.equals(convertedActualAccount)) {
            isBiometricValid = true;
        } else {
            isBiometricValid = false;
        }

        if (isBiometricValid) {
            // Store credentials for biometric login
            this.savedUserId = convertedActualAccount;
            // The session's id and token become the saved values so refreshBiometricCredentials
            // posts them into the fields, then the same values go to login with otpCode cleared,
            // so no earlier code is sent.
            this.savedPassword = convertedActualPassword;

            // Clear existing OTP code
            this.otpCode = null;

            // Show the credentials
            this.refreshBiometricCredentials();

            // Delegate login
            this.login(this.savedUserId, this.savedPassword, this.otpCode, false, false, false, false);
        } else {
            String notRegisteredMsg = MarketUtils.getStringRes(StringRes.LBL_BIOMETRIC_NOT_REG);
            DialogUtils.showSimpleMessage(notRegisteredMsg);
        }
    }

    /**
     * Handle login failure.
     */
    @Override
    public final void onLoginFailed(String errorTitle, String errorMsg) {
        String title = MarketUtils.getStringRes(StringRes.MSG_LOGIN_FAIL);

        // The fixed localized MSG_LOGIN_FAIL text goes first, then the caller's errorMsg and
        // errorTitle in that order.
        DialogUtils.showTitledMessage(title, errorMsg, errorTitle, true);
    }

    @Override
    public final void onTradeStart() {
    }

    /**
     * Handle OTP code received from verification page.
     */
    @Override
    public final void onValueReady(String code) {
        // Stored even when null, so a null callback clears any earlier code; only a non-null code
        // starts an automatic login through onLoginClick, with the login button as the view.
        this.otpCode = code;

        if (code != null) {
            // Trigger login with the OTP code
            this.onLoginClick(this.viewHolder.loginButton);
        }
    }

    @Override
    public final void onDataReset() {
    }

    @Override
    public final void onMessage(ScreenType screenType, ModelBase model) {
    }

    /**
     * Clean up resources used by the fragment.
     * Clears fragment references to prevent memory leaks.
     */
    @Override
    public final void finalize() throws Throwable {
        // Runs only when the garbage collector finalizes this object; it drops the back-references
        // each popup holds to this fragment.
        super.finalize();

        // Clear verify dialog reference and detach navigator
        if (this.verifyDialog != null) {
            this.verifyDialog.navigator = null;
            this.verifyDialog = null;
        }

        // Clear biometric dialog reference and detach listeners
        if (this.biometricDialog != null) {
            this.biometricDialog.navigator = null;
            this.biometricDialog.request = null;
            this.biometricDialog = null;
        }

        // Clear change password fragment reference and detach navigator
        if (this.changePasswordFragment != null) {
            this.changePasswordFragment.navigator = null;
            this.changePasswordFragment = null;
        }
    }

    /**
     * Handle popup dialog closure.
     */
    @Override
    public final void onPopupClosed(WorkspaceFragment popup) {
        WorkspaceFragment currentPopup = popup;

        // Closing verifyDialog falls through to the same tail as the change-password popup, so it
        // also runs the ForceChgPW check and dismissOverlay; unmatched popups return untouched.
        if (currentPopup == this.verifyDialog) {
            // Verification dialog closed - return to login page
        } else if (currentPopup == this.biometricDialog) {
            // Clear OTP code
            this.otpCode = null;

            // The OTP popup clears both this fragment's code and the popup's savedAuthCode, then
            // posts DelayedActionRunnable(1) and returns before the tail, so dismissOverlay is not
            // called here.
            this.showBiometricDialog(false, true);
            return;
        } else if (currentPopup != this.changePasswordFragment) {
            // Unrecognized popup - do nothing
            return;
        }

        // Handle password change dialog closure
        boolean isStockOpts = this.isStockOpts;

        if (isStockOpts) {
            // If the session is still in ForceChgPW when the popup closes, the matching login is
            // reset with false before the overlay is dismissed.
            if (connectionState.g2sofConnStatus == ConnectionState.ForceChgPW) {
                host.networkManager.resetStockOptsLogin(false);
            }
        } else {
            if (connectionState.g2ffConnStatus == ConnectionState.ForceChgPW) {
                host.networkManager.resetFuturesLogin(false);
            }
        }

        // Return to login page
        this.dismissOverlay();
    }

    /**
     * Handle observed column changes of the session state.
     */
    @Override
    public final void onChanged(ObserverRegistry source, ColumnType columnType) {
        // The superclass sees every change first; the dispatch below runs only for SessionState
        // sources.
        super.onChanged(source, columnType);

        // Guard: if source is null or not a SessionState, return
        if (source == null || !(source instanceof SessionState)) {
            return;
        }
        SessionState state = (SessionState) source;

        // Cases are ColumnType ordinals
        switch (columnType.ordinal()) {
            // Dispatch uses enum ordinals, so reordering ColumnType changes which branch runs; 27
            // and 28 read the futures and stock-options status from the notifying SessionState, 33
            // and 34 both refresh the help links, 111 refreshes the biometric button, and L1
            // registers only the status column of the current kind.
            case 27:
                handleLoginState(state.g2ffConnStatus);
                break;

            case 28:
                handleLoginState(state.g2sofConnStatus);
                break;

            case 33:
            case 34:
                showLoginHelp();
                break;

            case 111:
                updateBiometricVisibility();
                break;

            default:
                break;
        }
    }

    /**
     * Called when language or other configuration changes.
     * Updates the UI with localized texts.
     */
    @Override
    public final void onDataChanged(Language lang) {
        // Update title text
        TextView titleText = this.viewHolder.titleText;
        if (titleText != null) {
            // The title names the account kind, with LBL_ACCOUNT_STOCKOPTS for stock options and
            // LBL_ACCOUNT_DERIVATIVES otherwise.
            titleText.setText(MarketUtils.getStringRes(this.isStockOpts
                ? StringRes.LBL_ACCOUNT_STOCKOPTS
                : StringRes.LBL_ACCOUNT_DERIVATIVES));
        }

        // Update main action buttons
        TextView loginBtn = this.viewHolder.loginButton;
        if (loginBtn != null) {
            loginBtn.setText(MarketUtils.getStringRes(StringRes.BTN_LOGIN));
        }

        Button openAccountBtn = (Button) this.viewHolder.openAccountButton;
        if (openAccountBtn != null) {
            openAccountBtn.setText(MarketUtils.getStringRes(StringRes.TT_MENU_OPEN_ACCOUNT));
        }

        Button resetPwdBtn = (Button) this.viewHolder.resetPasswordButton;
        if (resetPwdBtn != null) {
            resetPwdBtn.setText(MarketUtils.getStringRes(StringRes.BTN_FORGOT_PW));
        }

        Button disclaimerBtn = (Button) this.viewHolder.disclaimerButton;
        if (disclaimerBtn != null) {
            disclaimerBtn.setText(MarketUtils.getStringRes(StringRes.LBL_DISCLAIMER));
        }

        Button contactBtn = (Button) this.viewHolder.contactButton;
        if (contactBtn != null) {
            contactBtn.setText(MarketUtils.getStringRes(StringRes.LBL_CONTACT));
        }

        // Update biometric label
        TextView biometricLabel = this.viewHolder.biometricLabel;
        if (biometricLabel != null) {
            biometricLabel.setText(MarketUtils.getStringRes(StringRes.LBL_BIOMETRIC));
        }

        // Update field labels
        TextView loginIdLabel = this.viewHolder.loginIdLabel;
        if (loginIdLabel != null) {
            loginIdLabel.setText(MarketUtils.getStringRes(StringRes.LBL_USER_ID));
        }

        TextView pwdLabel = this.viewHolder.passwordLabel;
        if (pwdLabel != null) {
            pwdLabel.setText(MarketUtils.getStringRes(StringRes.LBL_PASSWORD));
        }

        // Update edit field hints
        this.updateHints();
    }

    // ====================================================================
    // Helper Methods
    // ====================================================================

    /**
     * Update hint texts for input fields.
     */
    public final void updateHints() {
        // Update login ID field hint
        EditText loginField = (EditText) this.viewHolder.userIdField;
        if (loginField != null) {
            // Hints reuse the LBL_USER_ID and LBL_PASSWORD strings that onDataChanged also sets on
            // the labels; both onDataChanged and onTitleUpdate call this method.
            loginField.setHint(MarketUtils.getStringRes(StringRes.LBL_USER_ID));
        }

        // Update password field hint
        EditText pwdField = (EditText) this.viewHolder.passwordField;
        if (pwdField != null) {
            pwdField.setHint(MarketUtils.getStringRes(StringRes.LBL_PASSWORD));
        }
    }

    /**
     * Set the password field's input type from the password visibility state.
     */
    public final void updatePasswordVisibility() {
        Boolean pwdHidden = this.passwordHidden;
        // Worked values: hidden gives 0x80 | 0x80000 | 0x1 = 0x80081 (password, no suggestions,
        // text class); shown swaps in VISIBLE_PASSWORD 0x90 for 0x80091.
        int inputType = (pwdHidden.booleanValue()
                ? InputType.TYPE_TEXT_VARIATION_PASSWORD
                : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
            | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT;

        // Apply input type to password field
        EditText pwdField = (EditText) this.viewHolder.passwordField;
        if (pwdField != null) {
            pwdField.setInputType(inputType);
        }
    }

    /**
     * Show the OTP dialog, or post the follow-up to the root view.
     * @param show true to show the dialog
     * @param clearOtp true to clear the dialog's saved code
     */
    public final void showBiometricDialog(boolean show, boolean clearOtp) {
        // Nothing happens before P1 has created the popup; clearOtp is applied first, so with show
        // false and clearOtp true the savedAuthCode is gone before the posted
        // DelayedActionRunnable(1) runs.
        OtpFragment biometricModal = this.biometricDialog;
        if (biometricModal == null) {
            return;
        }

        if (clearOtp) {
            biometricModal.savedAuthCode = null;
        }

        if (show) {
            this.showOverlay(biometricModal);
        } else {
            ViewGroup rootView = views.container;
            if (rootView != null) {
                rootView.post(new DelayedActionRunnable(this, 1));
            }
        }
    }

    /**
     * Update the UI for a login connection state.
     * @param connState The new connection status
     */
    public final void handleLoginState(ConnectionState connState) {
        // Cases are ConnectionState ordinals
        switch (connState.ordinal()) {
            // Cases are ordinals, so reordering ConnectionState changes which UI step runs;
            // ordinals not listed, such as 0 and 2, leave the screen unchanged.
            case 1:
            case 6:
                this.runOnUi("", false);
                break;

            case 3:
            case 5:
                // Show connecting message
                String connectingMsg = MarketUtils.getStringRes(StringRes.LBL_PROCESS_LOGIN);
                // Only ordinals 3 and 5 pass true with a localized text; the other cases pass
                // false with an empty string or, for 7, null.
                this.runOnUi(connectingMsg, true);
                break;

            case 4:
                this.runOnUi("", false);
                // In popup navigation this state only updates the status text; otherwise the OTP
                // popup's saved code is also cleared and DelayedActionRunnable(1) is posted.
                if (!WorkspaceFragment.sUsePopupNavigation) {
                    this.showBiometricDialog(false, true);
                }
                break;

            case 7:
                this.runOnUi(null, false);
                // Opens the OTP popup without clearing its saved code, so a code kept from an
                // earlier prompt survives.
                this.showBiometricDialog(true, false);
                break;

            case 8:
                // The stored code is dropped before the change-password popup opens, so the next
                // login does not send it again.
                this.otpCode = null;
                this.showOverlay(this.changePasswordFragment);
                break;

            default:
                break;
        }
    }

    /**
     * Clear the OTP code and saved credentials.
     */
    public final void clearCredentials() {
        // Clears the code and both saved values, then leaves the view work to UiUpdateTask(19) on
        // the UI thread.
        this.otpCode = null;
        this.savedUserId = null;
        this.savedPassword = null;

        UiUpdateTask updateTask = new UiUpdateTask(19, this);
        MarketUtils.postToUi(updateTask);
    }

    /**
     * Update biometric login visibility.
     */
    public final void updateBiometricVisibility() {
        // Worked case: needBiometric true with token "X" and login id "X" gives true; any other
        // combination, including needBiometric false, gives false, and the result is posted in
        // both cases.
        boolean shouldShow = false;

        String bankAccount;
        String account;

        if (this.isStockOpts) {
            bankAccount = connectionState.stockOptsBiometricToken;
        } else {
            bankAccount = connectionState.futuresBiometricToken;
        }

        if (this.isStockOpts) {
            account = connectionState.stockOptsLoginId;
        } else {
            account = connectionState.futuresLoginId;
        }

        // Shown only when biometric is needed and both non-empty accounts are equal
        if (connectionState.needBiometric) {
            if (!g_2.n(bankAccount)) {
                if (!g_2.n(account)) {
                    if (bankAccount.equals(account)) {
                        shouldShow = true;
                    }
                }
            }
        }

        ViewVisibilityTask visibilityTask = new ViewVisibilityTask(this, shouldShow, 4);
        MarketUtils.postToUi(visibilityTask);
    }

    /**
     * Post the credentials to show in the input fields.
     * Without saved values, the session's credentials are used while waiting for OTP.
     */
    public final void refreshBiometricCredentials() {
        // Saved values win unless g_2.n is true for both; only then, and only while the session
        // has a login for this kind and its status is WaitOTP, do the session's id and token
        // replace them. Example: after K1 saved "u" and "p", L1 reposts "u" and "p" whatever the
        // session state.
        String biometricUserId = this.savedUserId;
        String biometricPassword = this.savedPassword;

        if (g_2.n(biometricUserId) && g_2.n(biometricPassword)) {
            ConnectionState connState;
            if (this.isStockOpts) {
                connState = connectionState.g2sofConnStatus;
            } else {
                connState = connectionState.g2ffConnStatus;
            }

            boolean hasAccount;
            if (this.isStockOpts) {
                hasAccount = connectionState.hasStockOptsLogin();
            } else {
                hasAccount = connectionState.hasFuturesLogin();
            }

            if (hasAccount && connState == ConnectionState.WaitOTP) {
                if (this.isStockOpts) {
                    biometricUserId = connectionState.stockOptsLoginId;
                } else {
                    biometricUserId = connectionState.futuresLoginId;
                }
                if (this.isStockOpts) {
                    biometricPassword = connectionState.stockOptsLoginToken;
                } else {
                    biometricPassword = connectionState.futuresLoginToken;
                }
            }
        }

        // Post UI update with the credentials
        app.quote.equity.UiUpdateTask authTask = new app.quote.equity.UiUpdateTask(
            this, biometricUserId, biometricPassword, 1);
        MarketUtils.postToUi(authTask);
    }

    /**
     * Post the help links for the current account type.
     */
    public final void showLoginHelp() {
        MobileUrls urls = this.marketData;
        // The link text is one string per account kind, while both URLs are looked up by the
        // current display language; the third LoginHelpTask argument is null here.
        String linkText = this.isStockOpts ? urls.stockOptsLinkText : urls.futuresLinkText;

        String pageUrl;
        if (this.isStockOpts) {
            pageUrl = urls.stockOptsPageUrl.get(MobileUrls.displaySettings.language);
        } else {
            pageUrl = urls.futuresPageUrl.get(MobileUrls.displaySettings.language);
        }

        String linkUrl;
        if (this.isStockOpts) {
            linkUrl = urls.stockOptsLinkUrl.get(MobileUrls.displaySettings.language);
        } else {
            linkUrl = urls.futuresLinkUrl.get(MobileUrls.displaySettings.language);
        }

        MarketUtils.postToUi(new LoginHelpTask(this, linkText, null, pageUrl, linkUrl));
    }

    @Override
    public final void onInfoChanged(FlowAction flowAction, AccountType accountType, String infoMsg) {
    }

    @Override
    public final void onBackPressed2() {
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
    }
}
