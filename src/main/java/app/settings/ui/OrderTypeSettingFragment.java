/*
 * Lists the order types in sharedState.supportOrderTypes as stacked rows in the inflated
 * RelativeLayout. Each row is a title whose text comes from sharedState.getLabel, a filled-circle
 * marker that is visible only on the row equal to sharedState.currOrderType, and a 1-pixel
 * separator. onResume and a SupportOrderTypes change copy the types into items and call
 * rebuildItems, which rebuilds three parallel view lists and re-adds them to the root.
 * registerListeners subscribes to CurrOrderType and SupportOrderTypes on sharedState, and each
 * resume or subscribed change queues a DispatchTask with code 21 on the UI thread. applyLabels and
 * applyTheme update the existing views in place.
 */
package app.settings.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.NotationView;

import java.util.ArrayList;

import app.browser.BaseFragment;
import app.api.MarketUtils;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.types.ColumnType;
import app.types.Theme;
import app.delegate.ColorKey;
import app.delegate.DimenRes;
import app.delegate.LayoutRes;
import app.dialog.DispatchTask;
import app.language.Language;
import app.login4.ClickAction;
import app.ui2.MarkerShape;
import app.ui2.ObserverRegistry;

/**
 * A fragment that lists the supported order types and marks the current one
 */
public class OrderTypeSettingFragment extends BaseFragment {

	public static final int DEFAULT_INDEX = 0;

	/**
	 * The title, marker and separator lists are parallel: rebuildItems appends one of each per
	 * item, so the same index addresses one row in all three lists and in items.
	 */
	public final ArrayList<TextView> titleViews = new ArrayList<TextView>();
	public final ArrayList<NotationView> notationViews = new ArrayList<NotationView>();
	public final ArrayList<View> separatorViews = new ArrayList<View>();
	/**
	 * Holds the raw order type keys copied from sharedState. The keys are turned into labels only
	 * for display; the raw key is what gets compared with currOrderType and stored as the tag.
	 */
	public final ArrayList<String> items = new ArrayList<String>();

	/**
	 * Set in onCreateView; while it is null, rebuildItems fills the lists but attaches nothing.
	 */
	public RelativeLayout rootLayout = null;

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		boolean isActivity = context instanceof Activity;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {

		// Passing false returns the inflated layout without adding it to container, and the next
		// line's cast requires its root element to be a RelativeLayout.
		View rootView = inflater.inflate(LayoutRes.setting_ordertype_view_ctrl, container, false);
		this.rootLayout = (RelativeLayout) rootView;
		return rootView;
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onResume() {
		super.onResume();
		synchronized (this.items) {
			this.items.clear();
			// The copy is made under the items lock, so rebuildItems, which locks the same list,
			// never reads it half-filled.
			this.items.addAll(this.sharedState.supportOrderTypes);
		}
		this.rebuildItems();
		Activity activity = this.activity;
		// The activity is read once into a local and null-checked, so a fragment without an
		// activity queues nothing.
		if (activity != null)
			activity.runOnUiThread(new DispatchTask(21, this));
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onStop() {
		super.onStop();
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
	public final void onDetach() {
		super.onDetach();
	}

	@Override
	public final void registerListeners() {
		// Both subscriptions are dropped before being added, so repeated calls start from the same
		// state.
		this.unregisterListeners();

		this.sharedState.register(this, ColumnType.CurrOrderType);
		this.sharedState.register(this, ColumnType.SupportOrderTypes);
	}

	@Override
	public final void applyLabels(Language oldLanguage) {
		/*
		 * Display current language
		 */
		synchronized(this.items){
			for (int i = 0; i < this.items.size(); i++) {
				// Each key is looked up through sharedState.getLabel with the language passed in,
				// and the result is written to the title at the same index. The bound check skips
				// items that have no title yet.
				String content = this.sharedState.getLabel(oldLanguage, this.items.get(i));
				//update the title view
				if (i < this.titleViews.size())
					this.setViewText(this.titleViews.get(i), content);
			}
		}
	}

	@Override
	public final void applyTheme(Theme theme) {
		// Each color is looked up once and applied to every existing view, so a theme change needs
		// no rebuild.
		int fgcolor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_SETTING_CONTENT);

		/*
		 * Set title view color
		 */
		synchronized(this.titleViews){
			for (TextView textView : this.titleViews)
				this.setViewTextColor(textView, fgcolor);
		}

		/*
		 * Set notation color
		 */
		int notationColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_SETTING_BTN_NOTATION);

		synchronized (this.notationViews) {
			for (NotationView notationView : this.notationViews) {
				if (notationView != null)
					notationView.setNotationColor(notationColor);
			}
		}

		/*
		 * set separator color
		 */
		int separatorColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SETTING_SEPERATOR);
		synchronized(this.separatorViews) {
			for (View separatorView : this.separatorViews)
				this.setViewBackground(separatorView, separatorColor);
		}
	}

	@Override
	public final void unregisterListeners() {
		// Removes exactly the two subscriptions that registerListeners adds.
		this.sharedState.unregister(this, ColumnType.CurrOrderType);
		this.sharedState.unregister(this, ColumnType.SupportOrderTypes);
	}

	/**
	 * Create title control
	 *
	 * @param index
	 * @param topSide
	 * @param itemStr
	 * @return
	 */

	public final TextView createTitleView(int index, View topSide, String itemStr) {
		DisplaySettings settings = this.appState;
		//create title view
		int height = settings.dpToPx(45);
		LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				height);
		// Chains the rows vertically: the first row (topSide null) is pinned to the parent top,
		// and each later row sits BELOW the previous title's id.
		if (topSide != null)
			params.addRule(RelativeLayout.BELOW, topSide.getId());
		else
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		int padding = settings.dpToPx(3);
		TextView textView = new TextView(this.activity);
		// A real id is needed because the next row, this row's marker and its separator all anchor
		// to this view by id.
		textView.setId(View.generateViewId());
		textView.setLayoutParams(params);
		textView.setPadding(padding, padding, padding, padding);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				this.getResources().getDimension(DimenRes.setting_content_list_fontsize));
		/*
		 * Set the order type content in the display language
		 */
		String content = this.sharedState.getLabel(this.appState.language, itemStr);
		// The text is the label in appState.language, while the tag keeps the untranslated key, so
		// the row's order type does not depend on the display language.
		textView.setText(content);
		textView.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_SETTING_CONTENT));
		textView.setTag(itemStr);
		textView.setOnClickListener(new ClickAction(this, 2));
		return textView;
	}

	/**
	 * Create notation view
	 *
	 * @param index
	 * @param topSideView
	 * @param visible
	 * @return
	 */
	public final NotationView createNotationView(int index, TextView topSideView, boolean visible) {
		DisplaySettings settings = this.appState;
		//create notation view
		int width = settings.dpToPx(45);
		int height = settings.dpToPx(45);

		// The marker is a 45dp square at the right edge, aligned to the top of its title, so it
		// overlays that row instead of adding a line.
		LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		params.addRule(RelativeLayout.ALIGN_TOP, topSideView.getId());
		NotationView notationView = new NotationView(this.activity);
		notationView.setId(View.generateViewId());
		notationView.setLayoutParams(params);
		notationView.setNotationType(MarkerShape.FILLED_CIRCLE);
		notationView.setNotationColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_SETTING_BTN_NOTATION));
		notationView.setNotationSize(10);
		// INVISIBLE keeps the marker laid out, so the selection only changes what is drawn.
		notationView.setVisibility(visible? View.VISIBLE: View.INVISIBLE);
		return notationView;
	}

	/**
	 * cache the views array list
	 */
	public final void rebuildItems() {
		// Without an activity, nothing is cleared or rebuilt and the previous rows stay.
		if (this.activity == null)
			return;

		/*
		 * clear all arrays
		 */
		this.titleViews.clear();
		this.notationViews.clear();
		this.separatorViews.clear();

		/*
		 * create related views
		 */
		TextView topSide = null;
		synchronized(this.items) {
			// index is 1-based for the row number, while items.get(index - 1) reads the 0-based
			// element; with two types, index 1 and 2 read elements 0 and 1.
			for (int index = 1; index <= this.items.size(); index++) {
				//create title view.
				String item = this.items.get(index - 1);
				topSide = this.createTitleView(index, topSide, item);
				//get selected flag for the content
				boolean selected = false;

				// only compare when both the item and the current order type are non-empty
				if (!android.support.v4.media.session.g_2.n(item) && !android.support.v4.media.session.g_2.n(this.sharedState.currOrderType)) {
					// equals compares string contents, so only the row whose key equals
					// currOrderType gets a visible marker; a row that fails the preceding check
					// stays unmarked.
					selected = item.equals(this.sharedState.currOrderType);
				}

				//create notation view
				NotationView notationView = this.createNotationView(index, topSide, selected);
				//create separator view
				LayoutParams params = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						1);
				// The 1-pixel separator is placed directly below its own title.
				params.addRule(RelativeLayout.BELOW, topSide.getId());
				View separatorView = new View(this.activity);
				separatorView.setId(View.generateViewId());
				separatorView.setLayoutParams(params);
				separatorView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SETTING_SEPERATOR));

				/*
				 * Add into arrays respectively
				 */
				this.titleViews.add(topSide);
				this.notationViews.add(notationView);
				this.separatorViews.add(separatorView);
			}
			if (this.rootLayout != null) {
				// Every child of the root is removed, and the rows are then re-added per index in
				// title, marker, separator order.
				this.rootLayout.removeAllViews();
				for (int position = 0; position < this.items.size(); position++) {
					this.rootLayout.addView(this.titleViews.get(position));
					this.rootLayout.addView(this.notationViews.get(position));
					this.rootLayout.addView(this.separatorViews.get(position));
				}
			}
		}
	}

	@Override
	public final void onChanged(ObserverRegistry registry, ColumnType columnType) {
		super.onChanged(registry, columnType);
		// Only notifications from a SessionState registry are handled here; all others go only to
		// the superclass.
		if (registry instanceof SessionState) {
			SessionState sessionState = (SessionState) registry;
			switch (columnType) {
			// A change of the current order type leaves items and the views as they are and only
			// queues the DispatchTask.
			case CurrOrderType:
				Activity activity = this.activity;
				if (activity != null)
					activity.runOnUiThread(new DispatchTask(21, this));
				break;
			// A change of the supported types repeats the onResume sequence: copy under the lock,
			// rebuild the rows, then queue the task.
			case SupportOrderTypes:
				synchronized (this.items) {
					this.items.clear();
					this.items.addAll(this.sharedState.supportOrderTypes);
				}
				this.rebuildItems();

				Activity activityArr = this.activity;
				if (activityArr != null)
					activityArr.runOnUiThread(new DispatchTask(21, this));
				break;
			}
		}
	}
}
