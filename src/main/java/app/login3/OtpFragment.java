/*
 * Runs a one-time-password screen: it inflates and themes the login views, listens to a
 * SessionState for OTP fields, and fills in the request time, remark text and a resend countdown.
 * onStart restores the typed code, binds the first fields, registers requestedFields with
 * connectionState and starts a one-second timer. onStop saves the code, stops the timer and
 * unregisters the same list, so the two stay paired. Changes reach bindField through onChanged,
 * and bindField and updateCountdown hand their UI work to MarketUtils.postToUi. Push replies in
 * onItemChosen and status fields in handleStatus show or hide the overlay.
 */
package app.login3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.config2.DialogUtils;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiActionTask;
import resources.ViewIds;
import app.language.Language;
import app.list.ListClickHandler;
import app.panel.PanelClickHandler;
import app.ui.tasks.ClickHandler;
import app.ui.actions.ClickDispatcher;
import app.ui2.NestedFragment;
import app.ui2.ObserverRegistry;
import app.workspace.WorkspaceFragment;
import app.util.DateUtils;
import app.push.OutboundPushRequest;
import app.event.QuoteEvent;
import app.message.AccountEnum;
import app.types.ColumnType;
import app.types.ConnectionState;
import app.types.Theme;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

public class OtpFragment extends WorkspaceFragment{

    public static final int MODE_NONE = 0;

    /**
     * Held here but never read or written by the code below.
     */
    public NestedFragment request = null;
    public final LoginViews views26 = new LoginViews();
    /**
     * While true, status columns are ignored, the account label is left out of the title, and the
     * login button shows the confirm text.
     */
    public Boolean confirming = false;
    /**
     * The fields registered with connectionState in onStart and unregistered in onStop; the list
     * is rebuilt only by initFields.
     */
    public final ArrayList<ColumnType> requestedFields = new ArrayList<ColumnType>();
    /**
     * Last request time seen from the session; the reference is final and the value is changed in
     * place with setTime.
     */
    public final Date requestTime = DateUtils.now();
    /**
     * Start point of the resend countdown, also changed in place; updateCountdown counts elapsed
     * seconds from here.
     */
    public final Date waitUntil = DateUtils.now();
    public Timer refreshTimer;
    /**
     * Chooses both the account label and which status column initFields adds to the list.
     */
    public boolean derivatives = false;
    public boolean stockOptions = false;
    public String savedAuthCode = null;



    /**
     * Builds requestedFields at once, so it is ready before the first onStart.
     */
    public OtpFragment() {

        initFields();
    }

    @Override
    public final void onChanged(ObserverRegistry observer, ColumnType column) {
        super.onChanged(observer, column);
        // Only SessionState sources are routed to bindField; other observers get just the
        // superclass handling.
        if(observer instanceof SessionState){
            bindField(column, (SessionState)observer);
        }
    }

    public final boolean isSoftToken(){
        String type = connectionState.otpMethod;
        // A null method becomes "" and so never matches either code.
        type = (type != null) ? type.toUpperCase() : "";

        return type.equals("X") || type.equals("Z");
    }

    public final void handleStatus(ConnectionState status){

        // cases are the compiled ordinal values of the connection state
        switch (status.ordinal()) {

            // For these states a UI task with code 18 is posted and the overlay is hidden.
            case 1:
            case 6: {
                MarketUtils.postToUi(new UiActionTask(18, this));
                setOverlayVisible(false);
                break;
            }
            // These states show the overlay; any state not listed leaves it unchanged.
            case 3:
            case 5:
                setOverlayVisible(true);
                break;
            case 4:
            case 7: {
                setOverlayVisible(false);
                break;
            }

            default:
                break;
        }
    }

    public final void bindField(ColumnType column, SessionState sessionState){

        // None or a missing state is ignored, so callers may pass connectionState before it holds
        // data.
        if(column == ColumnType.None || sessionState == null){
            return;
        }

        // cases are the compiled ordinal values of the column
        switch (column.ordinal()) {
            case 19:
                // Refreshes the countdown text, then rebinds SmsNum with the same state.
                updateCountdown();
                bindField(ColumnType.SmsNum, sessionState);
                break;
            case 20:{

                // Posts deferred step 6, refreshes the countdown, then posts step 23, in that
                // order.
                MarketUtils.postToUi(new androidx.activity.DeferredUiStep(6, this));

                updateCountdown();
                MarketUtils.postToUi(new androidx.emoji2.text.DeferredRefreshStep(23, this));

                bindField(ColumnType.SmsNum, sessionState);
                break;
            }
            case 18: {

                Date serverTime = sessionState.otpReqTime;
                // Timing is reset only when the server time is new, so repeated updates with the
                // same time do not restart the countdown.
                if(DateUtils.isEmpty(requestTime) || !requestTime.equals(serverTime)){

                    requestTime.setTime(serverTime.getTime());
                    // This checks requestTime after it has just been copied, so a session with an
                    // empty request time starts the countdown from now instead of from
                    // otpReqLocalTime.
                    Date utcTime = DateUtils.isEmpty(requestTime) ? DateUtils.now() : sessionState.otpReqLocalTime;
                    waitUntil.setTime(utcTime.getTime());

                    updateCountdown();
                }

                // The time label is rewritten on every call, even when the time has not changed.
                setTextLater(views26.reqTimeValue, PriceFormatter.formatDate(QuoteField.Time, serverTime));
                break;
            }
            case 21:
            case 802:{

                final String format = MarketUtils.getStringRes(isSoftToken() ? StringRes.LBL_SOFTTOKEN_REMARK : StringRes.LBL_AUTH_CODE_REMARK);
                // The phone number and timeout are filled in only for non-soft-token methods.
                final String token = !isSoftToken() && !android.support.v4.media.session.g_2.n(sessionState.otpPhone) ? sessionState.otpPhone : "";
                final int timeoutSec = sessionState.otpTimeout;
                // Integer.MIN_VALUE and non-positive values mean no timeout; otherwise seconds are
                // turned into whole minutes, e.g. 300 gives 5 and 45 gives 0, which then prints as
                // "".
                final int timeoutMin = (timeoutSec == Integer.MIN_VALUE || timeoutSec <= 0) ? 0 : timeoutSec / 60;
                final String timeout = !isSoftToken() && timeoutMin > 0 ? String.format(Locale.US, "%d", timeoutMin) : "";
                final String token_res = !android.support.v4.media.session.g_2.n(sessionState.otpSupportNum) ? sessionState.otpSupportNum : "";

                // The remark format receives three arguments in order: phone, minutes and support
                // number.
                final String str_res = String.format(Locale.US, format, token, timeout, token_res);
                setTextLater(views26.remarkText, str_res);

                break;
            }

            case 25:
            case 27: {

                // While a confirmation is pending, status updates are dropped so handleStatus
                // cannot change the overlay.
                if(confirming){
                    break;
                }

                // Ordinal 25 reads the trade request status; the other case reads the G2FF
                // connection status.
                ConnectionState status = (column.ordinal() == 25) ? sessionState.tradeReqStatus : sessionState.g2ffConnStatus;
                handleStatus(status);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        if(views26.passwordEdit != null){
            // Keeps the typed code so onStart can put it back after the view stops.
            savedAuthCode = views26.passwordEdit.getText().toString();
        }

        // Stopping the timer and unregistering here matches what onStart started, so no ticks or
        // updates reach a stopped screen.
        setTimerRunning(false);
        connectionState.unregisterAll(this, requestedFields);
    }

    @Override
    public final void onStart() {
        super.onStart();

        if(views26.passwordEdit != null){
            views26.passwordEdit.setText(savedAuthCode != null ? savedAuthCode : "");
        }

        // These fields are bound from the current state before registering, so the screen shows
        // values without waiting for a change.
        bindField(ColumnType.OTPMethod, connectionState);
        bindField(ColumnType.OTPReqTime, connectionState);
        bindField(ColumnType.OTPWaitTime, connectionState);
        connectionState.registerAll(this, requestedFields);
        setTimerRunning(true);
    }

    public final void setTimerRunning(boolean b){

        if(b){
            // Starting twice does nothing; a new timer fires RefreshTimerTask at once and then
            // every 1000 ms.
            if(refreshTimer == null){
                refreshTimer = new java.util.Timer("OTPTimer_Second");
                refreshTimer.schedule(new RefreshTimerTask(this), 0, 1000);
            }
        }
        else{
            if(refreshTimer != null){
                // A cancelled java.util.Timer cannot be scheduled again, so the reference is
                // cleared and the next start creates a new one.
                refreshTimer.cancel();
                refreshTimer = null;
            }
        }
    }


    @Override
    public final void onResume() {
        super.onResume();

        // Theme and language are applied again on each resume, so changes made while paused show
        // up.
        final DisplaySettings settings = appSettings;
        onTitleUpdate(settings.theme);
        onDataChanged(settings.language);
    }

    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);

        final ViewGroup base = this.views.rootView;
        if(base != null){
            base.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
        }

        if(views26.reqTimeCaption != null)
            views26.reqTimeCaption.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));
        if(views26.reqTimeValue != null)
            views26.reqTimeValue.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));

        if(views26.separator != null){
            views26.separator.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
        }
        if(views26.titleTopImage != null){
            views26.titleTopImage.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE_TOP));
        }
        if(views26.titleView != null){
            // Popup navigation uses a flat background color for the title; the other layout uses
            // an image resource.
            if(sUsePopupNavigation){
                views26.titleView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOP));
            }
            else{
                views26.titleView.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE));
            }
        }
        if(views26.sepImage != null){
            views26.sepImage.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_SEP_HEAD));
        }

        // Read once and used as the corner radius for every button that is rounded in popup mode.
        final float innerHeight = MarketUtils.getSettingIndex(100);
        if(views26.refreshButton != null){

            android.support.v4.media.session.g_2.setStateColor(views26.refreshButton, MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_CANCEL), 1);
            android.support.v4.media.session.g_2.setStateColor(views26.refreshButton, MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_CANCEL_H), 2);
            if(sUsePopupNavigation){
                views26.refreshButton.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_BTN_DEF));
                android.support.v4.media.session.g_2.setCornerRadius(views26.refreshButton, innerHeight);
            }
        }
        if(views26.openButton != null){
            android.support.v4.media.session.g_2.setStateColor(views26.openButton, MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_LOGIN), 1);
            android.support.v4.media.session.g_2.setStateColor(views26.openButton, MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_CANCEL_H), 2);
            if(sUsePopupNavigation){
                views26.openButton.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_BTN_DEF));
                android.support.v4.media.session.g_2.setCornerRadius(views26.openButton, innerHeight);
            }
        }

        final int border = MarketUtils.getThemeColor(ColorKey.BDCOLOR_EDIT_DEF);
        final int radius = MarketUtils.getSettingIndex(2);
        // The OTP panel always gets a border from the edit border color and radius setting.
        android.support.v4.media.session.g_2.setBorder(views26.otpPanel, radius, border);

        final int textColor2 = MarketUtils.getThemeColor(ColorKey.FGCOLOR_EDIT_TITLE);
        if(views26.otpLabel != null){
            views26.otpLabel.setTextColor(textColor2);
        }
        if(views26.otpImage != null){
            views26.otpImage.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_IC_LOCK));
        }
        // The text colors of the code field and the login button are set only in popup navigation.
        if(sUsePopupNavigation){

            final int textColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF);
            if(views26.passwordEdit != null){
                views26.passwordEdit.setTextColor(textColor);
            }
            if(views26.loginButton != null){
                views26.loginButton.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_BTN_DEF));
                android.support.v4.media.session.g_2.setCornerRadius(views26.loginButton, innerHeight);
                android.support.v4.media.session.g_2.setStateColor(views26.loginButton, MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_LOGIN), 1);
                android.support.v4.media.session.g_2.setStateColor(views26.loginButton, MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_H), 2);
            }
        }
    }

    @Override
    public final void onItemChosen(QuoteEvent response) {

        OutboundPushRequest pushReq;
        final AccountEnum column;

        // Each event reaching here is cast to OutboundPushRequest, so any other event type would
        // throw ClassCastException.
        pushReq = (OutboundPushRequest)response;
        column = pushReq.messageType;
        // cases are the compiled ordinal values of the column
        switch (column.ordinal()) {
            case 21: {

                // Replies of this type matter only during confirmation. A failure shows the error
                // text in a dialog titled with the change-password string, and the overlay is
                // hidden whether it worked or not.
                if(confirming){

                    if(!pushReq.success){
                        DialogUtils.showTitledMessage(
                                MarketUtils.getStringRes(StringRes.TT_CHG_PW),
                                pushReq.errorMessage,
                                pushReq.errorMessage,
                                true);
                    }

                    setOverlayVisible(false);
                    break;
                }

                break;
            }

            default:
                break;
        }
    }

    @Override
    public final void onDataChanged(Language language) {
        updateTitle();

        String accountName = "";
        // While confirming, no account label is picked. Otherwise derivatives with stockOptions
        // gives the stock-options label, derivatives alone gives the derivatives label, and
        // neither gives the equity label.
        if(!confirming){
            accountName = MarketUtils.getStringRes(derivatives ? (stockOptions ? StringRes.LBL_ACCOUNT_STOCKOPTS : StringRes.LBL_ACCOUNT_DERIVATIVES) : StringRes.LBL_ACCOUNT_EQUITY);
        }

        if(!android.support.v4.media.session.g_2.n(accountName)){
            // e.g. a label "Equity" becomes " - Equity", which is appended to the
            // one-time-password title.
            accountName = String.format(Locale.US, " - %s", accountName);
        }

        if(views26.titleText != null) views26.titleText.setText(String.format(Locale.US, "%s%s", MarketUtils.getStringRes(StringRes.TT_ONE_TIME_PW), accountName));
        if(views26.reqTimeCaption != null) views26.reqTimeCaption.setText(MarketUtils.getStringRes(StringRes.TT_ONE_TIME_PW));
        if(views26.loginButton != null) views26.loginButton.setText(MarketUtils.getStringRes(confirming ? StringRes.BTN_CONFIRM : StringRes.BTN_LOGIN));

        if(views26.otpLabel != null) views26.otpLabel.setText(MarketUtils.getStringRes(StringRes.LBL_AUTH_CODE));
        if(views26.passwordEdit != null) views26.passwordEdit.setHint(MarketUtils.getStringRes(StringRes.LBL_AUTH_CODE));

        // Rebinds OTPMethod so the text it sets follows the new language.
        bindField(ColumnType.OTPMethod, connectionState);
    }

    public final void updateCountdown(){

        final String strPrefix;
        final String strSuffix;
        final String strResult;
        final double localTime;
        final int resendWaitTime;

        // Elapsed seconds since waitUntil, or 0 when it is empty.
        localTime = DateUtils.isEmpty(waitUntil) ? 0.0 : DateUtils.secondsSince(waitUntil);
        // e.g. otpTimeout 120 and 30.4 s elapsed gives (int)89.6 = 89; once the elapsed time
        // reaches the timeout the result is Integer.MIN_VALUE, which marks no wait.
        resendWaitTime = (connectionState.otpTimeout > localTime) ? (int)(connectionState.otpTimeout - localTime) : Integer.MIN_VALUE;
        strPrefix = MarketUtils.getStringRes(StringRes.BTN_REQUEST);
        // With 89 left the result is the request text followed by " (89)". With no wait the suffix
        // is empty, and the format still adds a trailing space.
        strSuffix = (resendWaitTime > 0) ? String.format(Locale.US, "(%d)", resendWaitTime) : "";
        strResult = String.format(Locale.US, "%s %s", strPrefix, strSuffix);
        MarketUtils.postToUi(new app.cell.UiActionTask(this, strResult, 6));
    }

    public final void initFields(){

        // Locked on the list because the list is shared with register and unregister calls.
        synchronized (requestedFields){
            if(requestedFields.size() > 0){
                requestedFields.clear();
            }

            requestedFields.add(ColumnType.OTPMethod);
            requestedFields.add(ColumnType.OTPReqTime);
            requestedFields.add(ColumnType.OTPSupportNum);

            requestedFields.add(ColumnType.OTPWaitTime);
            requestedFields.add(ColumnType.SmsNum);

            // Reflects derivatives at the time of the call; the constructor runs with derivatives
            // false, so TradeReqStatus is added unless this runs again after it changes.
            requestedFields.add(derivatives ? ColumnType.G2FFConnStatus : ColumnType.TradeReqStatus);
        }
    }

    @Override
    public final void onReset2() {
        // Drops the saved code so the next onStart shows an empty field.
        savedAuthCode = null;
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group) {

        // Popup navigation selects the mx_ layout; both layouts are read with the same view ids,
        // and any view that is missing stays null and is skipped by the null checks elsewhere.
        final View view = inflater.inflate(sUsePopupNavigation ? LayoutRes.mx_otp_view_ctrl : LayoutRes.otp_view_ctrl, group, false);

        views26.titleView = (RelativeLayout)view.findViewById(ViewIds.viewTitle);
        views26.separator = view.findViewById(ViewIds.viewSep);
        views26.titleTopImage = (ImageView)view.findViewById(ViewIds.imgTitleTop);

        views26.sepImage = (ImageView)view.findViewById(ViewIds.imgView_imgSep);
        views26.backButton = (CustImageButton)view.findViewById(ViewIds.btn_Back);
        views26.passwordEdit = (EditText)view.findViewById(ViewIds.editPwd);
        // The code field the login button reads (app.ui.tasks.ClickHandler 16).
        views.codeInput = views26.passwordEdit;
        views26.titleText = (TextView)view.findViewById(ViewIds.txt_Title);
        views26.reqTimeCaption = (TextView)view.findViewById(ViewIds.lblCap_ReqTime);
        views26.reqTimeValue = (TextView)view.findViewById(ViewIds.lblVal_ReqTime);
        views26.loginButton = (Button)view.findViewById(ViewIds.btn_Login);
        views26.refreshButton = (Button)view.findViewById(ViewIds.btn_Refresh);
        views26.openButton = (Button)view.findViewById(ViewIds.btn_Open);
        views26.remarkText = (TextView)view.findViewById(ViewIds.lbl_Remark);
        views26.otpPanel = (RelativeLayout)view.findViewById(ViewIds.viewOTP);
        views26.otpLabel = (TextView)view.findViewById(ViewIds.lblOTP);
        views26.otpImage = (ImageView)view.findViewById(ViewIds.imgOTP);

        final ImageView imgIcon;
        imgIcon = (ImageView)view.findViewById(ViewIds.imgIcon);

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(views26.backButton != null){
            // Each button gets its own handler class and action code; buttons missing from the
            // layout get none.
            views26.backButton.setOnClickListener(new ClickDispatcher(13, this));
        }
        if(views26.loginButton != null){
            views26.loginButton.setOnClickListener(new ClickHandler(16, this));
        }
        if(views26.refreshButton != null){
            views26.refreshButton.setOnClickListener(new ListClickHandler(17, this));
        }
        if(views26.openButton != null){
            views26.openButton.setOnClickListener(new PanelClickHandler(18, this));
        }

        if (sUsePopupNavigation) {
            int trun_mobile;
            // In popup mode the OTP panel corner radius comes from setting 8, replacing the radius
            // applied in onTitleUpdate.
            trun_mobile = MarketUtils.getSettingIndex(8);
            android.support.v4.media.session.g_2.setCornerRadius(views26.otpPanel, trun_mobile);
        }
    }

    @Override
    public final void G1() {

        E = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void H1() {

        E = true;
    }

    @Override
    public final void I1() {
        super.I1();
    }
}
