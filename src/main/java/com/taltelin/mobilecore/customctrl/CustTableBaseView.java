/*
 * Composite list view that inflates a layout holding a list, a swipe-to-refresh container, a
 * latest button and a header container, and keeps their references in viewHolder for the static
 * helpers and listeners. The constructor wires the button, layout and refresh listeners and sets
 * the first footer state. setAdapter later attaches the row adapter along with its scroll, click
 * and recycle listeners. Pulling to refresh marks pageListener busy, and setFooterState drives the
 * footer spinner from dataCount. Touch handling is suspended while touchLocked is set or two or
 * more pointers are active.
 */
package com.taltelin.mobilecore.customctrl;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v4.media.TableViewHolder;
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
import app.delegate.LayoutRes;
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

public class CustTableBaseView extends FrameLayout implements IdleListener {
	public final TableViewHolder viewHolder = new TableViewHolder();
	public static final int ZERO = 0;
	/**
	 * Cleared on each ACTION_DOWN in onInterceptTouchEvent, so it only describes the current
	 * gesture.
	 */
	public boolean touchHandled;
	public boolean touchLocked, pending, ready;
	public Activity activity;
	public int loadState;
	public int dataCount, selectedPosition, lastRow;
	public DisplaySettings config;
	public NewsFragment pageListener;

	public CustTableBaseView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Inflating must come first, since every findViewById below looks inside this layout.
		View.inflate(context, LayoutRes.cust_table_view, this);

		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		config = DisplaySettings.getInstance();
		touchHandled = false;
		pending = false;
		ready = false;
		selectedPosition = -1;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewHolder.listView = (CustListView) findViewById(ViewIds.custom_wrapped_section_listview);
		// Footers are inflated against the list to get its layout params, but they are not
		// attached here.
		viewHolder.dummyFooter = (ViewGroup) inflater.inflate(LayoutRes.cust_listview_refresh_footer_dummy,
				(CustListView) viewHolder.listView, false);
		viewHolder.refreshFooter = (ViewGroup) inflater.inflate(LayoutRes.cust_listview_refresh_footer,
				(CustListView) viewHolder.listView, false);
		viewHolder.footerProgress = (ImageView) ((ViewGroup) viewHolder.refreshFooter).findViewById(ViewIds.footer_progressBar);
		viewHolder.refreshLayout = (CustSwipeRefreshLayout) findViewById(ViewIds.dragToRefresh);
		viewHolder.latestButton = (Button) findViewById(ViewIds.btn_Latest);
		viewHolder.headerContainer = (RelativeLayout) findViewById(ViewIds.view_CustTableHeader);
		ImageView progressBar = (ImageView) viewHolder.footerProgress;
		if (progressBar != null) {
			progressBar.setImageResource(DrawableIds.progress_load);
			((AnimationDrawable) progressBar.getDrawable()).start();
		}
		// The animation started just above is stopped at once, because any state other than 2
		// stops it; with dataCount still 0 the spinner is also hidden.
		loadState = 3;
		setFooterState(3);
		
		int radius = MarketUtils.getSettingIndex(15);
		// Eight values give an x and a y radius for each of the four corners.
		float[] outerR = {radius, radius, radius, radius, radius, radius, radius, radius};
		ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
		drawable.getPaint().setColor(Color.WHITE);
		((Button) viewHolder.latestButton).setBackground(drawable);
		((Button) viewHolder.latestButton).setAlpha(0.0F);
		((Button) viewHolder.latestButton).setOnClickListener(new ClickDispatcher(1, this));
		((CustListView) viewHolder.listView).getViewTreeObserver().addOnGlobalLayoutListener(new TableLayoutListener(this));
		((CustSwipeRefreshLayout) viewHolder.refreshLayout).setOnRefreshListener(this);
		TypedArray ta = context.obtainStyledAttributes(attrs, StyleIds.CustTableBaseView);
		// -1 marks an absent attribute, so the list keeps its own divider height unless one is
		// set.
		int dividerHeight = (int) ta.getDimension(StyleIds.CustTableBaseView_dividerHeight, -1.0F);
		ta.recycle();
		if (dividerHeight != -1) {
			((CustListView) viewHolder.listView).setDividerHeight(dividerHeight);
		}
	}
	
	private int getMinRow() {
		// Ten rows when the display is wide, otherwise twelve.
		return (config.wide ? 10 : 12);
	}

	public static int minRowOf(CustTableBaseView view) {
		return view.getMinRow();
	}
	
	/**
	 * Asks the adapter for the header at position, passing the current header for reuse; getting
	 * that same object back ends the call with nothing changed.
	 */
	public static void updateHeaderView(CustTableBaseView view, SectionAdapter adapter, int position) {
		View headerView = null;
			TableViewHolder holder = view.viewHolder;
			CustListView lv = (CustListView) holder.listView;
			headerView = adapter.getHeaderView(position, (View) holder.sectionHeader, lv);
			if (headerView == holder.sectionHeader) {
				return;
			}
			// The container is cleared only when it actually holds the old header.
			if (holder.sectionHeader != null && ((View) holder.sectionHeader).getParent() == holder.headerContainer) {
				((RelativeLayout) holder.headerContainer).removeAllViews();
			}
			((RelativeLayout) holder.headerContainer).addView(headerView);
			TableRow row = (TableRow)headerView.getTag();// find header row
			// The old row is unlinked before the new one is linked, so only the row behind the
			// shown header keeps an adapter reference; a header without a tag leaves headerRow
			// null.
			if (adapter.headerRow != null) {
				adapter.headerRow.adapter = null;
				adapter.headerRow = null;
			}
			adapter.headerRow = row;// new header row
			if (row != null) {
				row.adapter = adapter;
			}
			holder.sectionHeader = headerView;
	}
	
	@Override
	public final void onRefresh() {
		if (pageListener != null) {
			pageListener.setBusy(true);
		}
	}
	
	public final void setFooterState(int state) {
		TableViewHolder holder = viewHolder;
		if (holder == null) {
			return;
		}
		int footerCount = ((CustListView) holder.listView).getFooterViewsCount();
		// Example: with a minimum of twelve and both footers attached, the dummy footer is removed
		// once the last visible position passes 10.
		if (((CustListView) holder.listView).getLastVisiblePosition() > getMinRow() - footerCount && footerCount == 2) {
			// scrolled past the minimum row count with both footers attached: drop the dummy footer
			((CustListView) holder.listView).removeFooterView((ViewGroup) holder.dummyFooter);
		}
		// show the spinner only once there are more rows than the minimum
		int footerState = (this.dataCount > getMinRow()) ? View.VISIBLE : INVISIBLE;
		((ImageView) holder.footerProgress).setVisibility(footerState);
		// Only state 2 runs the animation; every other state stops it.
		if (state == 2) {
			ImageView progressBar = (ImageView) holder.footerProgress;
			if (progressBar != null) {
				progressBar.setImageResource(DrawableIds.progress_load);
				((AnimationDrawable) progressBar.getDrawable()).start();
			}
		} else {
			ImageView progressBar = (ImageView) holder.footerProgress;
			if (progressBar != null) {
				((AnimationDrawable) progressBar.getDrawable()).stop();
			}
		}
	}
	
	public final void refreshData(Language language) {
		if ((Button) viewHolder.latestButton != null) {
			activity.runOnUiThread(new DeferredRefreshStep(1, this));
		}
		// runOnUiThread runs each step at once when already on the UI thread and queues it
		// otherwise.
		if (getAdapter() != null) {
			TableAdapter adapter = getAdapter();
			ConfigTask task = new ConfigTask(3, adapter);
			adapter.activity.runOnUiThread(task);
		}
	}
	
	public void setAdapter(SectionAdapter adapter) {
		// Posted with no delay, the step runs after the current message finishes, so the adapter
		// and listeners below are already in place.
		postDelayed(new DeferredUiStep(1, this), 0L);
		TableViewHolder holder = viewHolder;
		((CustListView) holder.listView).setAdapter(adapter);
		((CustListView) holder.listView).setRecyclerListener(new ScrapHeapListener(this));
		((CustListView) holder.listView).setOnItemClickListener(new ItemClickHandler(0, this));
		((CustListView) holder.listView).setCustOnScrollListener(new TableScrollListener(this));
	}

	public final void addFooter(View view) {
		CustListView lv = (CustListView) viewHolder.listView;
		if (lv != null) {
			// Footers are added as not selectable, with no data object.
			lv.addFooterView(view, null, false);
		}
	}

	public final void positionRefreshButton() {
		View btn = (Button) viewHolder.latestButton;
		int totalWidth = ((CustListView) viewHolder.listView).getMeasuredWidth();
		int listWidth = ((CustListView) viewHolder.listView).getMeasuredWidth();
		// Centers the button horizontally: with a 1000 px list and a 200 px button, x = 1000 -
		// (200 + 1000) / 2 = 400. The y offset of minus its height puts it just above the top
		// edge, where, with the zero alpha set in the constructor, it starts out of sight.
		btn.setX(totalWidth - (((Button) viewHolder.latestButton).getMeasuredWidth() + listWidth) / 2);
		((Button) viewHolder.latestButton).setY(-((Button) viewHolder.latestButton).getMeasuredHeight());
	}

	public final void reloadItems() {
		View headerRow = (View) viewHolder.sectionHeader;
		if (headerRow != null && headerRow.getTag() != null) {
			((TableRow) headerRow.getTag()).refreshStyle();
		}
		if (getAdapter() != null) {
			getAdapter().refreshRows();
		}
	}

	public SectionAdapter getAdapter() {
		TableViewHolder holder = viewHolder;
		// ListView wraps its adapter in a HeaderViewListAdapter once header or footer views exist,
		// so the wrapped adapter is unwrapped before the type check; any other type yields null.
		ListAdapter adapter = (((CustListView) holder.listView).getAdapter() instanceof HeaderViewListAdapter)
				? ((HeaderViewListAdapter) ((CustListView) holder.listView).getAdapter()).getWrappedAdapter()
				: ((CustListView) holder.listView).getAdapter();
		if (adapter instanceof SectionAdapter) {
			return (SectionAdapter) adapter;
		}
		return null;
	}

	public int getFooterViewsCount() {
		CustListView lv = (CustListView) viewHolder.listView;
		return (lv != null ? lv.getFooterViewsCount() : 0);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		if(AppBaseDelegate.activePointers >= 2 ){
			return false;
		}
		// While locked, every event is intercepted, so children get a cancel and events go to
		// onTouchEvent, which declines them.
		if (touchLocked) {
			return true;
		}

		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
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
