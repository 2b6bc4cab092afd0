/*
 * Shows the trade login and account details with their switch and edit rows, and keeps
 * SessionState flags in step with the switches. onCreateView caches the views in the views holder,
 * onViewCreated attaches click handlers, and refreshValues pushes values to the screen.
 * refreshValues never changes a view directly: text goes through setTextLater, switch states
 * through ToggleImageTask posts, and row heights and visibility through one ViewHeightUpdater.
 * Refreshes run on resume and whenever the registered ClientGroups, ClientFuturesGroups or
 * CurrClientID values change. The views must be cached before any refresh, or every target is
 * null.
 */
package app.settings.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.types.ColumnType;
import app.types.Theme;
import app.config2.BrokerListManager;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.language.Language;
import app.ui2.ObserverRegistry;
import app.browser.BaseFragment;
import app.workspace.MenuAction;

public class TradeUserInfoFragment extends BaseFragment {

	/**
	 * Holds each view looked up in onCreateView. Its fields stay null until then, and they stay
	 * null for any id the layout lacks.
	 */
	public final TradeUserInfoViews views = new TradeUserInfoViews();
	public static final int DEFAULT_INDEX = 0;
	public final BrokerListManager settingsStore = BrokerListManager.getInstance();
	/** Tablets show the account and switch rows and hide the pin period row. */
	public final boolean isTablet = DisplaySettings.getInstance().deviceType == 3;
	
	/**
	 * Reads the session and app state and queues every display change instead of touching views
	 * directly. Click handlers call it after changing flags, so the switch images follow the flags
	 * rather than the other way round.
	 */
	public void refreshValues() {
		String broker = sharedState.currBrokerId;		
		String userId = sharedState.otpCode;
		String accountId = sharedState.currClientId;
		// On tablets the service row shows appState.carrier. Elsewhere it shows the name
		// PriceFormatter.comboStrategyName gives for the info package id.
		String serviceType = isTablet ? appState.carrier : PriceFormatter.comboStrategyName(sharedState.infoPackageId);
		// The stored pin period is formatted as a seconds interval through
		// QuoteField.TimeIntervalSec.
		String pinPeriod = PriceFormatter.format(QuoteField.TimeIntervalSec, sharedState.tradePinPeriod);
				
		setTextLater(views.brokerValue, broker);
		setTextLater(views.userIdValue, userId);
		setTextLater(views.accountIdValue, accountId);
		setTextLater(views.serviceTypeValue, serviceType);
		setTextLater(views.pinPeriodValue, pinPeriod);
		
		// Toggle user settings
		bindToggleImage(views.rememberLoginIdImage, sharedState.rememberLoginId);
		bindToggleImage(views.autoLoginImage, sharedState.autoLogin);
		bindToggleImage(views.rememberPasswordImage, sharedState.rememberPassword);
		bindToggleImage(views.screenOnImage, appState.fullscreen);
		bindToggleImage(views.clearPinImage, sharedState.clearTradePinOnLock);
		
		// Counts both group lists together. For example, one client group plus one futures group
		// gives 2, which on a tablet allows account changing; a total of 1 or 0 does not.
		int clientCount = sharedState.clientGroups.size() + sharedState.clientFuturesGroups.size();
		boolean changeAccountIdAllowed = isTablet && clientCount > 1;
		int rowHeight = appState.dpToPx(45);
		int zero = 0;
		
		// Pin period row: on tablets its height is 0, on phones it is 45dp converted to pixels.
		// The left and right visibility values are always opposite, so exactly one of the pair is
		// visible.
		int ppHeight = isTablet ? zero : rowHeight;
		int ppVisLeft = isTablet ? View.INVISIBLE : View.VISIBLE;
		int ppVisRight = isTablet ? View.VISIBLE : View.INVISIBLE;
		
		
		// Account changing controls..
		int acgHeight = isTablet ? rowHeight : zero;		
		// The account image appears only on a tablet with more than one group. Its height then
		// comes from MarketUtils.getSettingIndex(20); otherwise it is 0.
		int acountImageVis = isTablet && changeAccountIdAllowed ? View.VISIBLE : View.INVISIBLE;
		int accountImageHeight = isTablet && changeAccountIdAllowed ? MarketUtils.getSettingIndex(20) : zero;
		
		// Toggle settings controls collapsing
		int trControlHeight = isTablet ? rowHeight : zero;		
		int trControlVisible = isTablet ? View.VISIBLE : View.INVISIBLE;
		int fsControlHeight = isTablet ? rowHeight : zero;
		int fsControlVisible = isTablet ? View.VISIBLE : View.INVISIBLE;		
		boolean isLoggedIn = sharedState.loggedIn;
		// Unlike the rows above, this pair depends on login state rather than device type.
		int trControlVisible2 = isLoggedIn ? View.VISIBLE : View.INVISIBLE;
		
		
		// Hide logged in control when not logged in; its height is set to zero as well
		int trControlHeight2 = isLoggedIn ? rowHeight : zero;

		// ViewHeightUpdater takes these ints by position, and their order is not grouped by row:
		// ppVisRight comes after acgHeight. Swapping two arguments still compiles, so keep this
		// order exact.
		MarketUtils.postToUi(
				new ViewHeightUpdater(this, 
				ppHeight, ppVisLeft, acgHeight, ppVisRight,
				accountImageHeight, acountImageVis,
				trControlHeight, trControlVisible,
				fsControlHeight, fsControlVisible,
				trControlHeight2, trControlVisible2));
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		boolean isActivity = context instanceof Activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		// Inflates the layout without attaching it to container, then caches every caption, value,
		// image and separator view. findViewById returns null for ids this layout lacks, which is
		// why later handlers check for null.
		View mainView = inflater.inflate(LayoutRes.setting_trade_userinfo_view_ctrl, container, false);
		
		views.brokerCaption = (TextView)mainView.findViewById(ViewIds.lblCap_Broker);
		views.userIdCaption = (TextView)mainView.findViewById(ViewIds.lblCap_UserID);
		views.accountIdCaption = (TextView)mainView.findViewById(ViewIds.lblCap_AccountID);
		views.serviceTypeCaption = (TextView)mainView.findViewById(ViewIds.lblCap_ServiceType);
		views.autoLoginCaption = (TextView)mainView.findViewById(ViewIds.lblCap_AutoLogin);
		views.rememberLoginIdCaption = (TextView)mainView.findViewById(ViewIds.lblCap_RememberLoginID);
		views.rememberPasswordCaption = (TextView)mainView.findViewById(ViewIds.lblCap_RememberPassword);
		views.changePasswordCaption = (TextView)mainView.findViewById(ViewIds.lblCap_ChangePassword);
		views.screenOnCaption = (TextView)mainView.findViewById(ViewIds.lblCap_ScreenOn);
		views.changePinCaption = (TextView)mainView.findViewById(ViewIds.lblCap_ChangePin);
		views.pinPeriodCaption = (TextView)mainView.findViewById(ViewIds.lblCap_PinPeriod);
		views.clearPinCaption = (TextView)mainView.findViewById(ViewIds.lblCap_ClearPin);
		
		views.brokerValue = (TextView)mainView.findViewById(ViewIds.lblVal_Broker);
		views.userIdValue = (TextView)mainView.findViewById(ViewIds.lblVal_UserID);
		views.accountIdValue = (TextView)mainView.findViewById(ViewIds.lblVal_AccountID);
		views.serviceTypeValue = (TextView)mainView.findViewById(ViewIds.lblVal_ServiceType);
		views.pinPeriodValue = (TextView)mainView.findViewById(ViewIds.lblVal_PinPeriod);
		
		views.accountIdImage = (ImageView)mainView.findViewById(ViewIds.img_AccountID);
		views.autoLoginImage = (ImageView)mainView.findViewById(ViewIds.img_AutoLogin);
		views.rememberLoginIdImage = (ImageView)mainView.findViewById(ViewIds.img_RememberLoginID);
		views.rememberPasswordImage = (ImageView)mainView.findViewById(ViewIds.img_RememberPassword);
		views.changePasswordImage = (ImageView)mainView.findViewById(ViewIds.img_ChangePassword);
		views.screenOnImage = (ImageView)mainView.findViewById(ViewIds.img_ScreenOn);
		views.changePinImage = (ImageView)mainView.findViewById(ViewIds.img_ChangePin);
		views.pinPeriodImage = (ImageView)mainView.findViewById(ViewIds.img_PinPeriod);
		views.clearPinImage = (ImageView)mainView.findViewById(ViewIds.img_ClearPin);
		
		views.brokerSep = mainView.findViewById(ViewIds.view_Broker_Sep);
		views.userIdSep = mainView.findViewById(ViewIds.view_UserID_Sep);
		views.accountIdSep = mainView.findViewById(ViewIds.view_AccountID_Sep);
		views.serviceTypeSep = mainView.findViewById(ViewIds.view_ServiceType_Sep);
		views.autoLoginSep = mainView.findViewById(ViewIds.view_AutoLogin_Sep);
		views.rememberLoginIdSep = mainView.findViewById(ViewIds.view_RememberLoginID_Sep);
		views.rememberPasswordSep = mainView.findViewById(ViewIds.view_RememberPassword_Sep);
		views.changePasswordSep = mainView.findViewById(ViewIds.view_ChangePassword_Sep);
		views.screenOnSep = mainView.findViewById(ViewIds.view_ScreenOn_Sep);
		views.changePinSep = mainView.findViewById(ViewIds.view_ChangePin_Sep);
		views.pinPeriodSep = mainView.findViewById(ViewIds.view_PinPeriod_Sep);
		views.clearPinSep = mainView.findViewById(ViewIds.view_ClearPin_Sep);
		
		return mainView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * Each image gets its handler only if it exists. Each handler also rechecks the view id, so it
	 * does nothing if it is attached to a different view.
	 */
	@Override
	public void onViewCreated (View view, Bundle savedInstanceState) {
		
		if (views.accountIdImage != null) {
			views.accountIdImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (view.getId() == ViewIds.img_AccountID) {
						// Clears the session's supported order types before handing the click to
						// ModeClickListener with mode 0.
						sharedState.clearSupportOrderTypes();
						new ModeClickListener(TradeUserInfoFragment.this, 0).onClick(view);
					}
				}
			});
		}
				
		if (views.autoLoginImage != null) {
			views.autoLoginImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (view.getId() == ViewIds.img_AutoLogin) {
						if (views.autoLoginImage != null) {
							// Reads the current state from the image's activated flag, not from
							// the session. Example: the image is not activated, so autoLogin
							// becomes true, rememberPassword becomes true, and rememberLoginId is
							// forced true. Turning auto login off clears rememberPassword but
							// leaves rememberLoginId as it was. refreshValues then re-posts all
							// switch images.
							sharedState.autoLogin = !views.autoLoginImage.isActivated();
							sharedState.rememberPassword = sharedState.autoLogin;
							if (sharedState.rememberPassword)
								sharedState.rememberLoginId = true;
							refreshValues();
						}
						
					}
				}
			});
		}
		
		if (views.rememberLoginIdImage != null) {		
			views.rememberLoginIdImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (view.getId() == ViewIds.img_RememberLoginID) 
					{
						if (views.rememberLoginIdImage != null) {
							// This switch updates its own image at once. Turning it off also
							// clears rememberPassword and its image, which keeps the rule that
							// rememberPassword implies rememberLoginId.
							sharedState.rememberLoginId = !views.rememberLoginIdImage.isActivated();
							views.rememberLoginIdImage.setActivated(sharedState.rememberLoginId);
							if (! sharedState.rememberLoginId) {
								sharedState.rememberPassword = false;
								if (views.rememberPasswordImage != null)
									views.rememberPasswordImage.setActivated(false);
							}						
						}
					}
				}
			});
		}
		
		if (views.rememberPasswordImage != null) {		
			views.rememberPasswordImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view.getId() == ViewIds.img_RememberPassword) 
				{
					if (views.rememberPasswordImage != null) {
						// Turning remember-password on forces rememberLoginId and its image on.
						// Turning it off leaves the login id flag unchanged.
						sharedState.rememberPassword = !views.rememberPasswordImage.isActivated();
						views.rememberPasswordImage.setActivated(sharedState.rememberPassword);
						if (sharedState.rememberPassword) {
							sharedState.rememberLoginId = true;
							if (views.rememberLoginIdImage != null)
								views.rememberLoginIdImage.setActivated(sharedState.rememberLoginId);
						}
					}
				}
			}
			});
		}
		
		if (views.changePasswordImage != null) {
			views.changePasswordImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Forwards a change-password request through menuListener. If no listener is
					// set, the click does nothing.
					if (view.getId() == ViewIds.img_ChangePassword)
						if (menuListener != null) menuListener.onMenuItemSelected(MenuAction.ChangePW);
				}
				});
		}
		
		if (views.screenOnImage != null) {
			views.screenOnImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (view.getId() == ViewIds.img_ScreenOn)
						new app.ui4.ClickDispatcher(18, TradeUserInfoFragment.this).onClick(view);
				}
			});
		}
		
		if (views.changePinImage != null) {
			views.changePinImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (view.getId() == ViewIds.img_ChangePin)
						new app.ui5.ClickHandler(21, TradeUserInfoFragment.this).onClick(view);
				}
				});
		}
		
		if (views.pinPeriodImage != null) {
			views.pinPeriodImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view.getId() == ViewIds.img_PinPeriod)
					new ModeClickListener(TradeUserInfoFragment.this, 1).onClick(view);
			}
			});			
		}
		
		if (views.clearPinImage != null) {
			// The clear-pin switch gets a shared ToggleClickListener with mode 1 and no id check
			// here, unlike the handlers above.
			views.clearPinImage.setOnClickListener(new ToggleClickListener(this, 1));
		}
	}
	
	@Override
	public void onResume () {
		super.onResume();
		// Refreshes on every resume, so values that changed while the fragment was paused are
		// shown.
		refreshValues();
	}
	
	@Override
	public void onDestroyView () {
		super.onDestroyView();
	}	
	
	@Override	
	public void registerListeners() {
		// Clears existing registrations first, then registers for the three columns that onChanged
		// handles.
		this.unregisterListeners();
		sharedState.register(this, ColumnType.ClientGroups);
		sharedState.register(this, ColumnType.ClientFuturesGroups);
		sharedState.register(this, ColumnType.CurrClientID);
	}		
	
	@Override
	protected void applyLabels(Language lang){
		// Sets only the twelve captions. The value fields show session data and get no label text.
		setTextRes(views.brokerCaption, StringRes.LBL_BROKER);
		setTextRes(views.userIdCaption, StringRes.LBL_USER_ID);
		setTextRes(views.accountIdCaption, StringRes.LBL_ACCOUNT_ID);
		setTextRes(views.serviceTypeCaption, StringRes.LBL_SERVICE_TYPE);
		setTextRes(views.autoLoginCaption, StringRes.LBL_AUTO_LOGIN);
		setTextRes(views.rememberLoginIdCaption, StringRes.LBL_REMEMBER_LOGIN_ID);
		setTextRes(views.rememberPasswordCaption, StringRes.LBL_REMEMBER_PW);
		setTextRes(views.changePasswordCaption, StringRes.LBL_CHG_PW);
		setTextRes(views.screenOnCaption, StringRes.LBL_SCREEN_KEEPON);
		setTextRes(views.changePinCaption, StringRes.LBL_CHG_PIN);
		setTextRes(views.pinPeriodCaption, StringRes.LBL_PIN_EXPIRY);
		setTextRes(views.clearPinCaption, StringRes.LBL_CLEAR_PIN);
	}

	@Override
	protected void applyTheme(Theme theme){
		// Captions and values get separate theme colors. The five switch images get the on/off
		// drawable, the two change rows get the edit drawable, and all twelve separators get the
		// separator color.
		int fgCapColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
		setViewTextColor(views.brokerCaption, fgCapColor);
		setViewTextColor(views.userIdCaption, fgCapColor);
		setViewTextColor(views.accountIdCaption, fgCapColor);
		setViewTextColor(views.serviceTypeCaption, fgCapColor);
		setViewTextColor(views.autoLoginCaption, fgCapColor);
		setViewTextColor(views.rememberLoginIdCaption, fgCapColor);
		setViewTextColor(views.rememberPasswordCaption, fgCapColor);
		setViewTextColor(views.changePasswordCaption, fgCapColor);
		setViewTextColor(views.screenOnCaption, fgCapColor);
		setViewTextColor(views.changePinCaption, fgCapColor);
		setViewTextColor(views.pinPeriodCaption, fgCapColor);
		setViewTextColor(views.clearPinCaption, fgCapColor);

		int fgContentColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_SETTING_CONTENT);
		setViewTextColor(views.brokerValue, fgContentColor);
		setViewTextColor(views.userIdValue, fgContentColor);
		setViewTextColor(views.accountIdValue, fgContentColor);
		setViewTextColor(views.serviceTypeValue, fgContentColor);
		setViewTextColor(views.pinPeriodValue, fgContentColor);

		setImageRes(views.autoLoginImage, ColorKey.DRAW_BTN_SWITCH_ON_OFF);
		setImageRes(views.rememberLoginIdImage, ColorKey.DRAW_BTN_SWITCH_ON_OFF);
		setImageRes(views.rememberPasswordImage, ColorKey.DRAW_BTN_SWITCH_ON_OFF);
		setImageRes(views.screenOnImage, ColorKey.DRAW_BTN_SWITCH_ON_OFF);
		setImageRes(views.clearPinImage, ColorKey.DRAW_BTN_SWITCH_ON_OFF);
		setImageRes(views.changePasswordImage, ColorKey.DRAW_BTN_EDIT);
		setImageRes(views.changePinImage, ColorKey.DRAW_BTN_EDIT);

		int bgSeparatorColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SETTING_SEPERATOR);
		setViewBackground(views.brokerSep, bgSeparatorColor);
		setViewBackground(views.userIdSep, bgSeparatorColor);
		setViewBackground(views.accountIdSep, bgSeparatorColor);
		setViewBackground(views.serviceTypeSep, bgSeparatorColor);
		setViewBackground(views.autoLoginSep, bgSeparatorColor);
		setViewBackground(views.rememberLoginIdSep, bgSeparatorColor);
		setViewBackground(views.rememberPasswordSep, bgSeparatorColor);
		setViewBackground(views.changePasswordSep, bgSeparatorColor);
		setViewBackground(views.screenOnSep, bgSeparatorColor);
		setViewBackground(views.changePinSep, bgSeparatorColor);
		setViewBackground(views.pinPeriodSep, bgSeparatorColor);
		setViewBackground(views.clearPinSep, bgSeparatorColor);
	}
	
	@Override
	public void unregisterListeners() {
		// Must mirror registerListeners: the same three columns are removed.
		sharedState.unregister(this, ColumnType.ClientGroups);
		sharedState.unregister(this, ColumnType.ClientFuturesGroups);
		sharedState.unregister(this, ColumnType.CurrClientID);
	}	
	
	/**
	 * Runnable that sets one image's activated flag. The click handlers later read that flag back
	 * as the switch's current state. A null image makes it a no-op.
	 */
	private class ToggleImageTask implements Runnable {
		ImageView imageView;
		boolean setOn;
		ToggleImageTask(ImageView iv, boolean on) {
			this.imageView = iv;
			this.setOn = on;
		}
		
		public void run() {
			if (this.imageView != null) {							
				this.imageView.setActivated(this.setOn);
			}			
		}		
	}	
	
	@Override
	public void onChanged(ObserverRegistry modelObject, ColumnType valueId) {
		// Only changes coming from SessionState are handled. Group changes rerun the whole
		// refreshValues because clientCount controls the account image, while a client id change
		// only updates the account text. Any other ColumnType falls through the switch and does
		// nothing.
		super.onChanged(modelObject, valueId);
		
		if (modelObject instanceof SessionState) {
			SessionState sessionState = (SessionState)modelObject;

			switch (valueId) {
			
			case ClientGroups:
				refreshValues();
				break;
				
			case ClientFuturesGroups:
				refreshValues();	
				break;
				
			case CurrClientID:
				setTextLater(views.accountIdValue, sessionState.currClientId);
				break;				
			}
		}
	}
	
	/**
	 * Defers the switch state to the activity through ToggleImageTask instead of setting it
	 * directly. A null widget is allowed because the task checks for it.
	 */
	public void bindToggleImage(ImageView widget, boolean setOn) {
		ToggleImageTask task = new ToggleImageTask(widget, setOn);
		MarketUtils.postToActivity(task, activity);
	}
}
