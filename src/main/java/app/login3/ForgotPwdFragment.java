/*
 * Drives the forgot-password form, which has login ID, email and SSID fields, a confirm button and
 * a back button. onCreateView inflates one of two layouts, chosen by sUsePopupNavigation, and
 * stores the widgets in views25. onViewCreated then attaches click and text listeners,
 * onDataChanged sets the localized captions, and onTitleUpdate applies theme colors before ending
 * with refreshHints. refreshHints works out a hint text and error flag for each field from
 * loginId, email and ssid, and posts a HintUpdater to apply them. onItemChosen handles the reply
 * to action 38 by hiding the overlay and showing the server's message.
 */
package app.login3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.ui.ClickDispatcher;
import app.api.MarketUtils;
import app.config2.DialogUtils;
import app.types.FlowAction;
import app.types.Theme;
import app.delegate.ClickHandler;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.dispatch.ViewUpdateTask;
import app.push.OutboundPushRequest;
import app.event.QuoteEvent;
import app.ui4.NumPadTextWatcher;
import app.language.Language;
import app.ui2.EditTextWatcher;
import app.workspace.WorkspaceFragment;

public class ForgotPwdFragment extends WorkspaceFragment {
    /**
     * Every widget reference starts null and is set only in onCreateView, so each method that
     * reads one checks it for null first.
     */
    public final ForgotPwdViews views25 = new ForgotPwdViews();
    /**
     * Passed as the mode to FieldTextWatcher. Mode 0 is the only mode whose onTextChanged casts
     * its target to ForgotPwdFragment and calls refreshHints(false).
     */
    public static final int defaultMode = 0;

    /**
     * These values are what refreshHints(true) tests when it decides which fields show the
     * required hint; onStop resets all three to null.
     */
    public String loginId = null;
    public String email = null;
    public String ssid = null;

    public ForgotPwdFragment() {
        // Tags this fragment's flow action as ForgotPassword for the base class.
        mainType = FlowAction.ForgotPassword;
    }

    @Override
    public final void onDataChanged(Language lang) {
        // Runs the title update first, then sets each caption from the string resources, so
        // calling this again after a language change relabels the whole form.
        updateTitle();

        TextView view9;
        view9 = views25.titleLabel;
        if (view9 != null)
            view9.setText(MarketUtils.getStringRes(StringRes.TT_FORGOT_PW));

        view9 = views25.remarkLabel;
        if (view9 != null)
            view9.setText(MarketUtils.getStringRes(StringRes.LBL_FORGOT_PW_REMARK));

        view9 = views25.confirmButton;
        if (view9 != null)
            view9.setText(MarketUtils.getStringRes(StringRes.BTN_CONFIRM));

        view9 = views25.loginIdLabel;
        if (view9 != null)
            view9.setText(MarketUtils.getStringRes(StringRes.LBL_USER_ID));

        view9 = views25.emailLabel;
        if (view9 != null)
            view9.setText(MarketUtils.getStringRes(StringRes.LBL_EMAIL));

        view9 = views25.ssidLabel;
        if (view9 != null)
            view9.setText(MarketUtils.getStringRes(StringRes.LBL_HKID));

    }

    @Override
    public final void onStop() {
        super.onStop();
        // Clearing the entered values here means no values from before the stop are left for
        // refreshHints to test later.
        this.loginId = null;
        this.email = null;
        this.ssid = null;

        MarketUtils.postToUi(new androidx.emoji2.text.DeferredRefreshStep(22, this));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Needs views.rootView to have been assigned in onCreateView, which runs before this
        // method. Clicks on the background go to a ClickHandler in mode 4.
        views.rootView.setOnClickListener(new ClickHandler(4, this));

        View viewBack = views25.backButton;
        if (viewBack != null)
            viewBack.setOnClickListener(new app.quote2.ClickHandler(17, this));

        View viewDone = views25.confirmButton;
        if (viewDone != null)
            viewDone.setOnClickListener(new ClickDispatcher(16, this));

        // Setup text change listeners for login ID edit
        TextView loginIdEdit = views25.loginIdEdit;
        if (loginIdEdit != null) {
            loginIdEdit.addTextChangedListener(new EditTextWatcher(2, this));
        }

        // Setup text change listeners for SSID edit
        TextView ssidEdit = views25.ssidEdit;
        if (ssidEdit != null) {
            // Worked case: defaultMode is 0, so each keystroke in the SSID field calls
            // refreshHints(false), which puts that field back to its normal hint and color.
            ssidEdit.addTextChangedListener(new FieldTextWatcher(this, defaultMode));
        }

        // Setup text change listeners for email edit
        TextView emailEdit = views25.emailEdit;
        if (emailEdit != null) {
            emailEdit.addTextChangedListener(new NumPadTextWatcher(this, 1));
        }

        // Only in popup navigation do the three field containers get rounded corners, with the
        // radius taken from setting index 8 and converted to float.
        if (sUsePopupNavigation) {
            int corRad = MarketUtils.getSettingIndex(8);

            android.support.v4.media.session.g_2.setCornerRadius(views25.loginIdLayout, (float) corRad);
            android.support.v4.media.session.g_2.setCornerRadius(views25.emailLayout, (float) corRad);
            android.support.v4.media.session.g_2.setCornerRadius(views25.ssidLayout, (float) corRad);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);
        // Every color and image below comes from the current theme, so this method repaints the
        // whole form each time the theme changes.
        ViewGroup viewGroup = views.rootView;
        if (viewGroup != null)
            viewGroup.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));

        int bg_title = ColorKey.IMG_BG_TITLE;
        ImageView view1 = views25.titleTopImage;
        if (view1 != null)
            view1.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE_TOP));

        TextView view2 = views25.titleLabel;
        if (view2 != null) {
            int bgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
            view2.setTextColor(bgColor);
        }

        ImageView view3 = views25.separatorImage;
        if (view3 != null)
            view3.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_SEP_HEAD));

        View view4 = views25.separator;
        if (view4 != null)
            view4.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));

        View view5 = views25.titleLayout;
        if (view5 != null) {
            // Without popup navigation the title bar uses the IMG_BG_TITLE theme drawable; with
            // popup navigation it uses the flat BGCOLOR_VIEW_TOP color.
            if (!sUsePopupNavigation) {
                view5.setBackgroundResource(MarketUtils.getThemeResourceId(bg_title));
            } else {
                int color3 = ColorKey.BGCOLOR_VIEW_TOP;
                int clr = MarketUtils.getThemeColor(color3);
                view5.setBackgroundColor(clr);
            }
        }

        // All three field layouts share one border color and the value of setting index 2.
        int color = MarketUtils.getThemeColor(ColorKey.BDCOLOR_EDIT_DEF);
        int tmpInde = MarketUtils.getSettingIndex(2);

        android.support.v4.media.session.g_2.setBorder(views25.loginIdLayout, tmpInde, color);
        android.support.v4.media.session.g_2.setBorder(views25.emailLayout, tmpInde, color);
        android.support.v4.media.session.g_2.setBorder(views25.ssidLayout, tmpInde, color);

        int color2 = MarketUtils.getThemeColor(ColorKey.FGCOLOR_EDIT_TITLE);
        view2 = views25.loginIdLabel;
        if (view2 != null)
            view2.setTextColor(color2);

        view2 = views25.emailLabel;
        if (view2 != null)
            view2.setTextColor(color2);

        view2 = views25.ssidLabel;
        if (view2 != null)
            view2.setTextColor(color2);

        view1 = views25.loginIdIcon;
        if (view1 != null)
            view1.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_IC_PERSON));

        view1 = views25.emailIcon;
        if (view1 != null)
            view1.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_IC_EMAIL));

        view1 = views25.ssidIcon;
        if (view1 != null)
            view1.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_IC_HKID));

        // Popup navigation also recolors the edit text and restyles the confirm button.
        if (sUsePopupNavigation) {
            int bgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF);
            MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB);

            TextView view6 = views25.loginIdEdit;
            if (view6 != null)
                view6.setTextColor(bgColor);
            view6 = views25.emailEdit;
            if (view6 != null)
                view6.setTextColor(bgColor);
            view6 = views25.ssidEdit;
            if (view6 != null)
                view6.setTextColor(bgColor);

            int index4 = MarketUtils.getSettingIndex(100);
            view6 = views25.confirmButton;
            if (view6 != null) {
                int clrBtn = MarketUtils.getThemeColor(ColorKey.FGCOLOR_BTN_DEF);
                view6.setTextColor(clrBtn);
                // Gives the confirm button the corner radius from setting index 100, plus two
                // state colors: BGCOLOR_BTN_LOGIN for state 1 and BGCOLOR_PANEL_H for state 2.
                android.support.v4.media.session.g_2.setCornerRadius(views25.confirmButton, (float) index4);
                android.support.v4.media.session.g_2.setStateColor(views25.confirmButton, MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_LOGIN), 1);
                android.support.v4.media.session.g_2.setStateColor(views25.confirmButton, MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_H), 2);
            }
        }

        // Called last so that the hint color, which is read from the theme, follows the new theme.
        // Passing false leaves every field in its normal state.
        refreshHints(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        int layout_id;
        // Popup navigation uses the mx_ variant of the layout; otherwise the plain forgot_pwd
        // layout is used.
        if (sUsePopupNavigation)
            layout_id = LayoutRes.mx_forgot_pwd_view_ctrl;
        else
            layout_id = LayoutRes.forgot_pwd_view_ctrl;

        View view = inflater.inflate(layout_id, container, false);
        // The layout root is cast to ViewGroup, so a layout whose root is any other View type
        // throws ClassCastException here.
        views.rootView = (ViewGroup) view;

        // findViewById returns null for any id the chosen layout lacks, and that null is stored as
        // it is.
        views25.backButton = (CustImageButton) view.findViewById(ViewIds.btn_Back);

        views25.titleLabel = (TextView) view.findViewById(ViewIds.lbl_Title);
        views25.titleTopImage = (ImageView) view.findViewById(ViewIds.imgTitleTop);
        views25.titleLayout = (RelativeLayout) view.findViewById(ViewIds.viewTitle);
        views25.separator = view.findViewById(ViewIds.viewSep);
        views25.separatorImage = (ImageView) view.findViewById(ViewIds.imgView_imgSep);

        views25.remarkLabel = (TextView) view.findViewById(ViewIds.lbl_Remark);
        views25.loginIdEdit = (EditText) view.findViewById(ViewIds.edit_LoginID);
        views25.emailEdit = (EditText) view.findViewById(ViewIds.edit_Email);
        views25.ssidEdit = (EditText) view.findViewById(ViewIds.edit_SSID);
        views25.confirmButton = (Button) view.findViewById(ViewIds.btn_Confirm);

        ImageView icon4 = (ImageView) view.findViewById(ViewIds.imgIcon);
        views25.loginIdIcon = (ImageView) view.findViewById(ViewIds.imgLoginID);
        views25.emailIcon = (ImageView) view.findViewById(ViewIds.imgEmail);
        views25.ssidIcon = (ImageView) view.findViewById(ViewIds.imgSSID);

        views25.loginIdLayout = (RelativeLayout) view.findViewById(ViewIds.viewLoginID);
        views25.emailLayout = (RelativeLayout) view.findViewById(ViewIds.viewEmail);
        views25.ssidLayout = (RelativeLayout) view.findViewById(ViewIds.viewSSID);

        views25.loginIdLabel = (TextView) view.findViewById(ViewIds.lblLoginID);
        views25.emailLabel = (TextView) view.findViewById(ViewIds.lblEmail);
        views25.ssidLabel = (TextView) view.findViewById(ViewIds.lblSSID);

        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * With allFields false, all three flags are false, so each field gets its normal label and the
     * theme hint color. With allFields true, a field whose value makes g_2.n return true gets
     * LBL_REQUIRED instead. For example, if only loginId passes that test, the login ID field
     * alone shows the required hint and the error styling.
     */
    public final void refreshHints(boolean allFields) {
        int defaultEditBackground = DrawableIds.bg_edit_round;
        int errorEditBackground = DrawableIds.bg_edit_round_red;
        int hintTextColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB);

        // The && short-circuits, so when allFields is false g_2.n is never called.
        boolean loginIdEmpty = allFields && android.support.v4.media.session.g_2.n(loginId);
        boolean emailEmpty = allFields && android.support.v4.media.session.g_2.n(email);
        boolean ssidEmpty = allFields && android.support.v4.media.session.g_2.n(ssid);

        String loginIdHint = MarketUtils.getStringRes(loginIdEmpty ? StringRes.LBL_REQUIRED : StringRes.LBL_LOGIN_ID);
        String emailHint = MarketUtils.getStringRes(emailEmpty ? StringRes.LBL_REQUIRED : StringRes.LBL_EMAIL);
        String ssidHint = MarketUtils.getStringRes(ssidEmpty ? StringRes.LBL_REQUIRED : StringRes.LBL_HKID);

        // The widgets are changed by a posted HintUpdater, not directly here. The argument order
        // must match HintUpdater's constructor. useBackground is the inverse of
        // sUsePopupNavigation, so in popup mode the backgrounds stay unchanged.
        MarketUtils.postToUi(new HintUpdater(this, loginIdEmpty, hintTextColor, loginIdHint, !sUsePopupNavigation, errorEditBackground, defaultEditBackground, emailEmpty, emailHint, ssidEmpty, ssidHint));
    }


    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onItemChosen(QuoteEvent item) {
        QuoteEvent dialogResult = (OutboundPushRequest) item;
        // The ordinal of the reply's level identifies which request this reply answers.
        int action = IntEnums.ordinal(dialogResult.level);

        // Only action 38 is handled. The overlay is hidden in every case, and task 7 is posted
        // only when the reset succeeded.
        if (action == 38) {
            // The overlay is hidden before the success check, so a failed reply does not leave it
            // showing.
            setOverlayVisible(false);

            if (dialogResult.success) {
                MarketUtils.postToUi(new ViewUpdateTask(7, this));
            }
            // The server's answer shows as the other replies' do: its refusal, or where the new password went.
            OutboundPushRequest reply = (OutboundPushRequest) item;
            // The dialog appears when the reply failed, or when g_2.n returns false for
            // errorMessage. The last argument is true only on failure.
            if (!reply.success || !android.support.v4.media.session.g_2.n(reply.errorMessage))
                DialogUtils.showTitledMessage(MarketUtils.getStringRes(StringRes.TT_FORGOT_PW), reply.errorCode, reply.errorMessage, !reply.success);
        }
    }
}
