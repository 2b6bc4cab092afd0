/*
 * Shows a vertical list with one text row for each Security in sharedState.tradeFuncExs, inside
 * the RelativeLayout inflated by onCreateView. loadItems copies the shared list into items and
 * calls rebuildRows, which throws away the old views and builds a label and a one-pixel divider
 * for each item. It reloads on every resume and when a SessionState notification arrives with the
 * matching column type. applyLabels and applyTheme update the text and colors of the views already
 * built without rebuilding them. The items list is locked on itself whenever it is read or
 * replaced.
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
import android.widget.TextView;

import java.util.ArrayList;

import app.api.MarketUtils;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.delegate.ClickHandler;
import app.delegate.ColorKey;
import app.delegate.DimenRes;
import app.delegate.LayoutRes;
import app.trade3.Security;
import app.browser.BaseFragment;
import app.language.Language;
import app.types.ColumnType;
import app.types.Theme;
import app.ui2.ObserverRegistry;

public class GenericSettingFragment extends BaseFragment
{
	public final static int DEFAULT_VALUE = 0 ;

	/**
	 * Labels built by rebuildRows, kept in the same order as items; applyLabels pairs the two
	 * lists by index.
	 */
	public final ArrayList<TextView> itemViews = new ArrayList<TextView>();
	/**
	 * Holds one divider for each label at the same index, because rebuildRows adds a label and its
	 * divider together.
	 */
	public final ArrayList<View> dividerViews = new ArrayList<View>();
	/**
	 * Copy of sharedState.tradeFuncExs made by loadItems; synchronize on this list whenever it is
	 * read or changed.
	 */
	public final ArrayList<Security> items = new ArrayList<Security>();
	/**
	 * Root view set in onCreateView; while it is null, rebuildRows still builds views but attaches
	 * none of them.
	 */
	public RelativeLayout container = null;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
		// attachToRoot is false so the caller adds the view; the cast below needs the layout's
		// root to be a RelativeLayout.
		View view = inflater.inflate(LayoutRes.setting_generic_view_ctrl, container, false) ;
		this.container = (RelativeLayout) view;
		return view;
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
	public final void onAttach(Context context) {
		super.onAttach(context);

		boolean isInEditMode = (context instanceof Activity);
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 다시 실행시
	 */
	@Override
	public final void onResume() {
		super.onResume();
		// Reloads on every resume so the rows match whatever the shared list holds now.
		loadItems();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void registerListeners() {
		// Subscribes to TradeFuncExs changes; unregisterListeners removes the same pairing.
		sharedState.register(this, ColumnType.TradeFuncExs);
	}

	@Override
	public final void unregisterListeners() {
		sharedState.unregister(this, ColumnType.TradeFuncExs);
	}

	@Override
	public final void onChanged(ObserverRegistry _this, ColumnType colType) {
		super.onChanged(_this, colType);
		// Notifications from any other registry are handled only by the superclass.
		if (_this instanceof SessionState) {
			// only one column type triggers a reload, matched by its ordinal
			if (colType.ordinal() == 168) {
				loadItems();
			}
		}
	}

	@Override
	public final void applyLabels(Language lang) {
		synchronized (items) {
			int idx = 0;
			for (idx = 0; idx < items.size(); idx++) {
				Security item = items.get(idx);
				// The text comes from appState.language, not from the lang argument.
				String secText = item.remarks.getText(appState.language);
				// Items added since the last rebuild have no view yet and are skipped.
				if (idx < itemViews.size()) {
					TextView txtLabel = itemViews.get(idx);
					setViewText(txtLabel, secText);
				}
			}
		}
	}

	@Override
	public final void applyTheme(Theme theme) {
		synchronized (itemViews) {
			// The colors are read from the current theme through MarketUtils, not from the theme
			// argument.
			int fgcolor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_SETTING_CONTENT);
			for (TextView label : itemViews) {
				setViewTextColor(label, fgcolor);
			}
		}
		synchronized (dividerViews) {
			int bdcolor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SETTING_SEPERATOR);
			for (View divider : dividerViews) {
				setViewBackground(divider, bdcolor);
			}
		}
	}

	public final void rebuildRows() {
		// Views need an activity context; without one, nothing changes, not even the old view
		// lists.
		if(activity == null){
			return;
		}

		itemViews.clear();
		dividerViews.clear();
		TextView prev = null;
		
		synchronized (items) {
			// idx is 1-based so ids are non-zero; for example, row 2 gets label id 2000 and
			// divider id 2001.
			for (int idx = 1; idx <= items.size(); idx++) {
				Security item = items.get(idx-1);
				/* 한줄 */
				{
					// Each label is placed below the previous label; the first one is aligned to
					// the top of the parent.
					TextView label = createItemView(idx, item, prev);
					prev = label;
					/* 구분선 */
					RelativeLayout.LayoutParams rlparam = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, 1);
					rlparam.addRule(RelativeLayout.BELOW, label.getId());
					View divHor = new View(activity);
					divHor.setId(idx * 1000 + 1);
					divHor.setLayoutParams(rlparam);
					divHor.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SETTING_SEPERATOR));
					itemViews.add(label);
					dividerViews.add(divHor);
				}
			}
			
			// Removing the old children first stops rows from doubling up; each label is added
			// before its divider, so children follow the list order.
			if (container != null) {
				container.removeAllViews();
				for (int idx = 0; idx < items.size(); idx++) {
					container.addView(itemViews.get(idx));
					container.addView(dividerViews.get(idx));
				}
			}
		}
	}
	
	public final void loadItems() {
		synchronized (items) {
			items.clear();
			// A null or empty shared list leaves items empty, so rebuildRows clears the container.
			if (sharedState.tradeFuncExs != null && sharedState.tradeFuncExs.size() > 0) {
				items.addAll(sharedState.tradeFuncExs);
			}
		}
		// Runs after this lock is released; rebuildRows takes the items lock again on its own.
		rebuildRows();
	}

	public final TextView createItemView(int idx, Security item, TextView prev) {
		DisplaySettings ds = appState;
		
		// Rows are 45 dp tall with 3 dp padding on each side, converted to pixels through
		// appState.
		int defHeight = ds.dpToPx(45);
		RelativeLayout.LayoutParams layout = new android.widget.RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, defHeight);
		if (prev != null) {
			layout.addRule(RelativeLayout.BELOW, prev.getId());
		} else {
			layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}
		
		int padding = ds.dpToPx(3);
		TextView label = new TextView(activity);
		label.setId(idx * 1000);
		label.setLayoutParams(layout);
		label.setPadding(padding, padding, padding, padding);
		label.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// The dimension resource is read in pixels, which is why the unit is COMPLEX_UNIT_PX.
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenRes.setting_content_list_fontsize));
		label.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_SETTING_CONTENT));

		// A null item produces a blank row with no tag and no click handler.
		if (item != null) {
			String btnLabel = item.remarks.getText(ds.language);
			label.setText(btnLabel);
			// The tag keeps this row's Security with the view; each clickable row gets its own
			// ClickHandler bound to this fragment.
			label.setTag(item);
			label.setOnClickListener(new ClickHandler(24,this));
		}
		return label;
	}
	
	
	
}
