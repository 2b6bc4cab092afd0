/*
 * Shows a smaller user info panel with user id, service type and three login switches. The
 * fragment itself is the click listener for those switches and attaches itself to them in
 * onCreateView. Clicks update the SessionState flags under the same linked rules the trade info
 * screen uses. refreshValues, called on resume and after auto-login clicks, queues the text
 * changes and posts a UiUpdateTask for this fragment to the activity.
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
import app.brokers.UiUpdateTask;
import app.cache.SessionState;
import app.types.Theme;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.language.Language;
import app.browser.BaseFragment;

public class UserInfoFragment extends BaseFragment implements View.OnClickListener {
	
	public final UserInfoViews views = new UserInfoViews();
	
	/**
	 * Dispatches on the clicked view's id. Clicks on any other view are ignored.
	 */
	@Override
	public void onClick(View view) {
		
		int viewId = view.getId();
		SessionState sharedState = this.sharedState; 
		
		if (viewId == ViewIds.img_AutoLogin) {						
			if (views.autoLoginImage != null) {
				// The chained assignment sets autoLogin and rememberPassword to the same value:
				// the inverse of the image's activated flag. Example: the image is not activated,
				// so both become true and rememberLoginId is forced true. Turning it off clears
				// both but leaves rememberLoginId. Unlike the other two branches, this one calls
				// refreshValues instead of setting any image itself.
				sharedState.rememberPassword = sharedState.autoLogin = !views.autoLoginImage.isActivated();
				if (sharedState.rememberPassword)
					sharedState.rememberLoginId = true;
				refreshValues();
			}
		} else if (viewId == ViewIds.img_RememberLoginID) {
			if (views.rememberLoginIdImage != null) {
				// Turning remember-login-id off also clears rememberPassword and its image, so a
				// password is never remembered without the login id.
				sharedState.rememberLoginId = !views.rememberLoginIdImage.isActivated();
				views.rememberLoginIdImage.setActivated(sharedState.rememberLoginId);
				if (! sharedState.rememberLoginId) {
					sharedState.rememberPassword = false;
					if (views.rememberPasswordImage != null)
						views.rememberPasswordImage.setActivated(false);
				}
			}
		} else if (viewId == ViewIds.img_RememberPassword) {
			if (views.rememberPasswordImage != null) {
				sharedState.rememberPassword = !views.rememberPasswordImage.isActivated();
				views.rememberPasswordImage.setActivated(sharedState.rememberPassword);
				// Turning remember-password on forces rememberLoginId and its image on. Turning it
				// off leaves the login id untouched.
				if (sharedState.rememberPassword) {
					sharedState.rememberLoginId = true;
					if (views.rememberLoginIdImage != null)
						views.rememberLoginIdImage.setActivated(sharedState.rememberLoginId);
				}
			}
		}

	}
	
	/**
	 * Writes only the user id and service type text directly. Any other view updates are left to
	 * UiUpdateTask with code 1, posted to the activity after the text updates are queued.
	 */
	public void refreshValues() {

		SessionState sharedState = this.sharedState;

		String userId = sharedState.otpCode;
		String serviceType = PriceFormatter.comboStrategyName(sharedState.infoPackageId);
		setTextLater(views.userIdValue, userId);
		setTextLater(views.serviceTypeValue, serviceType);
		
		MarketUtils.postToActivity(new UiUpdateTask(1, this), activity);
		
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
		// Inflates without attaching to container and caches the views. It also attaches this
		// fragment as the click listener for each switch image that exists, so clicks work as soon
		// as the view is built.
		View mainView = inflater.inflate(LayoutRes.setting_userinfo_view_ctrl, container, false);
		
		views.userIdCaption = (TextView)mainView.findViewById(ViewIds.lblCap_UserID);;
		views.serviceTypeCaption = (TextView)mainView.findViewById(ViewIds.lblCap_ServiceType);
		views.autoLoginCaption = (TextView)mainView.findViewById(ViewIds.lblCap_AutoLogin);
		views.rememberLoginIdCaption = (TextView)mainView.findViewById(ViewIds.lblCap_RememberLoginID);
		views.rememberPasswordCaption = (TextView)mainView.findViewById(ViewIds.lblCap_RememberPassword);
		views.brokerValue = (TextView)mainView.findViewById(ViewIds.lblVal_Broker);
		views.userIdValue = (TextView)mainView.findViewById(ViewIds.lblVal_UserID);
		views.serviceTypeValue = (TextView)mainView.findViewById(ViewIds.lblVal_ServiceType);
		views.autoLoginImage = (ImageView)mainView.findViewById(ViewIds.img_AutoLogin);
		views.rememberLoginIdImage = (ImageView)mainView.findViewById(ViewIds.img_RememberLoginID);
		views.rememberPasswordImage = (ImageView)mainView.findViewById(ViewIds.img_RememberPassword);
		
		views.brokerSep = mainView.findViewById(ViewIds.view_Broker_Sep);
		views.userIdSep = mainView.findViewById(ViewIds.view_UserID_Sep);
		views.serviceTypeSep = mainView.findViewById(ViewIds.view_ServiceType_Sep);
		views.autoLoginSep = mainView.findViewById(ViewIds.view_AutoLogin_Sep);
		views.rememberLoginIdSep = mainView.findViewById(ViewIds.view_RememberLoginID_Sep);
		views.rememberPasswordSep = mainView.findViewById(ViewIds.view_RememberPassword_Sep);
		
		if (views.autoLoginImage != null) {		
			views.autoLoginImage.setOnClickListener(this);
		}
		
		if (views.rememberLoginIdImage != null) {		
			views.rememberLoginIdImage.setOnClickListener(this);
		}
		
		if (views.rememberPasswordImage != null) {		
			views.rememberPasswordImage.setOnClickListener(this);
		}
		
		return mainView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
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
	public void onResume () {
		super.onResume();
		// Refreshes on every resume, so session changes made elsewhere are shown.
		refreshValues();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	protected void applyLabels(Language lang){
		setTextRes(views.userIdCaption, StringRes.LBL_USER_ID);
		setTextRes(views.serviceTypeCaption, StringRes.LBL_SERVICE_TYPE);
		setTextRes(views.autoLoginCaption, StringRes.LBL_AUTO_LOGIN);
	}

	@Override
	protected void applyTheme(Theme theme){
		// Captions and values take separate theme colors, and the three switches get the on/off
		// drawable. Separators receive the color through setViewBackgroundRes.
		int fgCapColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
		setViewTextColor(views.userIdCaption, fgCapColor);
		setViewTextColor(views.serviceTypeCaption, fgCapColor);
		setViewTextColor(views.autoLoginCaption, fgCapColor);
		setViewTextColor(views.rememberLoginIdCaption, fgCapColor);
		setViewTextColor(views.rememberPasswordCaption, fgCapColor);

		int fgContentColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_SETTING_CONTENT);
		setViewTextColor(views.brokerValue, fgContentColor);
		setViewTextColor(views.userIdValue, fgContentColor);
		setViewTextColor(views.serviceTypeValue, fgContentColor);

		setImageRes(views.autoLoginImage, ColorKey.DRAW_BTN_SWITCH_ON_OFF);
		setImageRes(views.rememberLoginIdImage, ColorKey.DRAW_BTN_SWITCH_ON_OFF);
		setImageRes(views.rememberPasswordImage, ColorKey.DRAW_BTN_SWITCH_ON_OFF);

		int bgSeparatorColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SETTING_SEPERATOR);
		setViewBackgroundRes(views.brokerSep, bgSeparatorColor);
		setViewBackgroundRes(views.userIdSep, bgSeparatorColor);
		setViewBackgroundRes(views.serviceTypeSep, bgSeparatorColor);
		setViewBackgroundRes(views.autoLoginSep, bgSeparatorColor);
		setViewBackgroundRes(views.rememberLoginIdSep, bgSeparatorColor);
		setViewBackgroundRes(views.rememberPasswordSep, bgSeparatorColor);
	}
}
