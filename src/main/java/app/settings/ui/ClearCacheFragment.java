/*
 * Settings fragment with a single tappable "broker list" row made of a label, an icon and a
 * separator. onCreateView inflates the layout and wires click and touch listeners. applyTheme and
 * applyLabels then colour and label the row. ClearCacheConfirmListener reaches back into this
 * class through its dispatcher's target for presenter, sharedState and appDelegate.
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
import app.config2.BrokerListManager;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.PressStateTouchListener;
import app.delegate.StringRes;
import resources.ViewIds;
import app.dispatch.ClickDispatcher;
import app.dispatch.PinViewHolder;
import app.language.Language;
import app.types.Theme;
import app.browser.BaseFragment;

public class ClearCacheFragment extends BaseFragment {
	/**
	 * Three slots: first is the label, second the icon, third the separator.
	 */
	public final PinViewHolder views = new PinViewHolder(3);
	public final BrokerListManager presenter;
	public final ClickDispatcher clickListener;
	public final PressStateTouchListener touchListener;
	public static final int DEFAULT_MODE;
	
	public ClearCacheFragment() {
		super();
		presenter = BrokerListManager.getInstance();
		// The dispatcher gets this fragment; ClearCacheConfirmListener casts its dispatcher's
		// target to ClearCacheFragment, so the two must stay paired.
		clickListener = new ClickDispatcher(25, this);
		touchListener = new PressStateTouchListener(1, this);
	}
	
	static {
	      DEFAULT_MODE = 0;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View par = inflater.inflate(LayoutRes.setting_clearcache_view_ctrl, container, false);
		views.first = (TextView)par.findViewById(ViewIds.lbl_ClearBrokerList);
		views.second = (ImageView)par.findViewById(ViewIds.img_ClearBrokerList);
		views.third = par.findViewById(ViewIds.view_ClearBrokerListSeperator);
		
		// findViewById returns null when the layout lacks an id, so each listener is attached only
		// to views that exist; only the label also gets the press-state touch listener.
		if (views.first != null) {
			views.first.setOnClickListener(clickListener);
		 	views.first.setOnTouchListener(touchListener);
		}
		if (views.second != null) {
			views.second.setOnClickListener(clickListener); }
		
		return par;
	}
	
	@Override
	public void applyTheme(Theme theme) {
		TextView ref = views.first;
		int colorAttr = ColorKey.FGCOLOR_SETTING_CONTENT;
		// A colour key of Integer.MIN_VALUE or 0 is treated as unset and the label keeps its
		// current colour.
		if (colorAttr != Integer.MIN_VALUE && colorAttr != 0) {
			setViewTextColor(ref, MarketUtils.getThemeColor(colorAttr));
		}
		View separator = views.third;
		setViewBackgroundRes(separator, ColorKey.BDCOLOR_SETTING_SEPERATOR);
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
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override 
	public void applyLabels(Language language) {
		TextView ref = views.first;
        // Labels are set from string resources here, so they follow a language change when this is
        // called again.
        setTextRes(ref, StringRes.LBL_BROKER_LIST); }
	}
