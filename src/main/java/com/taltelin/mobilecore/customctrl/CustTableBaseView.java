package com.taltelin.mobilecore.customctrl;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v4.media.c_2;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import androidx.emoji2.text.DeferredUiStep;
import androidx.emoji2.text.DeferredRefreshStep;

import app.api.MarketUtils;
import app.cache.DisplaySettings;
import app.delegate.AppBaseDelegate;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes2;
import app.delegate.StyleIds;
import resources.ViewIds;
import app.dispatch.ConfigTask;
import app.language.Language;
import app.news2.NewsFragment;
import app.refresh.IdleListener;
import app.table.TableAdapter;
import app.table.TableRow;
import app.ui2.ClickDispatcher;
import app.ui2.ItemClickHandler;
import app.ui2.ScrapHeapListener;
import app.ui2.SectionAdapter;
import app.ui2.TableLayoutListener;
import app.ui2.TableScrollListener;

/**
 * Hosts the list from cust_table_view with its pull-to-refresh layout, a pinned header container,
 * a latest button and a loading footer.
 */
public class CustTableBaseView extends FrameLayout implements IdleListener {
	public final c_2 viewHolder = new c_2();
	public static final int ZERO = 0;
	public boolean touchHandled;
	public boolean touchLocked, pending, ready;
	public Activity activity;
	public int loadState;
	public int dataCount, selectedPosition, lastRow;
	public DisplaySettings config;
	public NewsFragment pageListener;

	public CustTableBaseView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		
		View.inflate(context, LayoutRes2.cust_table_view, this);

		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		config = DisplaySettings.getInstance();
		touchHandled = false;
		pending = false;
		ready = false;
		selectedPosition = -1;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewHolder.a = (CustListView) findViewById(ViewIds.custom_wrapped_section_listview);
		viewHolder.f = (ViewGroup) inflater.inflate(LayoutRes2.cust_listview_refresh_footer_dummy,
				(CustListView) viewHolder.a, false);
		viewHolder.g = (ViewGroup) inflater.inflate(LayoutRes2.cust_listview_refresh_footer,
				(CustListView) viewHolder.a, false);
		viewHolder.h = (ImageView) ((ViewGroup) viewHolder.g).findViewById(ViewIds.footer_progressBar);
		viewHolder.b = (CustSwipeRefreshLayout) findViewById(ViewIds.dragToRefresh);
		viewHolder.c = (Button) findViewById(ViewIds.btn_Latest);
		viewHolder.e = (RelativeLayout) findViewById(ViewIds.view_CustTableHeader);
		ImageView progressBar = (ImageView) viewHolder.h;
		if (progressBar != null) {
			progressBar.setImageResource(DrawableIds.progress_load);
			((AnimationDrawable) progressBar.getDrawable()).start();
		}
		// State 3 stops the animation started just above. Only state 2 runs it.
		loadState = 3;
		setFooterState(3);
		
		// White rounded rectangle with all eight corner radii set to setting 15. The button starts
		// fully transparent.
		int radius = MarketUtils.getSettingIndex(15);
		float[] outerR = {radius, radius, radius, radius, radius, radius, radius, radius};
		ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
		drawable.getPaint().setColor(Color.WHITE);
		((Button) viewHolder.c).setBackground(drawable);
		((Button) viewHolder.c).setAlpha(0.0F);
		((Button) viewHolder.c).setOnClickListener(new ClickDispatcher(1, this));
		((CustListView) viewHolder.a).getViewTreeObserver().addOnGlobalLayoutListener(new TableLayoutListener(this));
		((CustSwipeRefreshLayout) viewHolder.b).setOnRefreshListener(this);
		TypedArray ta = context.obtainStyledAttributes(attrs, StyleIds.CustTableBaseView);
		int dividerHeight = (int) ta.getDimension(StyleIds.CustTableBaseView_dividerHeight, -1.0F);
		ta.recycle();
		// -1 means the attribute is absent, so the list keeps its own divider height.
		if (dividerHeight != -1) {
			((CustListView) viewHolder.a).setDividerHeight(dividerHeight);
		}
	}
	
	private int getMinRow() {
		// 10 rows in wide layouts, 12 otherwise.
		return (config.wide ? 10 : 12);
	}

	public static int minRowOf(CustTableBaseView view) {
		return view.getMinRow();
	}
	
	/**
	 * Puts the adapter's header for this position into the header container. Exactly one TableRow
	 * stays linked to the adapter: the old headerRow is unlinked before the new one is set.
	 * Returns early when the adapter reuses the current view.
	 */
	public static void updateHeaderView(CustTableBaseView view, SectionAdapter adapter, int position) {
		View headerView = null;
			c_2 holder = view.viewHolder;
			CustListView lv = (CustListView) holder.a;
			headerView = adapter.getHeaderView(position, (View) holder.d, lv);
			if (headerView == holder.d) {
				return;
			}
			if (holder.d != null && ((View) holder.d).getParent() == holder.e) {
				((RelativeLayout) holder.e).removeAllViews();
			}
			((RelativeLayout) holder.e).addView(headerView);
			TableRow row = (TableRow)headerView.getTag();// find header row
			if (adapter.headerRow != null) {
				adapter.headerRow.adapter = null;
				adapter.headerRow = null;
			}
			adapter.headerRow = row;// new header row
			// The header tag may be null, in which case no row is linked.
			if (row != null) {
				row.adapter = adapter;
			}
			holder.d = headerView;
	}
	
	@Override
	public final void onRefresh() {
		if (pageListener != null) {
			pageListener.setBusy(true);
		}
	}
	
	public final void setFooterState(int state) {
		c_2 holder = viewHolder;
		if (holder == null) {
			return;
		}
		int footerCount = ((CustListView) holder.a).getFooterViewsCount();
		// Example: in a wide layout (10 rows) with both footers attached, the dummy footer is
		// removed once the last visible position passes 8.
		if (((CustListView) holder.a).getLastVisiblePosition() > getMinRow() - footerCount && footerCount == 2) {
			// scrolled past the minimum row count with both footers attached: drop the dummy footer
			((CustListView) holder.a).removeFooterView((ViewGroup) holder.f);
		}
		// show the spinner only once there are more rows than the minimum
		int footerState = (this.dataCount > getMinRow()) ? View.VISIBLE : INVISIBLE;
		((ImageView) holder.h).setVisibility(footerState);
		// Only state 2 runs the spinner animation; any other state stops it. The drawable must be
		// an AnimationDrawable.
		if (state == 2) {
			ImageView progressBar = (ImageView) holder.h;
			if (progressBar != null) {
				progressBar.setImageResource(DrawableIds.progress_load);
				((AnimationDrawable) progressBar.getDrawable()).start();
			}
		} else {
			ImageView progressBar = (ImageView) holder.h;
			if (progressBar != null) {
				((AnimationDrawable) progressBar.getDrawable()).stop();
			}
		}
	}
	
	/**
	 * Both updates are posted to the UI thread, so this can be called off it.
	 */
	public final void refreshData(Language language) {
		if ((Button) viewHolder.c != null) {
			activity.runOnUiThread(new DeferredRefreshStep(1, this));
		}
		if (getAdapter() != null) {
			TableAdapter adapter = getAdapter();
			ConfigTask task = new ConfigTask(3, adapter);
			adapter.activity.runOnUiThread(task);
		}
	}
	
	public void setAdapter(SectionAdapter adapter) {
		// A zero delay still defers the task until after the adapter and listeners below are
		// installed.
		postDelayed(new DeferredUiStep(1, this), 0L);
		c_2 holder = viewHolder;
		((CustListView) holder.a).setAdapter(adapter);
		((CustListView) holder.a).setRecyclerListener(new ScrapHeapListener(this));
		((CustListView) holder.a).setOnItemClickListener(new ItemClickHandler(0, this));
		((CustListView) holder.a).setCustOnScrollListener(new TableScrollListener(this));
	}

	public final void addFooter(View view) {
		CustListView lv = (CustListView) viewHolder.a;
		if (lv != null) {
			// Footers are added as not selectable.
			lv.addFooterView(view, null, false);
		}
	}

	public final void positionRefreshButton() {
		View btn = (Button) viewHolder.c;
		int totalWidth = ((CustListView) viewHolder.a).getMeasuredWidth();
		int listWidth = ((CustListView) viewHolder.a).getMeasuredWidth();
		btn.setX(totalWidth - (((Button) viewHolder.c).getMeasuredWidth() + listWidth) / 2);
		((Button) viewHolder.c).setY(-((Button) viewHolder.c).getMeasuredHeight());
	}

	public final void reloadItems() {
		View headerRow = (View) viewHolder.d;
		if (headerRow != null && headerRow.getTag() != null) {
			((TableRow) headerRow.getTag()).refreshStyle();
		}
		if (getAdapter() != null) {
			getAdapter().refreshRows();
		}
	}

	public SectionAdapter getAdapter() {
		c_2 holder = viewHolder;
		// The list wraps its adapter in a HeaderViewListAdapter once headers or footers exist, so
		// unwrap to reach the SectionAdapter.
		ListAdapter adapter = (((CustListView) holder.a).getAdapter() instanceof HeaderViewListAdapter)
				? (ListAdapter) ((HeaderViewListAdapter) ((CustListView) holder.a).getAdapter()).getWrappedAdapter()
				: (ListAdapter) ((CustListView) holder.a).getAdapter();
		if (adapter instanceof SectionAdapter) {
			return (SectionAdapter) adapter;
		}
		return null;
	}

	public int getFooterViewsCount() {
		CustListView lv = (CustListView) viewHolder.a;
		return (lv != null ? lv.getFooterViewsCount() : 0);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		if(AppBaseDelegate.activePointers >= 2 ){
			return false;
		}
		// While touchLocked, every event is taken from the children and then rejected in
		// onTouchEvent, so nobody handles it.
		if (touchLocked) {
			return true;
		}

		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// touchHandled is reset at the start of each gesture.
			touchHandled = false;
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if(AppBaseDelegate.activePointers >= 2 ){
			return false;
		}
		if (touchLocked) {
			return false;
		}

		return super.onTouchEvent(event);
	}
}
