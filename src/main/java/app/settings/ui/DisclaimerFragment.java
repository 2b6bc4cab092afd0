/*
 * Settings fragment showing disclaimer text for the current language in a scrollable TextView.
 * onCreateView binds the view, and onStart and applyLabels both load the text from
 * sharedState.disclaimers using appState.language. applyTheme sets its text colour.
 */
package app.settings.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.language.Language;
import app.types.Theme;
import app.browser.BaseFragment;

public class DisclaimerFragment extends BaseFragment {
	public TextView disclaimerText;
	
	@Override 
	public void onStart() { 
		super.onStart();
		// Needs onCreateView to have bound disclaimerText first; the text is reloaded on every
		// start, so a language change made while stopped shows up.
		disclaimerText.setText(sharedState.disclaimers.getText(appState.language));
	} 
	
	@Override
	public void applyTheme(Theme theme) {
		TextView textRef = disclaimerText;
		int color = ColorKey.FGCOLOR_SETTING_CONTENT;
		// A key of Integer.MIN_VALUE or 0 counts as unset and leaves the colour unchanged.
		if (color != Integer.MIN_VALUE && color != 0) 
			setViewTextColor(textRef, MarketUtils.getThemeColor(color));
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
	@SuppressLint("JavascriptInterface") 
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View par = inflater.inflate(LayoutRes.setting_disclaimer_view_ctrl, container, false);
		disclaimerText = (TextView)par.findViewById(ViewIds.textView_Disclaimer);
		// ScrollingMovementMethod lets long text scroll inside the TextView itself.
		disclaimerText.setMovementMethod(new ScrollingMovementMethod());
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
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override 
	public void applyLabels(Language language) {
		TextView ref = disclaimerText;
		// Re-reading the text on a label refresh switches the disclaimer to the new language
		// without restarting the fragment.
		setViewText(ref, sharedState.disclaimers.getText(appState.language)); }
}
