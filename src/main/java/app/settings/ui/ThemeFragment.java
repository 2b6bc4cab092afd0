/*
 * Offers black and white theme choices as two labelled rows, each with an indicator and a
 * separator. F1 inflates the layout and gives both labels the same ClickDispatcher2(24) listener.
 * applyLabels and applyTheme set the row text and colours. L1 posts a DeferredUiStep carrying the
 * current theme to the activity.
 */
package app.settings.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.biometric.DeferredUiStep;

import com.taltelin.mobilecore.customctrl.NotationView;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.dispatch.ClickDispatcher2;
import app.language.Language;
import app.types.Theme;
import app.browser.BaseFragment;

public class ThemeFragment extends BaseFragment {
	public TextView blackThemeLabel;
	public TextView whiteThemeLabel;
	public NotationView blackThemeIndicator;
	public NotationView whiteThemeIndicator;
	public View blackThemeSeparator;
	public View whiteThemeSeparator;
	
	/**
	 * One listener instance is shared by both theme labels.
	 */
	public final ClickDispatcher2 themeClickListener = new ClickDispatcher2(24, this);
	
	@Override
	public final View F1(LayoutInflater inflater, ViewGroup container) {
		View top = inflater.inflate(
				LayoutRes.setting_theme_view_ctrl, 
				container, 
				false);
		
		blackThemeLabel = (TextView) top.findViewById(ViewIds.textView_ThemeBlack);
		// The labels are used without a null check, so the layout must contain both label IDs or
		// this throws NullPointerException.
		blackThemeLabel.setOnClickListener(themeClickListener);
		blackThemeIndicator = (NotationView) top.findViewById(ViewIds.notation_ThemeBlackIndicator);
		blackThemeSeparator = top.findViewById(ViewIds.view_ThemeBlackSeperator);
		whiteThemeLabel = (TextView) top.findViewById(ViewIds.textView_ThemeWhite);
		whiteThemeLabel.setOnClickListener(themeClickListener);
		whiteThemeIndicator = (NotationView) top.findViewById(ViewIds.notation_ThemeWhiteIndicator);
		whiteThemeSeparator = top.findViewById(ViewIds.view_ThemeWhiteSeperator);
		
		return top;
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
	public final void applyLabels(Language lang) {
		setTextRes(blackThemeLabel, StringRes.LBL_THEME_BLACK);
		setTextRes(whiteThemeLabel, StringRes.LBL_THEME_WHITE);
	}

	@Override
	public final void applyTheme(Theme theme) {

		// Labels use the content colour, separators the separator colour, and both indicators the
		// notation colour.
		final int fgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_SETTING_CONTENT);
		setViewTextColor(blackThemeLabel, fgColor);
		setViewTextColor(whiteThemeLabel, fgColor);
		
		final int bdColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SETTING_SEPERATOR);
		setViewBackground(blackThemeSeparator, bdColor);
		setViewBackground(whiteThemeSeparator, bdColor);
		
		final int bgColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_SETTING_BTN_NOTATION);
		// The indicators are null-checked because findViewById may not have found them.
		if (blackThemeIndicator != null) {
			blackThemeIndicator.setNotationColor(bgColor);
		}
		
		if (whiteThemeIndicator != null) {
			whiteThemeIndicator.setNotationColor(bgColor);
		}
	}
	
	@Override
	public final void K1() {
		super.K1();
	}
	
	@Override
	public final void L1() {
		super.L1();
		
		// The theme is read again on each L1 and handed to the posted step together with 10.
		Theme theTheme = this.appState.theme;
		MarketUtils.postToActivity(new DeferredUiStep(this, theTheme, 10), activity);
	}
	
}
