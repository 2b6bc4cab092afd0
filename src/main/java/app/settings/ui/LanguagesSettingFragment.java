/*
 * Shows the languages returned by MarketConfig.getLanguages() as a vertical list of rows inside
 * the inflated RelativeLayout. Each row is a title TextView, a filled-circle marker that is
 * visible only for the language equal to appState.language, and a 1-pixel separator. onCreateView
 * stores the root layout, and onResume refills items and calls rebuildItems, which regenerates
 * three parallel view lists so that index i in each belongs to items[i]. applyLabels and
 * applyTheme walk those lists to refresh text and colors in place. A ConfigTask with code 17 is
 * posted to the activity on resume, and again when a DisplaySettings registry reports a column
 * whose ordinal is 4.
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
import app.api.PriceFormatter;
import app.cache.DisplaySettings;
import app.types.ColumnType;
import app.types.Theme;
import app.delegate.ColorKey;
import app.delegate.DimenRes;
import app.delegate.LayoutRes;
import app.dispatch.ConfigTask;
import app.language.Language;
import app.trade2.MarketConfig;
import app.ui2.MarkerShape;
import app.ui2.ObserverRegistry;
import app.ui5.ClickHandler;

/**
 * A fragment of display multiple languages
 */
public class LanguagesSettingFragment extends BaseFragment {

	public static final int DEFAULT_INDEX = 0;

	/**
	 * The title, marker and separator lists are parallel: rebuildItems appends one of each per
	 * item, so the same index addresses one row in all three lists and in items.
	 */
	public final ArrayList<TextView> titleViews = new ArrayList<TextView>();
	public final ArrayList<NotationView> notationViews = new ArrayList<NotationView>();
	public final ArrayList<View> separatorViews = new ArrayList<View>();
	/**
	 * Snapshot of the languages, copied from MarketConfig on each resume and locked on its own
	 * monitor whenever it is read or rewritten.
	 */
	public final ArrayList<Language> items = new ArrayList<Language>();

	/**
	 * Set in onCreateView and null before that; while it is null, rebuildItems still fills the
	 * lists but attaches nothing to the screen.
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
		// Passing false returns the inflated layout itself without adding it to container, and the
		// cast on the next line requires the layout's root element to be a RelativeLayout.
		View rootView = inflater.inflate(LayoutRes.setting_languages_view_ctrl, container, false);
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
		// The list is reloaded on every resume, so the rows reflect the languages as they are when
		// the fragment becomes visible.
		ArrayList<Language> languages = MarketConfig.getLanguages();
		synchronized (this.items) {
			this.items.clear();
			// The size check only skips addAll for an empty list; with zero languages items stays
			// empty and rebuildItems produces no rows.
			if (languages.size() > 0) {
				this.items.addAll(languages);
			}
		}
		// This runs outside the items lock because rebuildItems takes the same lock itself and
		// builds its rows from the list just copied.
		this.rebuildItems();
		// The task is posted only after rebuildItems, so it runs against the rows just built.
		MarketUtils.postToActivity(new ConfigTask(17, this), this.activity);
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
	}

	@Override
	public final void unregisterListeners() {
	}

	@Override
	public final void applyLabels(Language oldLanguage) {
		/*
		 * Display current language
		 */
		synchronized(this.items){
			// Walks items by index and writes into the title at the same index. The bound check
			// skips items that have no title yet, for example when items was refilled but
			// rebuildItems returned early because activity was null.
			for (int i = 0; i < this.items.size(); i++) {
				// The label comes from PriceFormatter.languageName for each language and does not
				// depend on oldLanguage.
				String content = PriceFormatter.languageName(this.items.get(i));
				//update the title view
				if (i < this.titleViews.size())
					this.setViewText(this.titleViews.get(i), content);
			}
		}
	}

	@Override
	public final void applyTheme(Theme theme) {
		// Each color is looked up once per call and applied to every existing view, so a theme
		// change recolors the rows without rebuilding them.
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

	/**
	 * Create title control
	 *
	 * @param language
	 * @param topSide
	 * @return
	 */
	public final TextView createTitleView(Language language, TextView topSide) {
		// Sizes are given in dp and passed through appState.dpToPx before going into the layout
		// params; each row is 45dp tall.
		DisplaySettings settings = this.appState;
		//create title(language) view
		int height = settings.dpToPx(45);
		LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				height);
		// Chains the rows vertically. The first row (topSide null) is pinned to the parent top,
		// and each later row sits BELOW the previous title's id. For three languages, row 2 goes
		// below row 1's title and row 3 below row 2's.
		if (topSide != null)
			params.addRule(RelativeLayout.BELOW, topSide.getId());
		else
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		int padding = settings.dpToPx(3);
		TextView textView = new TextView(this.activity);
		// A real id is needed because the next row's BELOW rule, the marker's ALIGN_TOP rule and
		// the separator's BELOW rule all refer to this view by id.
		textView.setId(View.generateViewId());
		textView.setLayoutParams(params);
		textView.setPadding(padding, padding, padding, padding);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// The dimension resource is already in pixels, so it is applied with COMPLEX_UNIT_PX to
		// avoid scaling it a second time.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				this.getResources().getDimension(DimenRes.setting_content_list_fontsize));
		/*
		 * Set the language content
		 */
		textView.setText(PriceFormatter.languageName(language));
		textView.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_SETTING_CONTENT));
		// The Language object is kept as the tag, so the row's language can be recovered from the
		// view itself.
		textView.setTag(language);
		textView.setOnClickListener(new ClickHandler(20, this));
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
		// The marker is a 45dp square pinned to the right edge and to the top of its row's title,
		// so it overlays the right end of that title instead of taking a line of its own.
		DisplaySettings settings = this.appState;
		//create notation view
		int width = settings.dpToPx(45);
		int height = settings.dpToPx(45);

		LayoutParams params = new LayoutParams(width, height);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		// topSideView must be non-null here; rebuildItems always passes the title it has just
		// created.
		params.addRule(RelativeLayout.ALIGN_TOP, topSideView.getId());
		NotationView notationView = new NotationView(this.activity);
		notationView.setId(View.generateViewId());
		notationView.setLayoutParams(params);
		notationView.setNotationType(MarkerShape.FILLED_CIRCLE);
		notationView.setNotationColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_SETTING_BTN_NOTATION));
		notationView.setNotationSize(10);
		// INVISIBLE keeps every marker laid out, so the selection only changes what is drawn.
		notationView.setVisibility(visible? View.VISIBLE: View.INVISIBLE);
		return notationView;
	}

	/**
	 * cache the views array list
	 */
	public final void rebuildItems() {
		// Without an activity there is no context to build views with, so the previous rows and
		// lists are left untouched.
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
			// index runs from 1 to size so it can serve as a 1-based row number, while
			// items.get(index - 1) reads the 0-based element. Size 3 gives index 1, 2, 3, reading
			// elements 0, 1, 2.
			for (int index = 1; index <= this.items.size(); index++) {
				//create title view.
				Language language = this.items.get(index - 1); //get language
				// topSide is replaced by the new title, so the next iteration stacks its row below
				// this one.
				topSide = this.createTitleView(language, topSide);
				//get selected flag for the content
				boolean selected = false;
				// Language.None never counts as selected, even when appState.language is also
				// None; any other language is marked when equals holds.
				if(language != Language.None){
					selected = language.equals(this.appState.language);
				}
				//create notation view
				NotationView notationView = this.createNotationView(index, topSide, selected);
				//create separator view
				LayoutParams params = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						1);
				// The separator sits directly below its own title, in the same spot where the next
				// row's title is placed.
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
				// removeAllViews drops every child of the root, including any child declared in
				// the layout file. The rows are then added per index in title, marker, separator
				// order.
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
		// Only DisplaySettings notifications for the column with ordinal 4 post the task; every
		// other notification goes only to the superclass.
		if (registry instanceof DisplaySettings) {
			if (columnType.ordinal() == 4) {
				MarketUtils.postToActivity(new ConfigTask(17, this), this.activity);
			}
		}
	}
}
