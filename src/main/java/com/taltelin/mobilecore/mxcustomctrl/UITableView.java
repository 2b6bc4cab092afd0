package com.taltelin.mobilecore.mxcustomctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.recycler.RecyclerItem;
import app.table2.DispatchTask;
import app.table2.Position;
import app.table2.RefreshTimeout;
import app.table2.ScrollableLinearLayout;
import app.table2.StickyHeaderDecoration;
import app.table2.TableScrollListener;
import app.table2.TableViewAdapter;
import app.table2.TableViewDelegate;
import app.table2.ThemedTextHolder;
import recycler.TouchHelper;

/**
 * A sectioned table: the delegate supplies sections, rows and their holders. The adapter lists
 * each section as a header item followed by its rows, and an optional footer row comes last.
 * The header of the top section stays pinned while scrolling.
 */
public class UITableView extends RecyclerItem {
	/** Highlighted rows use the button highlight color instead of the row highlight color. */
	public static boolean buttonHighlight = false;

	public TableViewDelegate delegate;
	public final TableViewAdapter adapter;
	public ThemedTextHolder footerRow;
	/** View type of the rows (headers are 1 and the footer 2). */
	public int rowViewType = 0;
	public int rowHeight;
	public boolean scrollEnabled = true;
	/** False makes the table ignore touches. */
	public boolean enabled = true;
	/** False makes the table ignore touches. */
	public boolean interactionEnabled = true;
	/** True while the user drags the table. */
	public boolean dragging;
	/** In edit mode rows can be reordered by long-press dragging. */
	public boolean editing;
	public SwipeRefreshLayout refreshLayout;

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutManager(new ScrollableLinearLayout(this));
		adapter = new TableViewAdapter(this);
		setAdapter(adapter);
		addItemDecoration(new StickyHeaderDecoration());
		addOnScrollListener(new TableScrollListener(this, this));
		adapter.touchHelper = new TouchHelper(new ItemTouchHelper.Callback() {
			@Override
			public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
				// Only rows move, and only within the table; headers and the footer stay.
				int type = viewHolder.getItemViewType();
				return editing && type != 1 && type != 2 ? makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) : 0;
			}

			@Override
			public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
				int type = target.getItemViewType();
				if (type == 1 || type == 2) {
					return false;
				}
				int from = source.getAdapterPosition();
				int to = target.getAdapterPosition();
				adapter.notifyItemMoved(from, to);
				if (delegate != null) {
					delegate.onItemMoved(from, to);
				}
				return true;
			}

			@Override
			public boolean isLongPressDragEnabled() {
				return editing;
			}

			@Override
			public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
			}
		});
		adapter.touchHelper.attachToRecyclerView(this);
	}

	/**
	 * Section and row of an adapter position. A section header gives column -1; without sections
	 * the row is the position and the section is -1. Positions past the last row give (-1, -1).
	 */
	public static Position positionAt(UITableView table, int position) {
		TableViewDelegate source = table.delegate;
		if (source == null || position < 0) {
			return new Position(-1, -1);
		}
		int sections = source.getSectionCount();
		if (sections < 1) {
			return new Position(-1, position);
		}
		int start = 0;
		for (int section = 0; section < sections; section++) {
			if (position == start) {
				return new Position(section, -1);
			}
			int rows = source.getRowCountInSection(section);
			if (position <= start + rows) {
				return new Position(section, position - start - 1);
			}
			start += rows + 1;
		}
		return new Position(-1, -1);
	}

	public final void reloadData() {
		adapter.notifyDataSetChanged();
	}

	/** Reloads every item; animated reports the items as changed so the change animates. */
	public final void reloadData(boolean animated) {
		if (animated) {
			adapter.notifyItemRangeChanged(0, adapter.getItemCount());
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Rebinds the rows on screen. The callers have replaced their rows (a new count, too), so the
	 * whole list is reloaded: a range change over the old rows would leave the table inconsistent.
	 */
	public final void refreshVisibleRows() {
		reloadData();
	}

	/** After a theme change: reloads the rows, so each is bound again under the new theme. */
	public final void applyTheme() {
		reloadData();
	}

	/** Turns scrolling on or off for every table in the view tree under root. */
	public static void setScrollEnabledIn(android.view.View root, boolean enabled) {
		if (root instanceof UITableView) {
			((UITableView) root).scrollEnabled = enabled;
		} else if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				setScrollEnabledIn(group.getChildAt(i), enabled);
			}
		}
	}

	/** Scrolls every table in the view tree under root back to its first row. */
	public static void scrollToTopIn(android.view.View root, boolean animated) {
		if (root instanceof UITableView) {
			((UITableView) root).scrollToTop(animated);
		} else if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				scrollToTopIn(group.getChildAt(i), animated);
			}
		}
	}

	public final void scrollToTop(boolean animated) {
		post(new DispatchTask(this, animated, 0));
	}

	public final void setTableFooterView(ThemedTextHolder footer) {
		footerRow = footer;
		reloadData();
	}

	public final void setEditing(boolean edit) {
		if (editing != edit) {
			editing = edit;
			reloadData();
		}
	}

	/** Pull-to-refresh: the delegate is asked to refresh and the table reloads a little later. */
	public final void setRefreshLayout(SwipeRefreshLayout layout) {
		refreshLayout = layout;
		if (layout != null) {
			layout.setOnRefreshListener(new RefreshTimeout(this));
		}
	}

	public final void setLoading(boolean loading) {
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(loading);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return enabled && interactionEnabled && super.dispatchTouchEvent(event);
	}
}
