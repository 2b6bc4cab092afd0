/*
 * Builds an account dialog view that inflates its layout into itself, attaches click handlers to
 * the change-password, logout and cancel rows, and shows an account-type title over a status
 * subtitle. Callers configure it through setAccount, which stores the category and visibility
 * flag, sets both texts and posts a deferred refresh step. On attach to a window it rewrites the
 * row labels and title from string resources, then applies border, background, icons and text
 * colors from the theme. updateLabels and applyStyle each end by posting a UI task. The stored
 * visibility flag only reaches the change-password row when onSizeReady runs.
 */
package app.ui3;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.DeferredRefreshStep;
import androidx.fragment.app.IntEnums;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiActionTask;
import resources.ViewIds;
import app.language.Language;
import app.ui4.BaseView;
import app.types.Theme;

/**
 * Account management dialog.
 * Shows account type label and provides change password, logout, and cancel actions.
 */

public final class AccountDialog extends BaseView {

    public static final int DEFAULT_VALUE = 0;

    /* ---- Fields ---- */
    public final AccountViews views = new AccountViews(0);
    public Runnable onConfirm = null;
    public Runnable onCancel = null;
    public Runnable onDismiss = null;
    /**
     * updateTitle switches on IntEnums.ordinal(accountType), not on this raw value. Any result other than 2
     * or 3 shows the equity label.
     */
    public int accountType = 2;
    /**
     * Read by onSizeReady to decide whether the change-password row is shown; set through
     * setAccount.
     */
    public boolean logoutVisible = true;

    /* ---- Construction ---- */

    public AccountDialog(Activity activity) {
        super(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout is added as a child of this dialog, and the returned
        // view is the dialog itself, so the lookups below search its new children.
        View rootView = inflater.inflate(LayoutRes.uc_account_dialog, this, true);

        /* Find views */
        views.title = (TextView) rootView.findViewById(ViewIds.lblTitle);
        views.subtitle = (TextView) rootView.findViewById(ViewIds.lblSub);
        views.chgPwdButton = (RelativeLayout) rootView.findViewById(ViewIds.btnChgPwd);
        views.logoutButton = (RelativeLayout) rootView.findViewById(ViewIds.btnLogout);
        views.cancelButton = (RelativeLayout) rootView.findViewById(ViewIds.btnCancel);
        views.chgPwdText = (TextView) rootView.findViewById(ViewIds.lblChgPwd);
        views.logoutText = (TextView) rootView.findViewById(ViewIds.lblLogout);
        views.cancelText = (TextView) rootView.findViewById(ViewIds.lblCancel);

        // Each listener is attached only if its row exists in the inflated layout, so a missing id
        // leaves that action without a handler instead of throwing.
        if (views.chgPwdButton != null) views.chgPwdButton.setOnClickListener(new app.ui.ClickHandler(4, this));
        if (views.logoutButton != null) views.logoutButton.setOnClickListener(new app.quote2.ClickHandler(2, this));
        if (views.cancelButton != null) views.cancelButton.setOnClickListener(new app.ui.ClickDispatcher(7, this));

        setBackgroundResource(DrawableIds.bg_dummy);

        g_2.setCornerRadius(this, MarketUtils.getSettingIndex(10));

    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Labels are applied before styling, and both read the current language and theme from the
        // inherited settingsStore, so reattaching picks up changes made while detached.
        updateLabels(settingsStore.language);
        applyStyle(settingsStore.theme);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onSizeReady() {
        if (views.chgPwdButton != null) {
            // GONE rather than INVISIBLE, so a hidden row also gives up its space in the layout.
            views.chgPwdButton.setVisibility(logoutVisible ? View.VISIBLE : View.GONE);
        }
    }

    /* ---- Configuration ---- */

    /** Set the account type and status for display. */
    public final void setAccount(int acctCategory, String statusText, boolean showLogout) {
        this.accountType = acctCategory;
        this.logoutVisible = showLogout;

        // A null status is shown as an empty subtitle rather than passed to setText2.
        setText2(views.subtitle, statusText != null ? statusText : "");

        // The title is recomputed at once from the new accountType, while the posted step runs
        // later, after this call returns.
        updateTitle();
        MarketUtils.postToUi(new DeferredRefreshStep(10, this));
    }

    public final void updateTitle() {
        int titleRes = 0;
        switch (IntEnums.ordinal(accountType)) {
            case 2:      titleRes = StringRes.LBL_ACCOUNT_DERIVATIVES; break;
            case 3:      titleRes = StringRes.LBL_ACCOUNT_STOCKOPTS; break;
            default:     titleRes = StringRes.LBL_ACCOUNT_EQUITY; break;
        }

        // The switch always assigns titleRes, so the empty-string branch is taken only if the
        // chosen resource constant is itself 0.
        String title = (titleRes != 0) ? MarketUtils.getStringRes(titleRes) : "";
        setText2(views.title, title);
    }

    /* ---- Language ---- */

    public final void updateLabels(Language l) {
        // Each row label is looked up by its string key, and a row absent from the layout is
        // skipped.
        if (views.cancelText != null) views.cancelText.setText(MarketUtils.getStringRes(StringRes.BTN_BACK));
        if (views.logoutText != null) views.logoutText.setText(MarketUtils.getStringRes(StringRes.LBL_LOGOUT));
        if (views.chgPwdText != null) views.chgPwdText.setText(MarketUtils.getStringRes(StringRes.LBL_CHG_PW));

        // The title is rebuilt here as well, so the account-type label follows a language change.
        updateTitle();
        MarketUtils.postToUi(new UiActionTask(5, this));
    }

    /* ---- Theme ---- */

    public final void applyStyle(Theme theme) {
        g_2.setBorder(this, MarketUtils.getSettingIndex(2), MarketUtils.getThemeColor(ColorKey.BDCOLOR_DIALOG_DEF));
        g_2.setStateColor(this, MarketUtils.getThemeColor(ColorKey.BGCOLOR_DIALOG_DEF), 4);

        // Icon size and padding read the same setting index, so the two values are always equal.
        int iconSz = MarketUtils.getSettingIndex(30);
        int iconPad = MarketUtils.getSettingIndex(30);

        /* Buttons Styling */
        g_2.setSideDrawables(views.logoutText, iconSz, iconPad, MarketUtils.getThemeResourceId(ColorKey.IMG_DIALOG_CANCEL_N), 0);
        g_2.setSideDrawables(views.chgPwdText, iconSz, iconPad, MarketUtils.getThemeResourceId(ColorKey.IMG_DIALOG_EDIT_N), 0);

        /* Text Colors */
        int defaultTxtColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF);
        if (views.title != null) views.title.setTextColor(defaultTxtColor);
        if (views.subtitle != null) views.subtitle.setTextColor(defaultTxtColor);

        if (views.chgPwdText != null) views.chgPwdText.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_DIALOG_BTN_FOCUS));
        if (views.logoutText != null) views.logoutText.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_DIALOG_BTN_DANGER));
        if (views.cancelText != null) views.cancelText.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_DIALOG_BTN_DEF));


        // The same kind of task as at the end of updateLabels is posted, so a theme change and a
        // language change finish the same way.
        MarketUtils.postToUi(new UiActionTask(5, this));
    }

}
