/*
 * Shows rows of system details (version values, device type and a user and auth-code line) with
 * three action buttons, and builds the order-book sync button's label with a countdown. F1 looks
 * the views up in the inflated layout, and P1 attaches a click listener to each button that was
 * found. L1 registers for session changes and starts a one-second timer; K1 cancels that timer and
 * unregisters, so the two calls pair up. Value text is refreshed by updateSystemInfo, which ends
 * in updateSyncButton. Session change notifications reach updateSyncButton directly.
 */
package app.settings.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;

import java.util.Locale;
import java.util.Timer;

import app.api.MarketUtils;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.language.Language;
import app.types.ColumnType;
import app.types.ConnectionState;
import app.types.Theme;
import app.picker.DeferredViewUpdate;
import app.quote.UiUpdateTask;
import app.quote2.ClickHandler;
import app.quote2.RefreshTimerTask;
import app.stockview.VisibilityUpdater;
import app.actions.ActionDispatcher;
import app.trading.ui.DeferredAction;
import app.ui.actions.ActionClickListener;
import app.ui2.ObserverRegistry;
import app.util.DateUtils;
import app.browser.BaseFragment;

public class SystemInfoFragment extends BaseFragment {
	public static final int defaultValue = 0;
	
	/**
	 * Key labels get their text from string resources in applyLabels; the matching value views
	 * below are filled by updateSystemInfo.
	 */
	public TextView appVersionKey = null;
	public TextView osVersionKey = null;
	public TextView deviceTypeKey = null;
	public TextView serverNameKey = null;
	
	public TextView appVersionValue = null;
	public TextView osVersionValue = null;
	public TextView deviceTypeValue = null;
	public TextView serverNameValue = null;
	
	/**
	 * Separator lines, only recoloured by applyTheme.
	 */
	public View appVersionSeparator = null;
	public View osVersionSeparator = null;
	public View deviceTypeSeparator = null;
	public View serverNameSeparator = null;
	public View syncOrderBookSeparator = null; 
	public View diagnosticSeparator = null;
	public View reportSeparator = null;
	
	public CustButton syncOrderBookButton = null;
	public CustButton diagnosticButton = null;
	public CustButton reportButton = null;
	
	/**
	 * Non-null only between L1 and K1.
	 */
	public Timer syncTimer = null;
	
	@Override
	public final View F1(LayoutInflater inflater, ViewGroup container) {
		View top = inflater.inflate(
				LayoutRes.setting_systeminfo_view_ctrl, 
				container, 
				false);
		
		appVersionKey = (TextView) top.findViewById(ViewIds.textView_AppVersion_Key);
		appVersionValue = (TextView) top.findViewById(ViewIds.textView_AppVersion_Value);
		appVersionSeparator = top.findViewById(ViewIds.view_AppVersionSeperator);
		
		osVersionKey = (TextView) top.findViewById(ViewIds.textView_OSVersion_Key);
		osVersionValue = (TextView) top.findViewById(ViewIds.textView_OSVersion_Value);
		osVersionSeparator = top.findViewById(ViewIds.view_OSVersionSeperator);
		
		deviceTypeKey = (TextView) top.findViewById(ViewIds.textView_DeviceType_Key);
		deviceTypeValue = (TextView) top.findViewById(ViewIds.textView_DeviceType_Value);
		deviceTypeSeparator = top.findViewById(ViewIds.view_DeviceTypeSeperator);
		
		serverNameKey = (TextView) top.findViewById(ViewIds.textView_ServerName_Key);
		serverNameValue = (TextView) top.findViewById(ViewIds.textView_ServerName_Value);
		serverNameSeparator = top.findViewById(ViewIds.view_ServerNameSeperator);
		
		syncOrderBookButton = (CustButton) top.findViewById(ViewIds.btn_SyncOrderBook);
		syncOrderBookSeparator = top.findViewById(ViewIds.view_SyncOrderBookSeperator); 
		
		diagnosticButton = (CustButton) top.findViewById(ViewIds.btn_Diagnostic);
		diagnosticSeparator = top.findViewById(ViewIds.view_DiagnostictSeperator);
		
		reportButton = (CustButton) top.findViewById(ViewIds.btn_Report);
		reportSeparator = top.findViewById(ViewIds.view_ReportSeperator);
		
		return top;
	}
		
    @Override
	public final void P1(View view, Bundle savedInstanceState) {
    	// Each button is optional; a failed lookup just leaves that button without a listener.
    	if (syncOrderBookButton != null)
    		syncOrderBookButton.setOnClickListener(new ClickHandler(27, this));
    	if (diagnosticButton != null)
    		diagnosticButton.setOnClickListener(new ActionDispatcher(23, this));
    	if (reportButton != null)
    		reportButton.setOnClickListener(new ActionClickListener(17, this));
    }
    
	@Override
	public final void D1(Context activity) {
		super.D1(activity);
		boolean isActivity = activity instanceof Activity;
	}
	
	@Override
	public final void E1(Bundle savedInstanceState) {
		super.E1(savedInstanceState);
	}
	
	@Override
	public final void registerListeners() {
		// These three columns must match the ones removed in unregisterListeners, which K1 calls.
		ObserverRegistry ref = sharedState;
		ref.register(this, ColumnType.TradeConnStatus);
		ref.register(this, ColumnType.SyncOBReqTime);
		ref.register(this, ColumnType.SyncOBWaitTime);
	}
	
	@Override
	public final void unregisterListeners() {
		ObserverRegistry ref = sharedState;
		ref.unregister(this, ColumnType.TradeConnStatus);
		ref.unregister(this, ColumnType.SyncOBReqTime);
		ref.unregister(this, ColumnType.SyncOBWaitTime);
	}

	@Override
	public final void applyLabels(Language lang) {
		// The sync button's label is set by updateSyncButton, reached through updateSystemInfo
		// below, so it also follows a language change.
		setTextRes(appVersionKey, StringRes.LBL_APP_VERSION);
		setTextRes(osVersionKey, StringRes.LBL_OS_VERSION);
		setTextRes(deviceTypeKey, StringRes.LBL_DEVICE_TYPE);
		setTextRes(serverNameKey, StringRes.LBL_SERVER_NAME);
		setTextRes(reportButton, StringRes.BTN_REPORT);
		updateSystemInfo();
	}

	@Override
	public final void applyTheme(Theme theme) {
		// Key labels use the caption colour; value labels and buttons use the content colour.
		int fgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
		setViewTextColor(appVersionKey, fgColor);
		setViewTextColor(osVersionKey, fgColor);
		setViewTextColor(deviceTypeKey, fgColor);
		setViewTextColor(serverNameKey, fgColor);

		fgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_SETTING_CONTENT);
		setViewTextColor(appVersionValue, fgColor);
		setViewTextColor(osVersionValue, fgColor);
		setViewTextColor(deviceTypeValue, fgColor);
		setViewTextColor(serverNameValue, fgColor);
		setViewTextColor(syncOrderBookButton, fgColor);
		setViewTextColor(diagnosticButton, fgColor);
		setViewTextColor(reportButton, fgColor);
		
		int bdColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SETTING_SEPERATOR);
		setViewBackground(appVersionSeparator, bdColor);
		setViewBackground(osVersionSeparator, bdColor);
		setViewBackground(deviceTypeSeparator, bdColor);
		setViewBackground(serverNameSeparator, bdColor);
		setViewBackground(syncOrderBookSeparator, bdColor);
		setViewBackground(diagnosticSeparator, bdColor);
		setViewBackground(reportSeparator, bdColor);
		
		{
			// For the sync button, bdColor now carries the content foreground colour for its
			// border, and fgColor goes back to the caption colour. Background 0 is the fully
			// transparent colour int. drawableStateChanged is called so the new colours take
			// effect.
			bdColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_SETTING_CONTENT);
			fgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
			if (syncOrderBookButton != null){	
				syncOrderBookButton.contentBgColor = 0;	
				syncOrderBookButton.contentBdColor = bdColor;
				syncOrderBookButton.drawableStateChanged();
				
				syncOrderBookButton.setStateTextColor(0, fgColor);
			}
		}
	}
	
	@Override
	public final void onChanged(final ObserverRegistry observable, final ColumnType type) {
		super.onChanged(observable, type);
		
		// SessionState notifications with ordinals 22, 23 and 26 refresh the sync button; all
		// others are ignored here.
		if (observable instanceof SessionState) {
			switch (type.ordinal()) {
			case 22:
			case 23:
			case 26:
				this.updateSyncButton();
				break;
			}
		}
	}
	
	@Override
	public final void N1() {
		super.N1();
		updateSystemInfo();
	}
	
	@Override
	public final void K1() {
		
		// A cancelled java.util.Timer cannot take new tasks, so the reference is dropped and the
		// next L1 creates a fresh timer.
		if (syncTimer != null) {
			syncTimer.cancel();
			syncTimer = null;
		}
		
		unregisterListeners();
		
		super.K1();
	}
	
	@Override
	public final void L1() {
		super.L1();
		
		registerListeners();
		
		// At most one timer runs at a time: the task first runs with no delay, then every 1000 ms.
		if (syncTimer == null) {
			syncTimer = new Timer("SyncOBTimer_Second");
			RefreshTimerTask syncTimerTask = new RefreshTimerTask(this);
			syncTimer.schedule(syncTimerTask, 0, 1000);
		}
		
		
		{
			
			// The posted task gets VISIBLE only when hkFlag is set and orientation equals 3, and
			// GONE otherwise.
			int orientation = this.appState.orientation;
			boolean isLandscape = (orientation == 3);
			int visibility = BaseFragment.hkFlag && isLandscape ? View.VISIBLE : View.GONE;
			MarketUtils.postToActivity(new UiUpdateTask(this, visibility, 3), activity);
		}
		
		MarketUtils.postToActivity(new DeferredViewUpdate(1, this), activity);
		
		{
			// The posted task gets VISIBLE when vnFlag is set, and GONE otherwise.
			int visibility = !BaseFragment.vnFlag ? View.GONE : View.VISIBLE;
			MarketUtils.postToActivity(new VisibilityUpdater(this, visibility, 1), activity);
		}
		
		updateSystemInfo();
	}
	
	/**
	 * Builds the sync button label and posts the countdown state to the activity. Does nothing
	 * when the button was not found in the layout.
	 */
	public final void updateSyncButton() {
		
		if (syncOrderBookButton == null)
			return;
		
		SessionState ss = this.sharedState;
		
		double delta = 0.0;
		
		// With no request time, delta equals the wait time, so remaining becomes Integer.MIN_VALUE
		// and no count shows. Otherwise delta is the elapsed time: with a wait of 30 and 12.4
		// elapsed, remaining is (int)17.6 = 17 and the label gets "(17)". With 29.5 elapsed,
		// remaining is 0 and no count is shown.
		if (DateUtils.isEmpty(ss.syncObReqTime))
			delta = ss.syncObWaitTime;
		else 
			delta = DateUtils.secondsSince(ss.syncObReqTime);
		// countdown shown on the sync button
		int remaining = ss.syncObWaitTime > delta ? 
				(int) (ss.syncObWaitTime - delta) : Integer.MIN_VALUE;
		
		// isSyncConnecting is true while the trade connection state is Send or Connecting; it is
		// passed on together with remaining.
		ConnectionState tradeConnStatus = ss.tradeConnStatus;
		boolean isSyncConnecting = (tradeConnStatus == ConnectionState.Send ||
				tradeConnStatus == ConnectionState.Connecting);
				
    	String ss1 = MarketUtils.getStringRes(StringRes.BTN_SYNC_ORDERBOOK);
    	// Locale.US keeps the digits ASCII. When there is no count, the text still ends in the
    	// separating space from the format below.
    	String ss2 = (remaining > 0) ? 
    			String.format(Locale.US, "(%d)", remaining) : "";
    	String text = String.format(Locale.US, "%s %s", ss1, ss2); 
    	
		MarketUtils.postToActivity(new DeferredAction(
				this, remaining, isSyncConnecting, 
				1), activity);
		
		setTextLater(syncOrderBookButton, text);
	}
	
	/**
	 * Fills the four value rows through setTextLater and then refreshes the sync button; called
	 * from applyLabels, N1 and L1.
	 */
	public final void updateSystemInfo() {
		DisplaySettings ds = this.appState;
		
		String ss1 = ds.localeTag;
		String ss2 = ds.osVersion;
		// A null user name or auth code becomes "". The two values go on separate lines of
		// serverNameValue; with one of them empty, only the other shows.
		String ss3 = String.format(Locale.US, "%s\n%s", 
				sharedState.userName != null ? sharedState.userName : "", 
						sharedState.authCode != null ? sharedState.authCode : "").trim();
		
		// screenSizeClass 2 selects the tablet label; any other value selects handset.
		int ssid = ds.screenSizeClass == 2 ? 
				StringRes.LBL_DEVICE_TYPE_TABLET : StringRes.LBL_DEVICE_TYPE_HANDSET;
		String ss4 = MarketUtils.getStringRes(ssid);
		
		setTextLater(appVersionValue, ss1);
		setTextLater(osVersionValue, ss2);
		setTextLater(deviceTypeValue, ss4);
		setTextLater(serverNameValue, ss3);
		
		updateSyncButton();
	}
}
