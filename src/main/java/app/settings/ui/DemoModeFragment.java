/*
 * Settings screen for demo mode, with a security-mode text field, two switch rows and an MT web
 * host field. onCreateView binds the widgets into DemoModeViews and onViewCreated attaches their
 * listeners. onStart fills both text fields from shared state and MobileUrls. onResume derives
 * demoEnabled from appState.sizeGroup and calls refreshDemoState, which hands a VisibilityUpdater
 * to the activity to show, hide and activate the rows. PasswordEditorActionListener writes the
 * edited host back and reads demoEnabled.
 */
package app.settings.ui;

import app.config2.MobileUrls;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.MarketUtils;
import app.cache.DisplaySettings;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.dispatch.ClickDispatcher2;
import app.language.Language;
import app.login4.ClickAction;
import app.types.ColumnType;
import app.types.Theme;
import app.ui2.ObserverRegistry;
import app.ui4.NumPadTextWatcher;
import app.browser.BaseFragment;

public class DemoModeFragment extends BaseFragment {
	public static final int DEFAULT_MODE;
	static {
            DEFAULT_MODE = 0;
    }
	
	public final DemoModeViews views = new DemoModeViews();
	public final MobileUrls mobileUrls = MobileUrls.getInstance();
	/**
	 * Recomputed on each onResume: true only when appState.sizeGroup is 2 or 3.
	 */
	public boolean demoEnabled = false;
 
	public final PasswordEditorActionListener editorListener;
	
	public final NumPadTextWatcher textWatcher;
	
	
	public DemoModeFragment() {
		super();
		textWatcher = new NumPadTextWatcher(this, 3);
		editorListener = new PasswordEditorActionListener(this);
	}
	
	/**
	 * Starts the switch image's current state drawable when that is an AnimationDrawable. The
	 * image's drawable must be a StateListDrawable or null, or the cast throws; a null image fails
	 * the instanceof test and nothing happens.
	 */
	public static void startSwitchAnimation(DemoModeFragment localDemoSettingFragment, ImageView localImageView){
		if((localImageView instanceof ImageView)) {
			 StateListDrawable localStateListDrawable = 
					(StateListDrawable)localImageView.getDrawable();
					if(localStateListDrawable != null)
						 {Drawable localDrawable = localStateListDrawable.getCurrent();
						 if((localDrawable instanceof AnimationDrawable)) {
							 ((AnimationDrawable)localDrawable).start();
						 }
					 }
				 }
	}

	@Override
	public void onStart() {
		super.onStart();
		// The field named passwordValue shows sharedState.securityMode; a null mode is shown as an
		// empty string.
		TextView real_views = views.passwordValue;
		String address = sharedState.securityMode;
		if (address == null) {
			address = ""; }
		real_views.setText(address);
		EditText demoMode = views.mtWebValue;
		// A null alternate host likewise shows as empty.
		String alt_Host = mobileUrls.altHost;
		if (alt_Host == null) {
			alt_Host = ""; }
		demoMode.setText(alt_Host);
	}
	
	@Override 
	public void applyTheme(Theme theme) {
		TextView textRef;
		int color = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
         
		textRef = views.passwordKey;
		setViewTextColor(textRef, color);
		textRef = views.alphaServerKey;
		setViewTextColor(textRef, color);
		textRef = views.mtWebKey;
		setViewTextColor(textRef, color);
		textRef = views.disableNumPadKey;
		setViewTextColor(textRef, color);
		
		color = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
		textRef = views.passwordValue;
		setViewTextColor(textRef, color);
		textRef = views.mtWebValue;
		setViewTextColor(textRef, color);
		
		color = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SETTING_SEPERATOR);
		View defaultRef = views.passwordSeparator;
		setViewBackground(defaultRef, color);
		defaultRef = views.alphaServerSeparator;
		setViewBackground(defaultRef, color);
		defaultRef = views.disableNumPadSeparator;
		setViewBackground(defaultRef, color);
		defaultRef = views.mtWebSeparator;
		setViewBackground(defaultRef, color);
		
		EditText tbRef = views.passwordValue;
		if (tbRef != null) {
			// Integer.MIN_VALUE marks the edit-text drawable key as unset, and the field keeps its
			// background.
			int theme_resid = ColorKey.DRAW_EDIT_TEXT;
			if (theme_resid != Integer.MIN_VALUE) {
				int paddingLeft = ((View)tbRef).getPaddingLeft();
				int paddingRight = ((View)tbRef).getPaddingRight();
				int paddingTop = ((View)tbRef).getPaddingTop();
				int paddingBottom = ((View)tbRef).getPaddingBottom();

				((TextView)tbRef).setBackgroundResource(MarketUtils.getThemeResourceId(theme_resid));
	             /*
	              * Restore the padding that setting the background resets
	              */
				((TextView)tbRef).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			}
		}
		
		// Both switches take the same on/off drawable key as their image.
		ImageView cbRef = views.alphaServerSwitch;
		color = ColorKey.DRAW_BTN_SWITCH_ON_OFF;
		setImageRes(cbRef, color);
		cbRef = views.disableNumPadSwitch;
		color = ColorKey.DRAW_BTN_SWITCH_ON_OFF;
		setImageRes(cbRef, color);
	}
	
	/**
	 * Visibility comes from appState.pixelRatioMode. Mode 3 shows both switch rows, mode 2 shows
	 * only the alpha server row, and any other value hides both. activated needs demoEnabled plus
	 * a security mode of "Safe" or "SafeDemo". Example: mode 2, sizeGroup 3, mode "Safe" gives the
	 * alpha row VISIBLE and activated, with the num-pad row INVISIBLE.
	 */
	public void refreshDemoState() {
		int vs_case = appState.pixelRatioMode;
		int safeDemo_visibility = vs_case == 3 ? View.VISIBLE : View.INVISIBLE;
		int a_visibility = (vs_case == 2 || vs_case == 3) ? View.VISIBLE : View.INVISIBLE;
		boolean activated = ((!g_2.n(sharedState.securityMode) && sharedState.securityMode.equals("Safe")) || isSafeDemo()) && 
				demoEnabled;
		
		// Views are touched only inside VisibilityUpdater.run, posted to the activity through
		// MarketUtils.postToActivity.
		MarketUtils.postToActivity(new VisibilityUpdater(this, a_visibility, activated, safeDemo_visibility), activity);
	}
	
	@Override
	public void onAttach(Context activity) {
		 super.onAttach(activity);
		 boolean isActivity = activity instanceof Activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View par = inflater.inflate(LayoutRes.setting_demomode_view_ctrl, container, false);
			views.passwordKey = (TextView)par.findViewById(ViewIds.textView_Password_Key);
			views.passwordValue = (EditText)par.findViewById(ViewIds.textView_Password_Value);
			views.passwordSeparator = par.findViewById(ViewIds.view_PasswordSeperator);
			views.alphaServerKey = (TextView)par.findViewById(ViewIds.textView_AlphaServer_Key);
			views.alphaServerSwitch = (ImageView)par.findViewById(ViewIds.switch_AlphaServer_Value);
			views.alphaServerSeparator = par.findViewById(ViewIds.view_AlphaServerSeperator);
			views.disableNumPadKey = (TextView)par.findViewById(ViewIds.textView_DisableNumPad_Key);
			views.disableNumPadSwitch = (ImageView)par.findViewById(ViewIds.switch_DisableNumPad_Value);
			views.disableNumPadSeparator = par.findViewById(ViewIds.view_DisableNumPadSeperator);
			views.mtWebKey = (TextView)par.findViewById(ViewIds.textView_MTWeb_Key);
			views.mtWebValue = (EditText)par.findViewById(ViewIds.textView_MTWeb_Value);			
			views.mtWebSeparator = par.findViewById(ViewIds.view_MTWebSeperator);
			return par;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// demoEnabled must be set before refreshDemoState, which reads it to compute the switch's
		// activated state.
		int sizeGroup = appState.sizeGroup;
		demoEnabled = ((sizeGroup == 2)
			      || (sizeGroup == 3));
		refreshDemoState();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	/**
	 * All four listeners assume onCreateView found their views; a missing id leaves null and this
	 * method throws NullPointerException.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedState) {
		EditText control = views.passwordValue;
		control.addTextChangedListener(this.textWatcher);
		
		ImageView iv = views.alphaServerSwitch;
		iv.setOnClickListener(new ClickAction(this, 1));
		
		iv = views.disableNumPadSwitch;
		iv.setOnClickListener(new ClickDispatcher2(23, this));
		
		control = views.mtWebValue;
		control.setOnEditorActionListener(this.editorListener);
	}
	@Override
	public void applyLabels(Language language) {
		TextView real_views = views.passwordKey;
		setTextRes(real_views, StringRes.LBL_PASSWORD);
		
		real_views = views.alphaServerKey;
		setTextRes(real_views, StringRes.LBL_ALPHA_SERVER);
		
		real_views = views.disableNumPadKey;
		setTextRes(real_views, StringRes.LBL_DISABLE_NUMPAD);
		
		real_views = views.mtWebKey;
		setTextRes(real_views, StringRes.LBL_MTWEB);
	}
	
	@Override
	public final void onChanged(ObserverRegistry dataModel, ColumnType flag) {
		super.onChanged(dataModel,flag);
		if (dataModel instanceof DisplaySettings) {
			flag.ordinal();
		}
	}
	
	/**
	 * Exact, case-sensitive match on "SafeDemo"; VisibilityUpdater uses it to enable the num-pad
	 * switch.
	 */
	public boolean isSafeDemo() {
		return !g_2.n(sharedState.securityMode) && sharedState.securityMode.equals("SafeDemo");
	}
}
