/*
 * Builds a table screen inside a FrameLayout from one inflated layout: a CustListView, a pinned
 * header container, a swipe-refresh layout, a load-more footer, an overlay and a floating "latest"
 * button, all reached through the shared viewHolder. A TableAdapter attached with setAdapter is
 * linked back to this view, takes over the pinned header's ListItemViewHolder and gets a
 * TableScrollListener on the list. setRowCount and relayout derive the adapter's rowCount and
 * rowHeight from the row count and table height. Theme and language changes go to the pinned
 * header and to each visible row through its view tag. Touches are held back while touchBlocked is
 * set, and multi-pointer gestures are never intercepted.
 */
package com.taltelin.mobilecore.workspace.core.table;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.api.MarketUtils;
import app.cache.DisplaySettings;
import app.delegate.AppBaseDelegate;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import app.delegate.StyleIds;
import resources.ViewIds;
import app.dialog.DispatchRunnable;
import app.dialog.DispatchTask;
import app.language.Language;
import app.marketwatch.ViewHolder;
import app.ui.update.UpdateRunnable;
import app.ui2.ClickDispatcher;
import app.ui2.NestedFragment;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;

import table.scroll.AdapterUpdateTask;
import table.scroll.BaseRowView;
import table.scroll.CellStyle;
import scroll.GlobalLayoutListener;
import table.scroll.ListItemViewHolder;
import table.scroll.NoOpRecyclerListener;
import app.table.TableAdapter;
import table.scroll.TableEventListener;
import table.scroll.TableScrollListener;

import ui.chart.UiUpdateTask;

import app.refresh.IdleListener;

import app.types.ColumnType;
import app.types.SortOrder;
import app.types.Theme;

import java.util.ArrayList;

/**
 * onRefresh is registered as the swipe layout's refresh listener in initView, so a pull-to-refresh
 * reaches nestedFragment through it.
 */
public class TableBaseView extends FrameLayout implements IdleListener {

	/**
	 * Stays Integer.MIN_VALUE until setRowCount runs; afterwards it counts the data rows plus one
	 * when a header row is shown.
	 */
	public int rowTotal = Integer.MIN_VALUE;

	/**
	 * Footers added through addFooter, guarded by synchronizing on the list itself; it stops a
	 * footer from being added to the list view twice and makes removeFooter a no-op for views it
	 * never added.
	 */
	public final ArrayList footerViews = new ArrayList<>();

	/**
	 * Last load state passed to updateFooter: 2 animates the footer spinner, state_loaded (3)
	 * stops it.
	 */
	public int loadState;

	public int scrollOffset;

	public boolean loadingMore;

	/**
	 * Holder of the pinned header view, set by attachHeaderView; setAdapter rebinds it to the new
	 * adapter, and theme and language changes reach it even when no adapter is set.
	 */
	public ListItemViewHolder listItemHolder;
	
	public boolean headerShown = false;

	/**
	 * 加载状态: 加载完成.
	 */
	private static final int state_loaded = 3;

	/**
	 * Set when a refresh is posted, cleared on touch down.
	 */
	public boolean refreshRequested;

	public boolean pendingUpdate;

	/**
	 * Compared with getMinRow in updateFooter to decide whether the footer is visible; setRowCount
	 * does not write this field, since its parameter of the same name only feeds rowTotal.
	 */
	public int totalRows;

	// sort order
	public SortOrder sortOrder = SortOrder.None;

	// sort column
	public ColumnType sortColumn = ColumnType.None;

	public Activity activity;

	/**
	 * Filled by initView from the inflated layout; its members are read through casts to the
	 * concrete widget types throughout this class.
	 */
	public final ViewHolder viewHolder = new ViewHolder();

	public TableAdapter adapter;

	/**
	 * When true, onInterceptTouchEvent claims every event and onTouchEvent declines it, so neither
	 * the rows nor this view react to touches.
	 */
	public boolean touchBlocked;

	/**
	 * -1 means no row is selected; initView and reset both restore it.
	 */
	public int selectedRow;

	public DisplaySettings displaySettings;

	/**
	 * Receives onRefresh and onCellClick; onRefresh casts it to TableEventListener without a
	 * check, so it must implement that interface whenever pull-to-refresh is enabled.
	 */
	public NestedFragment nestedFragment;

	/* List state kept by TableScrollListener */
	public int scrollState;
	public int totalItemCount;
	public int lastFirstVisibleItem;
	/**
	 * Written by setLoadMoreEnabled together with adding or removing the load-more footer.
	 */
	public boolean loadMoreEnabled;
	public boolean floatingButtonHidden;
	/** First cell of the pinned header; a value of Integer.MIN_VALUE makes the header rebuild. */
	public CellStyle headerCell;

	/* Display flags set by the screens */
	public boolean headerHidden;
	/**
	 * The header container is visible only when this is true and headerHidden is false; changing
	 * headerHidden alone takes effect on the next setHeaderEnabled call.
	 */
	public boolean headerEnabled;
	public boolean checkMode;
	public boolean compact;
	/**
	 * Starts true; setNetworkReady shows the overlay while it is false.
	 */
	public boolean networkReady = true;

	public static final int DEFAULT_MODE = 0;

	/**
	 * 显示的最小数据行数.
	 */
	public static int minRow(TableBaseView view) {
		// Static entry point to getMinRow for code that holds only a reference to the view.
		return view.getMinRow();
	}

	/**
	 * 显示的最小数据行数.
	 */
	private int getMinRow() {
		// 10 rows in wide display mode, 12 otherwise; displaySettings is set in initView, so this
		// must not run before it.
		if (displaySettings.wide)
			return 10;
		else
			return 12;
	}

	// initialization
	public TableBaseView(Context context, AttributeSet set) {
		super(context, set);
		// initView runs first because the divider height below is applied to the list view it
		// looks up.
		initView(context);
		TypedArray array = context.obtainStyledAttributes(set, StyleIds.TableBaseView);
		// -1 marks an absent attribute; the cast truncates, so a dimension of 1.5 px becomes 1.
		// The array is recycled before the value is used, which is fine because it is already
		// copied out.
		int dividerHeight = (int) array.getDimension(StyleIds.TableBaseView_dividerHeight, -1.0F);
		array.recycle();
		if (dividerHeight != -1) {
			((CustListView) this.viewHolder.listView).setDividerHeight(dividerHeight);
		}
	}

	public TableBaseView(Activity context) {
		// Without attributes the list keeps its default divider height.
		super(context);
		initView(context);
	}

	/**
	 * Swaps the table header for the view supplied by the adapter and binds
	 * its holder to the adapter.
	 */
	public static void attachHeaderView(TableBaseView view, TableAdapter adapter, int position) {
		// The adapter gets the current header as a reuse candidate; if it hands back that same
		// view, or null, nothing is replaced or rebound.
		ViewHolder holder = view.viewHolder;
		if (holder != null && adapter != null) {
			View current = holder.headerView;
			View header = adapter.getHeaderView(position, current, (CustListView) holder.listView);
			if (header != null && header != current) {
				if (holder.headerView != null) {
					((RelativeLayout) holder.headerContainer).removeAllViews();
					holder.headerView = null;
				}
				((RelativeLayout) holder.headerContainer).addView(header);
				// Only a header tagged with a ListItemViewHolder is rebound: the adapter's
				// previous holder is unlinked first, so exactly one holder points at the adapter,
				// and the new one gets position Integer.MIN_VALUE, which matches no real row.
				if (header.getTag() instanceof ListItemViewHolder) {
					ListItemViewHolder tag = (ListItemViewHolder) header.getTag();
					ListItemViewHolder previous = adapter.listItemHolder;
					if (previous != null) {
						previous.adapter = null;
						adapter.listItemHolder = null;
					}
					if (tag != null) {
						adapter.listItemHolder = tag;
						tag.adapter = adapter;
						tag.position = Integer.MIN_VALUE;
					}
					view.listItemHolder = tag;
				}
				holder.headerView = header;
			}
		}
	}

	public final void initView(Context context) {
		// Inflating into this view makes the findViewById calls below resolve against the table
		// layout.
		inflate(context, LayoutRes.table_base_view, this);
		// activity stays null for a non-Activity context, yet setAdapter, onLanguageChanged,
		// onThemeChanged and reload all post through it.
		if (context instanceof Activity)
			this.activity = (Activity) context;
		this.displaySettings = DisplaySettings.getInstance();
		this.refreshRequested = false;
		this.pendingUpdate = false;
		this.loadingMore = false;
		this.selectedRow = -1;

		// Both footers are inflated unattached (attachToRoot false); they join the list only
		// through addFooter.
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// dummy footer view
		this.viewHolder.dummyFooter = (ViewGroup) inflater.inflate(
				LayoutRes.cust_listview_refresh_footer_dummy,
				(CustListView) this.viewHolder.listView, false);

		// refresh footer view
		this.viewHolder.footerContainer = (ViewGroup) inflater.inflate(
				LayoutRes.cust_listview_refresh_footer, (CustListView) this.viewHolder.listView,
				false);

		this.viewHolder.footerProgress = (ImageView) this.viewHolder.footerContainer
				.findViewById(ViewIds.footer_progressBar);

		this.viewHolder.swipeLayout = (CustSwipeRefreshLayout) findViewById(ViewIds.dragToRefresh);

		// latest button
		this.viewHolder.latestButton = (Button) findViewById(ViewIds.btn_Latest);

		// View holder initialize
		this.viewHolder.listView = (CustListView) findViewById(ViewIds.custom_wrapped_section_listview);
		this.viewHolder.headerContainer = (RelativeLayout) findViewById(ViewIds.view_TableHeader);
		this.viewHolder.overlay = findViewById(ViewIds.viewOverlay);

		final ImageView footerProgress = (ImageView) viewHolder.footerProgress;
		if (footerProgress != null) {
			footerProgress
					.setImageResource(DrawableIds.progress_load);
			((AnimationDrawable) footerProgress.getDrawable())
					.start();
		}

		// Records state_loaded and stops the spinner just started; with totalRows still 0 the
		// footer container becomes INVISIBLE because 0 is not above the minimum row count.
		updateFooter(loadState = state_loaded);

		/* Customize latestButton */
		float radius = MarketUtils.getSettingIndex(15);
		// RoundRectShape takes eight radii, an x/y pair for each of the four corners; the null
		// inset and inner radii make a filled rectangle.
		float[] radii = { radius, radius, radius, radius, radius, radius, radius,
				radius };
		// Construct RoundRect shape
		final ShapeDrawable mDrawable = new ShapeDrawable(new RoundRectShape(radii,
				null, null));
		// The button starts white but fully transparent.
		mDrawable.getPaint().setColor(Color.WHITE);
		((Button) this.viewHolder.latestButton).setBackground(mDrawable);
		((Button) this.viewHolder.latestButton).setAlpha(0.0f);
		((Button) this.viewHolder.latestButton).setOnClickListener(new ClickDispatcher(
				16, this));
		((CustListView) this.viewHolder.listView).getViewTreeObserver()
				.addOnGlobalLayoutListener(new GlobalLayoutListener(this));
		((CustSwipeRefreshLayout) this.viewHolder.swipeLayout)
				.setOnRefreshListener(this);
	}

	/**
	 * Example: totalRows 9 with headRow true gives rowTotal 10; with a tableHeight of 450 each row
	 * gets 450 / 10 = 45, and with tableHeight 0 it falls back to 45. Integer division truncates,
	 * so 500 over 12 rows gives 41.
	 */
	public void setRowCount(int totalRows, boolean selDown, boolean headRow) {

		// the row count includes the header row when this call shows one
		this.rowTotal = totalRows + (headRow ? 1 : 0);
		this.headerShown = headRow;
		TableAdapter tableAdapter = getAdapter();
		if (tableAdapter != null) {
			int rows = this.rowTotal;
			// A negative total leaves the adapter's rowCount and rowHeight untouched.
			if (rows >= 0) {
				if (tableAdapter.rowCount != rows) {
					tableAdapter.rowCount = rows;
				}
				int count = tableAdapter.rowCount;
				int height;
				int rowHeight;
				// per-row height, 45 when the table height is unknown
				if (count > 0 && (height = tableAdapter.tableHeight) > 0) {
					rowHeight = height / count;
				} else {
					rowHeight = 45;
				}
				if (tableAdapter.rowHeight != rowHeight) {
					tableAdapter.rowHeight = rowHeight;
				}
			}
		}
	}

	public void setTotalRow(int totalRows) {
		// Keeps whatever header choice the last setRowCount call made.
		setRowCount(totalRows, false, headerShown);
	}

	/**
	 * Set the adapter for this view so it can display data.
	 */
	public void setAdapter(TableAdapter adapter) {
		// A zero delay still defers the DispatchTask until after this method returns.
		postDelayed(new DispatchTask(17, this), 0);
		this.adapter = adapter;
		// The pinned header was the old adapter's; the list's next scroll pins the new one's.
		if (this.viewHolder.headerView != null) {
			((RelativeLayout) this.viewHolder.headerContainer).removeAllViews();
			this.viewHolder.headerView = null;
		}
		// runOnUiThread runs the task at once when called on the UI thread, that is before the
		// adapter's tableView is set below.
		this.activity.runOnUiThread(new AdapterUpdateTask(this, 0));
		TableAdapter lAdapter = this.adapter;
		// With a null adapter only the header is cleared and the tasks posted; the list listeners
		// stay as they were.
		if (lAdapter != null) {
			lAdapter.tableView = this;

			// The view's pinned-header holder moves to the new adapter, and whatever holder the
			// adapter had before is unlinked from it.
			ListItemViewHolder holder = listItemHolder;
			ListItemViewHolder previous = lAdapter.listItemHolder;
			if (previous != null) {
				previous.adapter = null;
				lAdapter.listItemHolder = null;
			}
			if (holder != null) {
				lAdapter.listItemHolder = holder;
				holder.adapter = lAdapter;
				holder.position = Integer.MIN_VALUE;
			}

			((CustListView) this.viewHolder.listView).setRecyclerListener(new NoOpRecyclerListener());
			((CustListView) this.viewHolder.listView).setCustOnScrollListener(new TableScrollListener(this));
		}
	}

	/**
	 * Refresh the visible rows.
	 */
	public final void refreshVisibleRows() {
		// Only rows currently attached to the list are refreshed, each through its tag; children
		// without a tag, such as footers, are skipped.
		if (viewHolder.listView == null)
			return;
		for (int i = 0; i < ((CustListView) viewHolder.listView).getChildCount(); i++) {
			final View child = ((CustListView) viewHolder.listView).getChildAt(i);
			if (adapter == null || child == null)
				continue;
			final Object tag = child.getTag();
			if (tag != null) {
				adapter.refreshRow(tag);
			}
		}
	}

	/**
	 * Forwards a pull-to-refresh to the attached fragment.
	 */
	@Override
	public final void onRefresh() {
		if (nestedFragment != null) {
			((TableEventListener) nestedFragment).onRefresh();
		}
	}

	/**
	 * Enables or disables pull-to-refresh.
	 */
	public final void setRefreshEnabled(boolean refresh) {
		// Any running spinner is stopped first. The adapter receives the swipe layout only when
		// enabling with an adapter already set; an adapter attached later does not get it from
		// this call.
		if (this.viewHolder.swipeLayout != null) {
			((CustSwipeRefreshLayout) this.viewHolder.swipeLayout)
					.setRefreshing(false);
			((CustSwipeRefreshLayout) this.viewHolder.swipeLayout)
					.setEnabled(refresh);
			if (this.adapter != null && refresh) {
				this.adapter.swipeLayout = (CustSwipeRefreshLayout) this.viewHolder.swipeLayout;
			}
		}
	}

	/**
	 * Enables or disables the latest button.
	 */
	public final void setLatestEnabled(boolean enable) {
		// Returns early when nothing changes, so loadingMore is left alone and the button is not
		// moved.
		if (enable == ((Button) viewHolder.latestButton).isEnabled())
			return;
		this.loadingMore = false;
		((Button) viewHolder.latestButton).setEnabled(enable);
		if (!enable) {
			// Reset the button position
			positionLatestButton();
		}
	}

	/**
	 * Sets the adapter's loading flag.
	 */
	public final void setBusy(boolean b) {
		if (adapter != null)
			adapter.loading = b;
	}

	/**
	 *  the <code>adapter</code>.
	 */
	public TableAdapter getAdapter() {
		return this.adapter;
	}

	/**
	 * 返回 count.
	 */
	public int getFooterViewsCount() {
		return viewHolder.listView != null ? ((CustListView) viewHolder.listView)
				.getFooterViewsCount()
				: 0;
	}

	public final void positionLatestButton() {
		// Equals (listWidth - buttonWidth) / 2, which centers the button: 1080 - (300 + 1080) / 2
		// = 390. It relies on measured sizes, so before the first measure everything is 0.
		int x = ((CustListView) viewHolder.listView).getMeasuredWidth()
				- (((Button) viewHolder.latestButton).getMeasuredWidth() + ((CustListView) viewHolder.listView).getMeasuredWidth()) / 2;
		((Button) viewHolder.latestButton).setX((float) x);
		((Button) viewHolder.latestButton).setY(-((Button) viewHolder.latestButton).getMeasuredHeight());
	}

	/**
	 * Refresh the adapter's rows.
	 */
	public void refreshAdapter() {
		if (adapter != null) {
			adapter.refreshRows();
		}
	}

	/**
	 * Update the footer view.
	 */
	public final void updateFooter(int loadState) {
		// The parameter shadows the field, so callers store loadState themselves, as initView and
		// reset do.
		if (viewHolder == null)
			return;
		// Get visible
		final CustListView listView = (CustListView) viewHolder.listView;
		final int vis = listView.getLastVisiblePosition();
		// Example: in wide mode the minimum is 10, so once position 11 is the last visible one the
		// dummy footer is removed; removeFooter ignores it unless it was added through addFooter.
		if (vis > getMinRow())
			removeFooter((ViewGroup) viewHolder.dummyFooter);

		((ViewGroup) viewHolder.footerContainer).setVisibility(totalRows > getMinRow() ? View.VISIBLE : View.INVISIBLE);
		// 2 restarts the spinner; any other value stops it. The casts assume the image is the
		// progress_load animation.
		if (loadState == 2) {
			// Start loading state
			final ImageView progress = (ImageView) viewHolder.footerProgress;
			if (progress != null) {
				progress.setImageResource(DrawableIds.progress_load);
				((AnimationDrawable) progress.getDrawable()).start();
			}
		} else {
			// Stop loading state
			final ImageView progress = (ImageView) viewHolder.footerProgress;
			if (progress != null) {
				((AnimationDrawable) progress.getDrawable()).stop();
			}
		}
	}

	/**
	 * A null footer or one already recorded is ignored; the footer is added as non-selectable with
	 * no data and recorded even when the list view is null.
	 */
	public final void addFooter(View footer) {
		if (footer == null)
			return;
		synchronized (footerViews) {
			if (!footerViews.contains(footer)) {
				if (viewHolder != null) {
					if (viewHolder.listView != null) {
						// Set as non-selectable
						((CustListView) viewHolder.listView).addFooterView(footer, null, false);
					}
					footerViews.add(footer);
				}
			}
		}
	}

	/**
	 * Mirrors addFooter: only recorded footers are removed from the list and from footerViews.
	 */
	public final void removeFooter(ViewGroup footer) {
		synchronized (footerViews) {
			if (footerViews.contains(footer)) {
				if (viewHolder != null) {
					if (viewHolder.listView != null) {
						((CustListView) viewHolder.listView).removeFooterView(footer);
					}
					footerViews.remove(footer);
				}
			}
		}
	}

	public final void postRefresh(boolean linesOnly) {
		// The flag is set before the task is posted; the next touch down clears it in
		// onInterceptTouchEvent.
		refreshRequested = true;
		((CustListView) viewHolder.listView).post(new UiUpdateTask(this, linesOnly, 2));
	}

	/**
	 * Updates components in this view when the language changes.
	 */
	public final void onLanguageChanged(Language language) {
		// The pinned header and the latest button are updated even when no adapter is set.
		if (listItemHolder != null)
			listItemHolder.onLanguageChanged();
		if ((Button) viewHolder.latestButton != null) {
			activity.runOnUiThread(new androidx.activity.DeferredUiStep(13, this));
		}
		if (adapter == null)
			return;
		for (int i = 0; i < ((CustListView) viewHolder.listView).getChildCount(); i++) {
			final Object tag = ((CustListView) viewHolder.listView).getChildAt(
					i).getTag();
			if (tag != null) {
				if (tag instanceof ListItemViewHolder)
					((ListItemViewHolder) tag).onLanguageChanged();
				else if (tag instanceof BaseRowView) {
					((BaseRowView) tag).onLanguageChanged(language);
				} else {
					// The first visible row whose tag is neither holder type hands the update to
					// DispatchRunnable and ends the walk, so later rows are not updated one by one
					// here.
					MarketUtils.postToActivity(new DispatchRunnable(6, this), activity);
					return;
				}
			}
		}

	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		// Checked before touchBlocked, so with two or more pointers active even a blocked view
		// passes the gesture down to its children.
		if (AppBaseDelegate.activePointers >= 2)
			return false;
		if (touchBlocked)
			return true;

		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			refreshRequested = false;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent motionEvent) {
		// Returning false leaves the event unconsumed, so it goes back to the parent.
		if (AppBaseDelegate.activePointers >= 2 || touchBlocked)
			return false;
		return super.onTouchEvent(motionEvent);
	}

	public final void onThemeChanged(Theme theme) {
		if (listItemHolder != null)
			listItemHolder.onThemeChanged();

		if (adapter == null)
			return;
		for (int i = 0; i < ((CustListView) viewHolder.listView).getChildCount(); i++) {
			final Object tag = ((CustListView) viewHolder.listView).getChildAt(i)
					.getTag();
			if (tag != null) {
				if (tag instanceof ListItemViewHolder)
					((ListItemViewHolder) tag).onThemeChanged();
				else if (tag instanceof BaseRowView) {
					((BaseRowView) tag).onThemeChanged(theme);
				} else {
					// As in onLanguageChanged, an unknown row tag hands the rest to UpdateRunnable
					// and stops the loop.
					activity.runOnUiThread(new UpdateRunnable(16, this));
					return;
				}
			}
		}

	}


	public final void showView(ViewGroup view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	public final void hideView(ViewGroup view) {
		if (view != null) {
			// GONE frees the view's space in the layout, unlike the INVISIBLE used for the footer
			// and overlay.
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * The table changed size: the rows are given their share of the new height and drawn again.
	 */
	public final void relayout() {
		TableAdapter tableAdapter = getAdapter();
		if (tableAdapter == null) {
			return;
		}
		int count = tableAdapter.rowCount;
		// Unlike setRowCount there is no 45 fallback: with no rows or unknown height the previous
		// rowHeight is kept before refreshing.
		if (count > 0 && tableAdapter.tableHeight > 0) {
			tableAdapter.rowHeight = tableAdapter.tableHeight / count;
		}
		tableAdapter.refresh();
	}

	/**
	 * Back to the initial state: no selection, no load in progress, the footer stopped and the
	 * list at its top.
	 */
	public final void reset() {
		this.selectedRow = -1;
		this.loadingMore = false;
		this.refreshRequested = false;
		// The footer is updated first so its spinner stops before the list jumps to row 0 and the
		// adapter redraws.
		updateFooter(loadState = state_loaded);
		CustListView listView = (CustListView) viewHolder.listView;
		if (listView != null) {
			listView.setSelection(0);
		}
		if (adapter != null) {
			adapter.refresh();
		}
	}

	/**
	 * The screen is shown again: the rows are drawn from the current data, optionally from the
	 * top of the list. A reply's thread (the order details' instructions) hands it to the UI thread.
	 */
	public final void reload(boolean toTop) {
		if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
			// The lambda captures toTop and reruns this method on the UI thread, where the list
			// calls below are allowed.
			activity.runOnUiThread(() -> reload(toTop));
			return;
		}
		if (toTop && viewHolder.listView != null) {
			((CustListView) viewHolder.listView).setSelection(0);
		}
		if (adapter != null) {
			adapter.refresh();
		}
	}

	/**
	 * Shows or hides the section header pinned above the list.
	 */
	public final void setHeaderEnabled(boolean enabled) {
		this.headerEnabled = enabled;
		((RelativeLayout) viewHolder.headerContainer).setVisibility(enabled && !headerHidden ? View.VISIBLE : View.GONE);
	}

	public final void setLoadMoreEnabled(boolean enabled) {
		this.loadMoreEnabled = enabled;
		// addFooter ignores duplicates, so enabling twice adds the footer once.
		if (enabled) {
			addFooter((ViewGroup) viewHolder.footerContainer);
		} else {
			removeFooter((ViewGroup) viewHolder.footerContainer);
		}
	}

	/**
	 * Row taps go to the listener's onCellClick with the row's adapter position.
	 */
	public final void setRowClickEnabled(boolean enabled) {
		CustListView listView = (CustListView) viewHolder.listView;
		if (listView == null) {
			return;
		}
		if (!enabled) {
			listView.setOnItemClickListener(null);
			return;
		}
		// The position is the one AdapterView reports, counted over all list items including any
		// header views; the column is always ColumnType.None, and fragments without
		// TableEventListener get nothing.
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				if (nestedFragment instanceof TableEventListener) {
					((TableEventListener) nestedFragment).onCellClick(view, position, ColumnType.None);
				}
			}
		});
	}

	/**
	 * Selection mode: rows show their check column. The rows are drawn again.
	 */
	public final void setCheckMode(boolean checkMode) {
		// The flag is stored before the visible rows are refreshed, so the redraw comes after the
		// change.
		this.checkMode = checkMode;
		refreshVisibleRows();
	}

	public final void setCompact(boolean compact) {
		this.compact = compact;
		refreshVisibleRows();
	}

	/**
	 * Until the data can be loaded the overlay covers the list.
	 */
	public final void setNetworkReady(boolean ready) {
		this.networkReady = ready;
		View overlay = viewHolder.overlay;
		if (overlay != null) {
			// INVISIBLE keeps the overlay's space while letting the list show through.
			overlay.setVisibility(ready ? View.INVISIBLE : View.VISIBLE);
		}
	}

	public final void setRefreshing(boolean refreshing) {
		// Without a swipe layout the call does nothing.
		if (viewHolder.swipeLayout != null) {
			((CustSwipeRefreshLayout) viewHolder.swipeLayout).setRefreshing(refreshing);
		}
	}
}
