/*
 * Shows a settings list with one row for each entry of the session's client groups followed by its
 * futures groups, and marks the row whose text equals the current client ID. F1 inflates the
 * layout and stores the title-bar views in titleHolder. N1 and the change callback refill
 * itemTexts through reloadItems. That method then runs rebuildList, which makes a label, a marker
 * and a separator for each item, and posts follow-up tasks to the activity. The three view lists
 * stay parallel to itemTexts by index, and applyLabels and applyTheme walk them to restyle rows
 * after a language or theme change.
 */
package app.settings.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.NotationView;

import java.util.ArrayList;

import app.api.MarketUtils;
import app.cache.SessionState;
import app.delegate.ColorKey;
import app.delegate.DimenRes;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.dialog.DispatchRunnable;
import app.dialog.DispatchTask;
import app.dispatch.ClickDispatcher;
import app.language.Language;
import app.login4.ClickAction;
import app.types.ColumnType;
import app.types.Theme;
import app.profile.ThemeViews;
import app.ui2.MarkerShape;
import app.ui2.ObserverRegistry;
import app.browser.BaseFragment;

public class AccountSelectFragment extends BaseFragment {
	public static final int defaultValue = 0;
	
	/**
	 * Holds the inflated layout; the cast in F1 requires the layout root to be a RelativeLayout,
	 * otherwise it throws ClassCastException.
	 */
	public RelativeLayout rootLayout = null;

	/**
	 * titleView in this holder is the anchor that rebuildList places the first row label below.
	 */
	public final ThemeViews titleHolder = new ThemeViews(this);
	/**
	 * Row views built by rebuildList; after a rebuild, index i of each of these three lists
	 * belongs to itemTexts.get(i).
	 */
	public final ArrayList<TextView> labelViews = new ArrayList<TextView>();
	public final ArrayList<NotationView> notationViews = new ArrayList<NotationView>();
	public final ArrayList<View> separatorViews = new ArrayList<View>();
	/**
	 * Row texts in display order, client groups first and then futures groups; also the lock
	 * shared by reloadItems, rebuildList and applyLabels.
	 */
	public final ArrayList<String> itemTexts = new ArrayList<String>();
	
	@Override
	public final View F1(LayoutInflater inflater, ViewGroup container) {
		View top = inflater.inflate(
				LayoutRes.setting_selectacc_view_ctrl, 
				container, 
				false);
		
		rootLayout = (RelativeLayout) top; 
		
		View titleView = null;
		titleView = top.findViewById(ViewIds.view_Title);
		titleHolder.titleView = titleView;
		titleHolder.backImage = (ImageView) top.findViewById(ViewIds.img_Back);
		titleHolder.backLabel = (TextView) top.findViewById(ViewIds.lblCap_Back);
		titleHolder.titleLabel = (TextView) top.findViewById(ViewIds.lblCap_Title);
				
		return top;
	}
		
    @Override
	public final void P1(View view, Bundle savedInstanceState) {
    	// The back image may be absent from the layout, so the listener is attached only when the
    	// lookup found it.
    	if (titleHolder.backImage != null) {
			titleHolder.backImage.setOnClickListener(new ClickAction(this, 3));
		}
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
	public final void N1() {
		super.N1();
		// Rows are refilled each time N1 runs, so the list matches the session state at that
		// moment.
		reloadItems();
	}
	
	@Override
	public final void onChanged(ObserverRegistry observable, ColumnType type) {
		super.onChanged(observable, type);
		
		// Only SessionState notifications are acted on. Ordinals 147 and 148 rebuild the rows.
		// Ordinal 8 only posts the same DispatchRunnable(11) task that reloadItems posts at its
		// end, without rebuilding.
		if (observable instanceof SessionState) {
			switch (type.ordinal()) {
			case 147:
			case 148:
				reloadItems();
				break;
			case 8:
				MarketUtils.postToActivity(new DispatchRunnable(11, this), activity);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public final void registerListeners() {
		// Drops any earlier registration of the same three columns before adding them again.
		unregisterListeners();
		ObserverRegistry ref = sharedState;
		ref.register(this, ColumnType.ClientGroups);
		ref.register(this, ColumnType.ClientFuturesGroups);
		ref.register(this, ColumnType.CurrClientID);
	}
	
	@Override
	public final void unregisterListeners() {
		ObserverRegistry ref = sharedState;
		ref.unregister(this, ColumnType.ClientGroups);
		ref.unregister(this, ColumnType.ClientFuturesGroups);
		ref.unregister(this, ColumnType.CurrClientID);
	}

	@Override
	public final void applyLabels(Language lang) {

		// Only indexes present in both itemTexts and labelViews are relabelled. If there are fewer
		// labels, for example because rebuildList returned early with a null activity, the extra
		// texts are skipped.
		synchronized (itemTexts) {
			for (int i = 0; i < itemTexts.size(); i++) {
				String str = itemTexts.get(i);
				if (i < labelViews.size()) {
					TextView lbl = labelViews.get(i);
					setViewText(lbl, str);
				}
			}
		}
	}

	@Override
	public final void applyTheme(Theme theme) {
		// Each view list is locked on its own while its members are recoloured, and null markers
		// are skipped.
		int fgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_SETTING_CONTENT);
		synchronized (labelViews) {
			for (TextView label : labelViews)
				setViewTextColor(label, fgColor);
		}

		int bdColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SETTING_SEPERATOR);
		synchronized (separatorViews) {
			for (View s : separatorViews)
				setViewBackground(s, bdColor);
		}
		
		int bgColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_SETTING_BTN_NOTATION);
		synchronized (notationViews) {
			for (NotationView v : notationViews)
				if (v != null)
					v.setNotationColor(bgColor);
		}
	}
	
	public final void reloadItems() {
		synchronized (itemTexts) {
			// Duplicates across the two sources are kept, and each gives its own row.
			itemTexts.clear();
			itemTexts.addAll(sharedState.clientGroups);
			itemTexts.addAll(sharedState.clientFuturesGroups);
		}

		// rebuildList returns early when activity is null, but itemTexts has still been replaced
		// and the task below is still posted.
		rebuildList();
		MarketUtils.postToActivity(new DispatchRunnable(11, this), activity);
	}
	
	public final void rebuildList() {
		
		if (activity == null)
			return;
		
		// Old row views are dropped from the lists before new ones are made.
		labelViews.clear();
		notationViews.clear();
		separatorViews.clear();
		
		// Each new label is anchored below the previous label, not below its separator; the first
		// label goes below the title view.
		View lastView = titleHolder.titleView;
		synchronized (itemTexts) {
			// Tags start at 1, so every derived view ID is positive. For tag 1 the label, marker
			// and separator get IDs 1000, 2000 and 3000; for tag 2 they get 4000, 5000 and 6000.
			// IDs therefore never repeat within one build.
			for (int i = 1; i <= itemTexts.size(); i++) {
				String str = itemTexts.get(i - 1);
				TextView lbl = createItemLabel(i, lastView, str);
				lastView = lbl;
				
				// b is true only when g_2.n returns false for both the row text and
				// sharedState.currClientId and the two strings are equal; it decides whether this
				// row's marker is shown.
				boolean b = !g_2.n(str) && !g_2.n(sharedState.currClientId) && str.equals(sharedState.currClientId);
				NotationView n = createNotationView(i, lbl, b);
				View sputSep = sperator(i, lastView);
				
				labelViews.add(lbl);
				notationViews.add(n);
				separatorViews.add(sputSep);
			}

			// Posted once after all rows are built, while the lock on itemTexts is still held.
			MarketUtils.postToActivity(new DispatchTask(22, this), activity);
		}
	}
	
	/**
	 * Builds a full-width separator 1 pixel high, with ID tag*3000, placed below anchorView when
	 * one is given. Returns null when activity is null.
	 */
	View sperator(int tag, View anchorView) {
		if (activity == null)
			return null;
		
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		if (anchorView != null)
			params.addRule(RelativeLayout.BELOW, anchorView.getId());
		
		View sputSep = new View(activity);
		sputSep.setId(tag * 3000);
		sputSep.setLayoutParams(params);
		sputSep.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SETTING_SEPERATOR));
		
		return sputSep;
	}
	
	/**
	 * Builds the round marker for one row, 45 dp by 45 dp, aligned to the parent's right edge and
	 * to the top of its label so it sits on that label's line; its ID is tag*3000-1000.
	 */
	public final NotationView createNotationView(int tag, TextView lbl,
			boolean isSelected) {
		
		if (activity == null)
			return null;
		
		int notationViewSize = appState.dpToPx(45);
		int notationViewMargin = appState.dpToPx(45);
		LayoutParams params = new LayoutParams(
				notationViewMargin, notationViewSize);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		if (lbl != null)
			params.addRule(RelativeLayout.ALIGN_TOP, lbl.getId());
		
		NotationView n = new NotationView(activity);
		n.setId(tag * 3000 - 1000);
    	n.setLayoutParams(params);
    	n.setNotationType(MarkerShape.FILLED_CIRCLE);
    	n.setNotationColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_SETTING_BTN_NOTATION));
    	n.setNotationSize(10);
    	// INVISIBLE rather than GONE keeps the marker's space in the layout for rows that are not
    	// selected.
    	n.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    	
		return n;
	}

    
	/**
	 * Builds one full-width row label 45 dp high, with ID tag*3000-2000. It is anchored below
	 * anchorView, or to the top of the parent when anchorView is null. Returns null when activity
	 * is null.
	 */
	public final TextView createItemLabel(int tag, View anchorView, String text) {
		
		if (activity == null)
			return null;
		
		int labelHeight = this.appState.dpToPx(45);
		
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, labelHeight);
		if (anchorView != null)
			params.addRule(RelativeLayout.BELOW, anchorView.getId());
		else
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		int padding = this.appState.dpToPx(3);
		
		TextView lbl = new TextView(activity);
    	lbl.setId(tag * 3000 - 2000);
    	lbl.setLayoutParams(params);
    	lbl.setPadding(padding, padding, padding, padding);
    	lbl.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    	// getDimension already returns pixels, so the size is applied in PX units to avoid scaling
    	// it a second time.
    	lbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
    			getResources().getDimension(DimenRes.setting_content_list_fontsize));
    	lbl.setText(text);
    	lbl.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_SETTING_CONTENT));
    	// The row text is stored as the view tag as well as displayed.
    	lbl.setTag(text);
    	lbl.setOnClickListener(new ClickDispatcher(27, this));
    	
		return lbl;
	}
}
