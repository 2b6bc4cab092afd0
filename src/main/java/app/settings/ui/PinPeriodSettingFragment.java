/*
 * Presents a fixed set of period values in seconds and marks the one that matches
 * sharedState.tradePinPeriod. loadPeriods fills periodValues, and rebuildItems turns each value
 * into a row inside the header's dateView container. Each row has a title formatted by
 * PriceFormatter as a seconds interval, a filled-circle marker and a 1-pixel separator. Rows are
 * chained below headerViews.nominalView and get ids computed from their row index. onCreateView
 * collects the header views, onViewCreated attaches a ClickDispatcher to the img_Back image,
 * onResume reloads the periods, and a TradePINPeriod change on SessionState posts an
 * UpdateRunnable with code 20.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.NotationView;

import java.util.ArrayList;

import app.browser.BaseFragment;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.types.ColumnType;
import app.types.Theme;
import app.delegate.ViewClickHandler;
import app.delegate.ColorKey;
import app.delegate.DimenRes;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.dispatch.ClickDispatcher;
import app.index2.ViewHolder;
import app.language.Language;
import app.ui.update.UpdateRunnable;
import app.ui2.MarkerShape;
import app.ui2.ObserverRegistry;

/**
 * A fragment for displaying user trade pin period
 */
public class PinPeriodSettingFragment extends BaseFragment {

	public static final int DEFAULT_INDEX = 0;

	/**
	 * Holds the header views found in onCreateView. dateView is the container the period rows are
	 * added to and removed from, and nominalView is the anchor for the first row.
	 */
	public final ViewHolder headerViews = new ViewHolder(this);
	public final ArrayList<TextView> titleViews = new ArrayList<TextView>();
	public final ArrayList<NotationView> notationViews = new ArrayList<NotationView>();
	public final ArrayList<View> separatorViews = new ArrayList<View>();
	/**
	 * Period values in seconds, rebuilt from scratch by loadPeriods; -1 is the only negative
	 * entry.
	 */
	public final ArrayList<Long> periodValues = new ArrayList<Long>();

	/**
	 * Set in onCreateView; while it is null, rebuildItems builds the lists but neither removes
	 * rows from dateView nor adds rows to it.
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
		View rootView = inflater.inflate(LayoutRes.setting_pinperiod_view_ctrl, container, false);
		this.rootLayout = (RelativeLayout) rootView;
		//find root and nominal view
		this.headerViews.nominalView = rootView.findViewById(ViewIds.view_Title);
		this.headerViews.prevCloseView = (ImageView)rootView.findViewById(ViewIds.img_Back);
		this.headerViews.nameView = (TextView)rootView.findViewById(ViewIds.lblCap_Back);
		this.headerViews.pctView = (TextView)rootView.findViewById(ViewIds.lblCap_Title);
		this.headerViews.changeView = (TextView)rootView.findViewById(ViewIds.lblCap_Remarks);

		// dateView is the container the rows live in, so only this sub-layout changes when the
		// list is rebuilt.
		this.headerViews.dateView = (RelativeLayout) rootView.findViewById(ViewIds.view_period);
		return rootView;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
	    // The listener is attached only when the layout provides the img_Back view.
	    if (this.headerViews.prevCloseView != null) {
            this.headerViews.prevCloseView.setOnClickListener(new ClickDispatcher(26, this));
        }
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Every resume resets the period list to its fixed values and rebuilds the rows.
		this.loadPeriods();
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
		// Dropping the subscription before adding it means repeated calls start from the same
		// state.
		this.unregisterListeners();

		this.sharedState.register(this, ColumnType.TradePINPeriod);
	}

	@Override
	public final void applyLabels(Language oldLanguage) {
		/*
		 * Display current language
		 */
		synchronized(this.periodValues){
			for (int i = 0; i < this.periodValues.size(); i++) {
				// Titles are re-rendered from periodValues through the same formatter that
				// createTitleView uses; the language argument is not consulted. The bound check
				// skips values that have no title yet.
				String content = PriceFormatter.format(QuoteField.TimeIntervalSec, this.periodValues.get(i));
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
		 * set separator color
		 */
		int separatorColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SETTING_SEPERATOR);
		synchronized(this.separatorViews) {
			for (View separatorView : this.separatorViews)
				this.setViewBackground(separatorView, separatorColor);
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
	}

	@Override
	public final void unregisterListeners() {
		// Removes the one subscription that registerListeners adds.
		this.sharedState.unregister(this, ColumnType.TradePINPeriod);
	}

	/**
	 * Create title control
	 *
	 * @param index
	 * @param value
	 * @param topSide
	 * @return
	 */
	public final TextView createTitleView(int index, long value, View topSide) {
		// Returns null without an activity; rebuildItems already returns early in that case, so
		// the calls made from it get a view.
		if (this.activity == null)
			return null;

		DisplaySettings settings = this.appState;
		//create title view
		int height = settings.dpToPx(45);
		LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				height);
		// The first row is chained below nominalView, and each later row below the previous title.
		// A null topSide pins the row to the parent top.
		if (topSide != null)
			params.addRule(RelativeLayout.BELOW, topSide.getId());
		else
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		int padding = settings.dpToPx(3);
		TextView textView = new TextView(this.activity);
		// Ids come from the 1-based row index: row 3 gets 3000 here, 3001 for its marker and 3002
		// for its separator.
		textView.setId(index * 1000);
		textView.setLayoutParams(params);
		textView.setPadding(padding, padding, padding, padding);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				this.getResources().getDimension(DimenRes.setting_content_list_fontsize));
		/*
		 * Set the period content
		 */
		textView.setText(PriceFormatter.format(QuoteField.TimeIntervalSec, value));
		textView.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_SETTING_CONTENT));
		// The tag is the boxed long value, so the row's period can be read back from the view.
		textView.setTag(value);
		textView.setOnClickListener(new ViewClickHandler(23, this));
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
		if (this.activity == null)
			return null;

		DisplaySettings settings = this.appState;
		//create notation view
		int width = settings.dpToPx(45);
		int height = settings.dpToPx(45);

		LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		// A null anchor is tolerated here; the marker is then only aligned to the right edge.
		if (topSideView != null)
			params.addRule(RelativeLayout.ALIGN_TOP, topSideView.getId());
		NotationView notationView = new NotationView(this.activity);
		notationView.setId(index * 1000 + 1);
		notationView.setLayoutParams(params);
		notationView.setNotationType(MarkerShape.FILLED_CIRCLE);
		notationView.setNotationColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_SETTING_BTN_NOTATION));
		notationView.setNotationSize(10);
		notationView.setVisibility(visible? View.VISIBLE: View.INVISIBLE);
		return notationView;
	}

	/**
	 * cache the views array list
	 */
	public final void rebuildItems() {
		if (this.activity == null)
			return;

		if (this.rootLayout != null) {
			// Only the views created by the previous rebuild are removed, one by one, so other
			// children of dateView stay. This must run before the clears below, while the lists
			// still hold those views.
			RelativeLayout container = headerViews.dateView;
			for (View oldView : this.titleViews)
				container.removeView(oldView);
			for (View oldView : this.notationViews)
				container.removeView(oldView);
			for (View oldView : this.separatorViews)
				container.removeView(oldView);
		}

		/*
		 * clear all arrays
		 */
		this.titleViews.clear();
		this.notationViews.clear();
		this.separatorViews.clear();

		/*
		 * create related views
		 */
		View topSide = headerViews.nominalView;
		// topSide starts at nominalView, so the first row sits below the header title instead of
		// at the top of dateView.
		synchronized(this.periodValues) {
			// The 1-based index feeds the id scheme: six values give title ids 1000 through 6000,
			// with markers and separators at +1 and +2.
			for (int index = 1; index <= this.periodValues.size(); index++) {
				//create title view.
				long value = this.periodValues.get(index - 1).intValue();
				// The title is anchored below topSide, which is nominalView for the first row and
				// the previous title afterwards.
				TextView titleView = this.createTitleView(index, value, topSide);
				topSide = titleView;
				//get selected flag for the content, any negative values match each other
				boolean selected = value == this.sharedState.tradePinPeriod || (value < 0 && this.sharedState.tradePinPeriod < 0);
				//create notation view
				NotationView notationView = this.createNotationView(index, titleView, selected);
				//create separator view
				View separatorView = null;
				// rebuildItems has already returned if activity was null, so a separator is built
				// for each row.
				if (activity != null) {
					LayoutParams params = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							1);
					// topSide now holds this row's title, so the separator sits directly beneath
					// it.
					if (topSide != null)
						params.addRule(RelativeLayout.BELOW, topSide.getId());
					separatorView = new View(this.activity);
					separatorView.setId(index * 1000 + 2);
					separatorView.setLayoutParams(params);
					separatorView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SETTING_SEPERATOR));
				}

				/*
				 * Add into arrays respectively
				 */
				this.titleViews.add(titleView);
				this.notationViews.add(notationView);
				this.separatorViews.add(separatorView);
			}
			if (this.rootLayout != null) {
				// Rows are appended to dateView per index in title, marker, separator order; the
				// lists hold one of each per period value.
				for (int position = 0; position < this.periodValues.size(); position++) {
					headerViews.dateView.addView(this.titleViews.get(position));
					headerViews.dateView.addView(this.notationViews.get(position));
					headerViews.dateView.addView(this.separatorViews.get(position));
				}
			}
		}
	}

	/**
	 * Load pin period for trade in advance
	 */
	public final void loadPeriods() {
		// Six fixed values in seconds: 0, 120 (2 minutes), 300 (5), 600 (10), 900 (15), and -1,
		// which the selection check matches against any negative tradePinPeriod.
		synchronized (this.periodValues) {
			this.periodValues.clear();
			//periods in seconds
			this.periodValues.add(0L);
			this.periodValues.add(120L);
			this.periodValues.add(300L);
			this.periodValues.add(600L);
			this.periodValues.add(900L);
			this.periodValues.add(-1L);
		}
		// rebuildItems runs after the lock is released and takes the same lock itself.
		this.rebuildItems();
		// The runnable is posted only after the rows exist, so it runs against the views just
		// built.
		MarketUtils.postToActivity(new UpdateRunnable(20, this), this.activity);
	}

	@Override
	public final void onChanged(ObserverRegistry registry, ColumnType columnType) {
		super.onChanged(registry, columnType);
		if (registry instanceof SessionState) {
			switch (columnType) {
			// A TradePINPeriod change only queues the UpdateRunnable; periodValues and the rows
			// are left as they are.
			case TradePINPeriod:
				MarketUtils.postToActivity(new UpdateRunnable(20, this), this.activity);
				break;
			}
		}
	}
}
